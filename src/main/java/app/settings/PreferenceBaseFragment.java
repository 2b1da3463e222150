package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.preference.b_2;

import com.cyneren.acescreen.App;

import logging.AppLogger;

import prefs.PreferenceStore;

import app.callbacks.IntentUtils;

import broadcast.IntentFactory;

/**
 * Base for preference screens: it listens to the shared store only while resumed and asks the
 * service to reload on every change.
 */
public abstract class PreferenceBaseFragment
        extends b_2
        implements SharedPreferences.OnSharedPreferenceChangeListener
{
    public View view;

    @Override
    public void K()
    {
        O = true;
        // Unregistering here pairs with the registration in M, so a paused screen gets no change
        // callbacks.
        PreferenceStore.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void M()
    {
        O = true;
        PreferenceStore.getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void Q(View view, Bundle savedInstanceState)
    {
        super.Q(view, savedInstanceState);
        this.view = view;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        Object[] args = {key};
        AppLogger.instance.log("Changed preference: %s", args);
        // Any changed key, whatever it is, triggers a full service reload broadcast.
        IntentUtils.broadcast("com.cyneren.acescreen.intent.ACTION_RELOAD_SERVICE",
                IntentFactory.getInstance(App.getContext()));
    }
}

/*
 * Base class for the preference screens. It keeps the root view and listens to the default shared
 * preferences only while the fragment is resumed. On every change it logs the key and sends a
 * local broadcast asking for the service to reload.
 */
package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.cyneren.acescreen.App;

import timber.log.Timber;

import app.callbacks.IntentUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class PreferenceBaseFragment
        extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * This stays null until onViewCreated has run.
     */
    public View rootView;

    @Override
    public void onPause()
    {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so a paused screen gets no change
        // callbacks.
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Listening starts again on each resume, so changes made while paused produce no callback.
        PreferenceManager.getDefaultSharedPreferences(App.getApp()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        Timber.d("Changed preference: %s", key);
        // Any key triggers the reload; subclasses may override this method to filter keys.
        IntentUtils.broadcast("com.cyneren.acescreen.intent.ACTION_RELOAD_SERVICE",
                LocalBroadcastManager.getInstance(App.getApp()));
    }
}

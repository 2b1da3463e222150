/*
 * Serves a SettingsFragment in two roles: as a preference click listener whose behavior depends on
 * the action code fixed at construction, and as an observer whose updates make the fragment
 * rebuild its preferences.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Observer;
import androidx.preference.Preference;

import com.cyneren.acescreen.activities.PremiumActivity;
import com.cyneren.acescreen.ui.settings.SettingsFragment;

import app.system.AppSettings;
import app.system.IntentHelper;

public final class PremiumPreferenceListener
        implements
        Preference.OnPreferenceClickListener,
        Observer {

    public final int action;
    public final SettingsFragment fragment;

    public PremiumPreferenceListener(
            SettingsFragment fragment,
            int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (action) {
            // Action 1 opens the store's subscription page for the sku from AppSettings.getPath()
            // and this app's package. If the fragment has no context, the package part is empty.
            case 1:
                final Context context = fragment.getContext();
                final String packageName = context != null ?
                        context.getPackageName() : "";

                final String purchasePageUrl =
                        String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                                AppSettings.getPath(),
                                packageName);

                IntentHelper.openUrl(
                        fragment.getContext(), purchasePageUrl);
                return true;

            // Any other action opens PremiumActivity; both branches report the click as handled.
            default:
                fragment.startActivity(
                        new Intent(fragment.getContext(), PremiumActivity.class));
                return true;
        }
    }

    /**
     * The observed value is ignored, so any emission triggers a refresh.
     */
    @Override
    public void onChanged(Object data) {
        fragment.refreshPreferences();
    }

}// end of class PremiumPreferenceListener

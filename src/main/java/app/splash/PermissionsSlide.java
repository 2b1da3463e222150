/*
 * Shows an agreement question with yes and no buttons. Either answer writes the same boolean to
 * both licenseKey and firstRunKey: true for yes, false for no. It then advances to the next slide.
 * Only yes calls App.updateAnalyticsConsent, after both values are stored. Because completion
 * checks only that both keys exist, declining also completes the step.
 */
package app.splash;

import android.os.Bundle;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;
import app.system.AppSettings;

/**
 * Slide asking the user to accept or decline; the answer is stored in two settings.
 */
public class PermissionsSlide extends SplashSlideFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.heading = getString(R.string.agreement_heading);
        this.explanation = getString(R.string.agreement_text_explanation);
        this.plea = getString(R.string.agreement_question);
        this.yesText = getString(R.string.agreement_yes);
        this.noText = getString(R.string.agreement_no);
    }

    /*
     * complete once both settings have been stored
     */
    @Override
    public boolean isStepComplete() {
        // hasPref tests that a key is present, not its value.
        final boolean licenceSettingDone = AppSettings.hasPref(AppSettings.licenseKey);
        final boolean eulaSettingDone = AppSettings.hasPref(AppSettings.firstRunKey);
        return (licenceSettingDone && eulaSettingDone);
    }

    @Override
    public void onNegativeClick() {
        AppSettings.saveBoolean(AppSettings.licenseKey, false);
        AppSettings.saveBoolean(AppSettings.firstRunKey, false);
        broadcastNextSlide();
    }

    @Override
    public void onPositiveClick() {
        AppSettings.saveBoolean(AppSettings.licenseKey, true);
        AppSettings.saveBoolean(AppSettings.firstRunKey, true);
        App.updateAnalyticsConsent();
        broadcastNextSlide();
    }

}

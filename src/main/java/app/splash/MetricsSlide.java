/*
 * Asks for consent to usage-data reporting, listing the localized metrics and privacy URLs without
 * their scheme. Only a yes button is shown, since noText is null. Pressing it stores the consent
 * flag, starts an asynchronous report and advances to the next slide. isStepComplete reads the
 * stored consent, so the slide stays incomplete until yes has been pressed.
 */
package app.splash;

import android.content.Context;
import android.os.Bundle;

import com.cyneren.acescreen.R;
import com.cyneren.acescreen.models.Metrics;
import timber.log.Timber;
import app.system.AppSettings;
import app.system.IntentHelper;

/**
 * Slide to ask for user consent for usage metrics reporting.
 */
public class MetricsSlide extends SplashSlideFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Context context = requireContext();
        this.heading = getString(R.string.usage_statistics);

        // Show the URLs without their scheme
        String metricsUrl = IntentHelper.buildLocalizedUrl(context, getString(R.string.metrics_url));
        try {
            metricsUrl = metricsUrl.replaceFirst("^https?://", "");
        } catch (Exception e) {
            Timber.e(e);
        }
        String privacyUrl = IntentHelper.buildLocalizedUrl(context, getString(R.string.privacy_url));
        try {
            privacyUrl = privacyUrl.replaceFirst("^https?://", "");
        } catch (Exception e) {
            Timber.e(e);
        }
        this.plea = getString(R.string.share_data_v1) + "\n\n" +
            metricsUrl + "\n\n" + privacyUrl;

        this.yesText = getString(R.string.yes_share_my_data);
        this.noText = null;

    }

    @Override
    public boolean isStepComplete() {
        // Completion depends on the usageDataConsentKey flag, which the yes button sets to true.
        return AppSettings.hasUsageDataConsent();
    }

    @Override
    public void onPositiveClick() {
        // The flag is written first, so isStepComplete already returns true when the report is
        // sent and the next-slide broadcast goes out.
        AppSettings.saveBoolean(AppSettings.usageDataConsentKey, true);
        Metrics.sendReportAsync();
        broadcastNextSlide();
    }
}

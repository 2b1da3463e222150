/*
 * Asks the user to give the device a proper name, showing the current name with the brand in
 * front. onCreate picks the name from the global device_name setting, then bluetooth_name, then
 * the model. It then works out whether any intent in BluetoothSettingsIntents.candidates resolves,
 * caching the answer in Permissions.bluetoothSettingsAvailable so a non-null value skips the
 * lookup. If one resolves, a yes button is offered; otherwise only the help text with a FAQ link
 * is shown. onPositiveClick opens the first resolvable candidate, swaps the explanation for
 * follow-up or error text, and switches to the help text.
 */
package app.splash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;

import timber.log.Timber;
import settings.BluetoothSettingsIntents;
import app.system.DeviceInfo;
import app.system.Permissions;

public class DeviceNameSlide extends SplashSlideFragment{
     @Override
     public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         final Context context = requireContext();
         // Device name from the settings, else the Bluetooth name, else the model
         String deviceName;
         // The global device_name setting is only read on API 25 and above; older devices start
         // from null so the fallbacks below run.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
             deviceName = Settings.Global.getString(context.getContentResolver(), "device_name");
         } else {
             deviceName = null;
         }
         if (deviceName == null) {
             deviceName = Settings.Secure.getString(context.getContentResolver(), "bluetooth_name");
         }
         if (deviceName == null) {
             deviceName = Build.MODEL;
         }
         final String brand = Build.BRAND;
         // Only the first character of the brand is upper-cased, so brand "google" and name "Pixel
         // 7" give "Google Pixel 7"; an empty brand is passed through unchanged.
         final String displayName = String.format("%s %s",
                 brand != null && brand.length() != 0 ? brand.substring(0, 1).toUpperCase() + brand.substring(1) : brand,
                 deviceName);

         this.heading = getString(R.string.fix_device_name);
         this.explanation = String.format(getString(R.string.device_is_not_named_prompt), displayName);

         // Check once whether any of the settings screens can be opened
         final Context appContext = App.getApp();
         // Null means no lookup has been done yet.
         if (Permissions.bluetoothSettingsAvailable == null) {
             boolean available = false;
             try {
                 PackageManager packageManager = appContext.getPackageManager();
                 for (Intent intent : BluetoothSettingsIntents.candidates) {
                     if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                         available = true;
                         break;
                     }
                 }
             } catch (Exception e) {
                 // A failure during the lookup leaves available false, so the slide falls back to
                 // the help text.
                 e.printStackTrace();
             }
             Permissions.bluetoothSettingsAvailable = available;
         }
         if (Boolean.TRUE.equals(Permissions.bluetoothSettingsAvailable)) {
             this.plea = getString(R.string.open_bt_settings_and_rename_device);
             this.yesText = getString(R.string.btn_next);
         } else {
             // showHelpText clears yesText, so this path shows no yes button.
             showHelpText();
         }
    }

     @Override
     public void onPositiveClick() {
        Context context = requireContext();
        // Open the first settings screen that can be resolved
        boolean started = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            for (Intent intent : BluetoothSettingsIntents.candidates) {
                // Each intent is resolved before startActivity so no ActivityNotFoundException is
                // raised for a missing screen; started is set only after startActivity returns.
                if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    context.startActivity(intent);
                    started = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (started) {
            this.explanation = getString(R.string.device_is_not_named_info1);
        } else {
            this.explanation = getString(R.string.unexpected_error_renaming);
        }
        // The yes button is hidden and the plea replaced after one attempt; bindViews is needed
        // because changing the fields alone does not update the views.
        showHelpText();
        bindViews();
    }

     public final void showHelpText() {
        this.plea = getString(R.string.see_online_help_for_more_info);
        this.yesText = null;

        try {
            final Uri faqUrl = Uri.parse(getString(R.string.faq_url));

            // The capabilities query string and the "#user-solution" anchor are appended as an
            // already-encoded path, so they are not percent-escaped again.
            final Uri faqUrlWithArea = faqUrl.buildUpon().
                    appendEncodedPath(DeviceInfo.capabilitiesQueryString + "#user-solution").
                    build();

            this.plea += "\n\n" + faqUrlWithArea.toString();

        } catch (Exception e) {
            // If building the link fails, the plea keeps only the help sentence.
            Timber.e(e);
        }
    }
}

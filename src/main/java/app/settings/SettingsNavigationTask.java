/*
 * A Runnable that carries out one settings navigation, chosen by the action code fixed at
 * construction. Codes 0, 1, 2, 4 and 6 navigate inside the app's graph through the controller
 * found from fragment.rootView. Code 3 opens the system accessibility settings, code 5 opens this
 * app's notification settings, and any other code goes to the debug screen.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.navigation.Navigation;

import com.cyneren.acescreen.R;
import com.cyneren.acescreen.ui.settings.SettingsFragment;

import timber.log.Timber;

public final class SettingsNavigationTask
        implements Runnable {

    public final int action;
    public final SettingsFragment fragment;

    public SettingsNavigationTask(
            SettingsFragment fragment,
            int action) {
        this.action = action;
        this.fragment = fragment;
    }// end of SettingsNavigationTask constructor

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // findNavController throws IllegalStateException when rootView has no
                // NavController, so rootView must already be set and sit under a NavHost when this
                // runs.
                Navigation.findNavController(fragment.rootView)
                        .navigate(R.id.nav_lock_guardian, null, null);
                return;
            case 1:
                Navigation.findNavController(fragment.rootView)
                        .navigate(R.id.nav_docking, null, null);
                return;
            case 2:
                Navigation.findNavController(fragment.rootView)
                        .navigate(R.id.nav_device_admin, null, null);
                return;
            case 3:
                fragment.startActivity(
                        new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
                return;
            case 4:
                Navigation.findNavController(fragment.rootView)
                        .navigate(R.id.nav_idle_timeout, null, null);
                return;
            case 5: {
                final Context context = fragment.requireContext();
                final Intent intent = new Intent();
                // From Android 8.0 the package goes in the platform extra; older releases read the
                // package and uid extras, so both are supplied there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                } else {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", context.getPackageName());
                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                }
                // If no activity can handle the intent, the error is logged and a short toast is
                // shown instead of letting it crash.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    Timber.e(e);
                    Toast.makeText(context, context.getString(R.string.notice_no_notification_settings), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 6:
                Navigation.findNavController(fragment.rootView)
                        .navigate(R.id.action_nav_settings_to_nav_touch_detection, null, null);
                return;
            default:
                Navigation.findNavController(fragment.rootView)
                        .navigate(R.id.action_nav_settings_to_nav_debug, null, null);
                return;
        }// end of switch(...)
    }// end of run method

}// end of class SettingsNavigationTask

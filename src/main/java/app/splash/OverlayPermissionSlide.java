package app.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.callbacks.CallbackDispatcher;
import app.callbacks.IntentUtils;
import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;
import com.cyneren.acescreen.models.WakeLockManager;
import app.system.Permissions;
import sensors.AccelerationState;
import sensors.OrientationSensor;

/**
 * Slide to ask for "Draw overlays" permission when it is not granted already at startup.
 */
public class OverlayPermissionSlide extends SplashSlideFragment {

    /*
     * Starts the MANAGE_OVERLAY_PERMISSION settings intent.
     */
    public ActivityResultLauncher<Intent> settingsLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        heading = getString(R.string.overlay_permission_needed);
        explanation = getString(R.string.overlay_permission_request);
        plea = getString(R.string.overlay_permission_info);
        yesText = getString(R.string.open_overlay_permission_settings);

        // Initialize the Activity Result launcher
        settingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new CallbackDispatcher(this)
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // if the permission was granted in the meantime, show success
        onPermissionGranted();
    }

    @Override
    public boolean isStepComplete() {
        // Always complete if user has already said yes to providing the permission
        if (Permissions.checkOverlayPermission(true)) return true;
        // While the wake lock still needs an overlay, the step stays incomplete.
        if (WakeLockManager.needsOverlay()) return false;
        // Otherwise the step is complete only when a sensor is active.
        return AccelerationState.active || OrientationSensor.active;
    }

     @Override
     public void onPositiveClick() {
        // The package: URI opens the permission page for this app directly rather than the full
        // app list.
        settingsLauncher.launch(new Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + App.getApp().getPackageName())
        ), null);
    }

     public final void onPermissionGranted() {
        if (Permissions.checkOverlayPermission(true)) {
            showSuccess();
            // Navigation is asked to update because this step's completion state has just changed.
            IntentUtils.broadcast("com.cyneren.acescreen.intent.UPDATE_SPLASH_NAVIGATION", LocalBroadcastManager.getInstance(App.getApp()));
        }
    }

    @Override
    public boolean showLogo() {
        return false;
    }
}

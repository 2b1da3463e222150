package app.splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.callbacks.CallbackDispatcher;
import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;
import timber.log.Timber;
import app.system.Permissions;

/**
 * Slide to display battery optimization settings and allow the user to disable them for the app.
 */
public class BatteryOptimizationSlide extends SplashSlideFragment {

    /*
     * Starts intent for battery optimization settings.
     */
    public ActivityResultLauncher<Intent> settingsLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return value is discarded.
        App.getApp();
        setBatteryTexts();

        // Initialize the Activity Result launcher
        settingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new CallbackDispatcher(this)
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // if user resumes after setting up restrictions correctly, we can skip ahead
        if (Permissions.isBatteryUnrestricted(App.getApp())) {
            showSuccess();
        }
    }

    @Override
    public void onPositiveClick() {
        // clear old error here
        if (error != null) {
            error = null;
            setBatteryTexts();
            bindViews();
        }

        // Launch the battery optimization settings
        try {
            settingsLauncher.launch(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS), null);

        } catch (ActivityNotFoundException err) {
            // fall back to the general settings screen if the expected settings intent can't be launched
            Timber.e(err);
            // This fallback runs only when the dedicated screen has no handler; the toast explains
            // why a general settings screen opened.
            Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(settingsIntent);
            Toast.makeText(App.getApp(), R.string.unsupported_error, Toast.LENGTH_LONG).show();
        }
    }

    public final void setBatteryTexts() {
        heading = getString(R.string.battery_optimization);
        explanation = getString(R.string.disable_battery_prompt);
        plea = getString(R.string.battery_optimization_info1);
        yesText = getString(R.string.btn_next);
    }

    @Override
    public boolean showLogo() {
        return false;
    }
}

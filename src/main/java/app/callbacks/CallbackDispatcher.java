/*
 * Routes several Android callbacks (LiveData changes, preference clicks, activity results and the
 * rating callback) to one stored target. Which kind of target it is depends on the constructor
 * overload used. Each constructor pairs its target with a fixed integer code. onChanged and
 * onActivityResult switch on that code to pick a cast and an action, while onRated and
 * onPreferenceClick cast the target directly. So a dispatcher only works for the callbacks that
 * match its target: observation for codes 1, 3 to 11 and 13 to 15, activity results for 16 to 18,
 * a preference click for a Runnable, and a rating for a Context.
 */
package app.callbacks;

import android.content.Context;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.Preference;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;
import com.cyneren.acescreen.ServiceStateHolder;
import com.cyneren.acescreen.ServiceStateHolder.ServiceStatus;
import com.cyneren.acescreen.activities.PremiumActivity;
import com.cyneren.acescreen.models.Metrics;
import com.cyneren.acescreen.services.PersistentService;
import com.cyneren.acescreen.ui.home.HomeFragment;
import com.cyneren.acescreen.ui.settings.DockingFragment;
import com.cyneren.acescreen.ui.settings.LockGuardianFragment;

import app.rating.EasyRateDialog;
import app.screentimeout.AccessibilityTimeoutFragment;
import app.screentimeout.RootTimeoutFragment;
import app.screentimeout.AdminTimeoutFragment;
import app.screentimeout.WriteSettingsFragment;
import app.splash.BatteryOptimizationSlide;
import app.splash.OverlayPermissionSlide;
import tooltip.BatteryTooltipFragment;
import tooltip.PremiumTooltipFragment;
import app.ui.control.AccelerationControlFragment;
import app.ui.control.ModeControlFragment;
import app.ui.control.OrientationControlFragment;
import app.ui.control.ServiceControlFragment;
import app.ui.control.TouchControlFragment;
import app.billing.PremiumManager;
import app.system.AppSettings;
import app.system.IntentHelper;
import app.system.Permissions;

import java.util.List;

/**
 * Shared callback for several screens. {@link #type} picks the
 * target that {@link #target} holds and what is done with it.
 */
public final class CallbackDispatcher implements Observer, ListenerHost.Listener, androidx.preference.Preference.OnPreferenceClickListener, ActivityResultCallback, EasyRateDialog.RateCallback {
    /**
     * Dispatch code, set only by a constructor; each of the nineteen overloads fixes a distinct
     * value from 0 to 18, and the switches below read it to know which cast of target is valid.
     */
    public final int type;
    /**
     * Receiver of every dispatched call; its runtime class always matches type because both are
     * assigned together in one constructor.
     */
    public final Object target;

    /**
     * Code 3: onChanged treats each observed value as a list of purchased SKU strings.
     */
    public CallbackDispatcher(PremiumManager target) {
        type = 3;
        this.target = target;
    }

    /**
     * Code 0 also has no case in onActivityResult, so this dispatcher does nothing in either
     * switch.
     */
    public CallbackDispatcher(ListenerHost target) {
        type = 0;
        this.target = target;
    }

    /**
     * Code 12 is not handled by either switch; the Runnable is only run through onPreferenceClick.
     */
    public CallbackDispatcher(Runnable target) {
        type = 12;
        this.target = target;
    }

    public CallbackDispatcher(AccelerationControlFragment target) {
        type = 4;
        this.target = target;
    }

    public CallbackDispatcher(OrientationControlFragment target) {
        type = 7;
        this.target = target;
    }

    public CallbackDispatcher(ServiceControlFragment target) {
        type = 8;
        this.target = target;
    }

    public CallbackDispatcher(TouchControlFragment target) {
        type = 9;
        this.target = target;
    }

    public CallbackDispatcher(ModeControlFragment target) {
        type = 6;
        this.target = target;
    }

    public CallbackDispatcher(HomeFragment target) {
        type = 5;
        this.target = target;
    }

    public CallbackDispatcher(DockingFragment target) {
        type = 10;
        this.target = target;
    }

    public CallbackDispatcher(LockGuardianFragment target) {
        type = 11;
        this.target = target;
    }

    public CallbackDispatcher(PremiumActivity target) {
        type = 1;
        this.target = target;
    }

    public CallbackDispatcher(WriteSettingsFragment target) {
        type = 16;
        this.target = target;
    }

    public CallbackDispatcher(BatteryOptimizationSlide target) {
        type = 17;
        this.target = target;
    }

    public CallbackDispatcher(OverlayPermissionSlide target) {
        type = 18;
        this.target = target;
    }

    public CallbackDispatcher(AccessibilityTimeoutFragment target) {
        type = 13;
        this.target = target;
    }

    public CallbackDispatcher(AdminTimeoutFragment target) {
        type = 14;
        this.target = target;
    }

    public CallbackDispatcher(RootTimeoutFragment target) {
        type = 15;
        this.target = target;
    }

    /**
     * Code 2 is not handled by either switch; the Context is only used by onRated to send
     * feedback.
     */
    public CallbackDispatcher(Context target) {
        type = 2;
        this.target = target;
    }

    /**
     * Casts target to Context, so only a dispatcher built from a Context can take this call; any
     * other target throws ClassCastException.
     */
    @Override
    public void onRated() {
        IntentHelper.sendFeedback((Context) target);
    }

    /**
     * Same rule for a Runnable target: one built from any other type throws ClassCastException on
     * the cast below.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        ((Runnable) target).run();
        // Returning true tells the preference framework the click was handled.
        return true;
    }

    /**
     * The observed value's expected type depends on type: a List of String for 3, a ServiceStatus
     * for 5, 6 and 8, and a Boolean for 13 to 15. Other handled codes never read the value, so any
     * object is accepted there.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onChanged(Object value) {
        switch (type) {
            // Sku interactions (in-app billing)
            case 3: {
                PremiumManager manager = (PremiumManager) target;
                // SKUs are processed one by one, so with two SKUs the settings end up holding the
                // second SKU and the later timestamp, while the broadcasts and metric event go out
                // twice; an empty list changes nothing.
                for (String sku : (List<String>) value) {
                    // The timestamp is taken per SKU, so each saved report time matches the
                    // iteration that wrote it.
                    long currentTimeMillis = System.currentTimeMillis();
                    AppSettings.saveString(AppSettings.pathKey, sku);
                    AppSettings.saveLong(AppSettings.reportKey, currentTimeMillis);
                    // The state holder is updated only after the SKU and time are saved, so both
                    // writes happen before it runs.
                    ServiceStateHolder.getInstance().updateState();
                    IntentUtils.broadcast("com.cyneren.acescreen.ACTION_SKU_PURCHASED", LocalBroadcastManager.getInstance(App.getApp()));
                    // The reload broadcast is sent only when screen-off is enabled, and the
                    // refresh flag is cleared before it goes out.
                    if (AppSettings.isScreenOffEnabled()) {
                        AppSettings.setRefreshNeeded(false);
                        IntentUtils.broadcast("com.cyneren.acescreen.intent.ACTION_RELOAD_SERVICE", LocalBroadcastManager.getInstance(App.getApp()));
                    }
                    Metrics.logEvent(2);
                }
                break;
            }

            // Service state interactions
            case 5: {
                HomeFragment fragment = (HomeFragment) target;
                ServiceStatus status = (ServiceStatus) value;
                // Clearing first means ordinals 0, 4 and 5, which set no tooltip, never keep a
                // stale one; an ordinal above 5 leaves no tooltip and the image unchanged.
                fragment.setTooltip(null);
                // Branches on the enum ordinal, so reordering the ServiceStatus constants changes
                // which image and tooltip each state gets.
                switch (status.ordinal()) {
                    case 0:
                        App.getApp().loadImage(fragment.binding.decorImage, R.drawable.bg_service_stopped);
                        break;
                    case 1:
                    case 2:
                        // Ordinals 1 and 2 share the battery tooltip. Ordinal 3 shows the same
                        // paused image but a premium tooltip.
                        fragment.setTooltip(new BatteryTooltipFragment());
                        App.getApp().loadImage(fragment.binding.decorImage, R.drawable.bg_service_paused);
                        break;
                    case 3:
                        fragment.setTooltip(new PremiumTooltipFragment());
                        App.getApp().loadImage(fragment.binding.decorImage, R.drawable.bg_service_paused);
                        break;
                    // Ordinals 4 and 5 both show the permission prompt and differ only in the
                    // background image.
                    case 4:
                        fragment.showPermissionPrompt();
                        App.getApp().loadImage(fragment.binding.decorImage, R.drawable.bg_auto_mode);
                        break;
                    case 5:
                        fragment.showPermissionPrompt();
                        App.getApp().loadImage(fragment.binding.decorImage, R.drawable.bg_manual_mode);
                        break;
                }
                break;
            }
            case 6: {
                ModeControlFragment fragment = (ModeControlFragment) target;
                ServiceStatus status = (ServiceStatus) value;
                // Only ordinals 4 and 5 enable the button, each with its own green label. Any
                // other status, such as 0 or 3, disables it and shows the unavailable notice in
                // the normal text colour.
                int ordinal = status.ordinal();
                if (ordinal == 4) {
                    fragment.binding.button.setText(R.string.auto_mode_button);
                    fragment.binding.button.setTextColor(ContextCompat.getColor(App.getApp(), R.color.green));
                    fragment.binding.button.setEnabled(true);
                } else if (ordinal == 5) {
                    fragment.binding.button.setText(R.string.mode_manual);
                    fragment.binding.button.setTextColor(ContextCompat.getColor(App.getApp(), R.color.green));
                    fragment.binding.button.setEnabled(true);
                } else {
                    fragment.binding.button.setText(R.string.notice_mode_unavailable);
                    fragment.binding.button.setTextColor(ContextCompat.getColor(App.getApp(), R.color.color_text));
                    fragment.binding.button.setEnabled(false);
                }
                break;
            }
            // Codes 7, 9, 1, 10, 11 and 4 ignore the observed value; any change only calls a
            // refresh method on the target.
            case 7: {
                ((OrientationControlFragment) target).refreshOrientation();
                break;
            }
            case 8: {
                ServiceControlFragment fragment = (ServiceControlFragment) target;
                ServiceStatus status = (ServiceStatus) value;
                // Ordinal 0 shows stopped in red and stays clickable. Ordinals 1 and 2 show paused
                // and are disabled, while 3 shows paused in red but enabled. Ordinals 4 and 5 show
                // active in green.
                switch (status.ordinal()) {
                    case 0: {
                        fragment.binding.button.setText(R.string.service_state_stopped);
                        fragment.binding.button.setTextColor(ContextCompat.getColor(App.getApp(), R.color.red));
                        fragment.binding.button.setEnabled(true);
                        break;
                    }
                    case 1:
                    case 2: {
                        fragment.binding.button.setText(R.string.service_state_paused);
                        fragment.binding.button.setTextColor(ContextCompat.getColor(App.getApp(), R.color.color_text));
                        fragment.binding.button.setEnabled(false);
                        break;
                    }
                    case 3: {
                        fragment.binding.button.setText(R.string.service_state_paused);
                        fragment.binding.button.setTextColor(ContextCompat.getColor(App.getApp(), R.color.red));
                        fragment.binding.button.setEnabled(true);
                        break;
                    }
                    case 4:
                    case 5: {
                        fragment.binding.button.setText(R.string.service_state_active);
                        fragment.binding.button.setTextColor(ContextCompat.getColor(App.getApp(), R.color.green));
                        fragment.binding.button.setEnabled(true);
                        break;
                    }
                }
                break;
            }
            case 9: {
                ((TouchControlFragment) target).updateViewState();
                break;
            }
            case 1: {
                ((PremiumActivity) target).updateUi();
                break;
            }
            case 10: ((DockingFragment) target).updateWarningUi();
                break;
            case 11: ((LockGuardianFragment) target).updateStatusViews();
                break;
            case 4: ((AccelerationControlFragment) target).refreshAcceleration();
                break;

            // Codes 13 to 15 pass the target and the observed value to a static handler on the
            // fragment's class; the value must be a Boolean or the cast throws ClassCastException.
            case 13: {
                AccessibilityTimeoutFragment.onServiceStateChanged((AccessibilityTimeoutFragment) target, (Boolean) value);
                break;
            }

            case 14: {
                AdminTimeoutFragment.onAdminStateChanged((AdminTimeoutFragment) target, (Boolean) value);
                break;
            }

            // Type 15; a type without its own case, such as type 0, is ignored.
            case 15: {
                RootTimeoutFragment.onRootStateChanged((RootTimeoutFragment) target, (Boolean) value);
                break;
            }
        }
    }

    /**
     * The result object is never read, so the reaction depends only on type.
     */
    @Override
    public void onActivityResult(Object value) {
        switch (type) {
            case 16: {
                ((WriteSettingsFragment) target).sendSplashNavigationIntent();
                break;
            }

            case 17: {
                final BatteryOptimizationSlide fragment = (BatteryOptimizationSlide) target;
                // Battery state is checked again through Permissions rather than read from the
                // result. While the app is still restricted, the slide stays where it is.
                if (!Permissions.isBatteryUnrestricted(App.getApp())) break;
                fragment.broadcastNextSlide();
                break;
            }

            // Type 18; other unlisted types are ignored.
            case 18: {
                ((OverlayPermissionSlide) target).onPermissionGranted();
                break;
            }
        }
    }
}

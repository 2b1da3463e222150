/*
 * Runs a foreground service that switches sensing and the screen-timeout session on and off as the
 * screen, power, battery, dock and in-app broadcasts change. launch() and shutdown() coordinate
 * with onStartCommand through the flags on STARTER, so a stop requested before the service has
 * started is applied once it starts. onStartCommand posts notification 100, sets running and
 * schedules pollSensorTask, which retries every 333 ms until App returns a SensorService.
 * pollSensorTask then runs the start-up checks and registers screenReceiver, which calls resume()
 * or suspend() and fills App's shared DetectionState. onDestroy unregisters the receivers, cancels
 * the scheduled tasks and suspends.
 */
package com.cyneren.acescreen.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavDeepLinkBuilder;

import timber.log.Timber;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;
import com.cyneren.acescreen.ServiceStateHolder;
import com.cyneren.acescreen.activities.MainActivity;
import com.cyneren.acescreen.models.DeviceState;
import com.cyneren.acescreen.models.DeviceStateMonitor;
import com.cyneren.acescreen.models.LockscreenGuardian;
import com.cyneren.acescreen.models.Metrics;
import com.cyneren.acescreen.models.NotificationHelper;
import com.cyneren.acescreen.models.ScreenTimeoutManager;
import com.cyneren.acescreen.models.TouchActivityMonitor;
import com.cyneren.acescreen.models.VeilOverlay;
import com.cyneren.acescreen.models.WakeLockManager;

import i3.ClockUtils;

import java.util.Locale;

import app.system.AppSettings;
import app.system.LastShown;
import app.system.ScreenOffSupport;

import app.billing.PremiumManager;

import sensors.AccelerationState;
import sensors.DetectionState;
import sensors.OrientationReading;
import sensors.OrientationSensor;
import sensors.ProximitySensor;


public class PersistentService extends Service {
    /**
     * Shared by the static launch() and shutdown() and by onStartCommand. Its startPending and
     * stopPending flags are read and written only while holding a lock on it.
     */
    public static final ServiceStarter STARTER = new ServiceStarter(PersistentService.class);
    /**
     * Written in onStartCommand and onDestroy and read from static methods and buildNotification
     * without a common lock, so volatile makes each write visible to other threads.
     */
    public static volatile boolean running = false;
    /**
     * Returned from onBind. LocalBinder declares no members, so a bound client gets nothing beyond
     * the Binder object.
     */
    public final IBinder binder = new LocalBinder();
    /**
     * Bound to the main looper, so pollSensorTask and its 333 ms retries run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    // Waits for SensorService, runs the start-up checks and registers the receivers
    public final Runnable pollSensorTask = new Runnable() {
        @Override
        public void run() {
            // While App has no SensorService, the else branch reposts this task after 333 ms. It
            // keeps looping until the service appears or onDestroy removes the callback.
            if (App.getApp().getSensorService() != null) {
                Timber.i("SensorService is present");
                PersistentService service = PersistentService.this;
                boolean enabled;
                // The checks run only when the package name starts with this prefix. For any other
                // package, enabled stays false and the service disables itself.
                if (service.getPackageName().startsWith("com.cyneren.acescreen")) {
                    // There are three outcomes. An unlicensed app posts notification 130, which
                    // opens the legal screen. A licensed app whose ClockUtils check is not
                    // suspicious is enabled. Anything else posts notification 120, which opens the
                    // home screen.
                    if (!AppSettings.isLicensed()) {
                        NotificationHelper helper = NotificationHelper.getInstance();
                        Context context = App.getApp();
                        // The same number serves as the PendingIntent request code and the
                        // notification id, so a repeat failure replaces its own earlier
                        // notification. Auto-cancel removes it on tap, and only the first posting
                        // alerts.
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.cyneren.acescreen.warning_channel_id")
                                .setSmallIcon(R.drawable.ic_stat_notification)
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setContentIntent(new NavDeepLinkBuilder(context)
                                        .setComponentName(MainActivity.class)
                                        .setGraph(R.navigation.nav_graph)
                                        .setDestination(R.id.nav_legal)
                                        .createTaskStackBuilder()
                                        .getPendingIntent(130, PendingIntent.FLAG_IMMUTABLE))
                                .setContentTitle(context.getString(R.string.service_state_stopped))
                                .setContentText(context.getString(R.string.notification_legal_text))
                                .setAutoCancel(true)
                                .setOnlyAlertOnce(true);
                        helper.postNotification(130, builder.build());
                        enabled = false;
                    } else if (!ClockUtils.isSuspicious()) {
                        Timber.d("Security checks passed.");
                        enabled = true;
                    } else {
                        NotificationHelper helper = NotificationHelper.getInstance();
                        Context context = App.getApp();
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.cyneren.acescreen.warning_channel_id")
                                .setSmallIcon(R.drawable.ic_stat_notification)
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setContentIntent(new NavDeepLinkBuilder(context)
                                        .setComponentName(MainActivity.class)
                                        .setGraph(R.navigation.nav_graph)
                                        .setDestination(R.id.nav_home)
                                        .createTaskStackBuilder()
                                        .getPendingIntent(120, PendingIntent.FLAG_IMMUTABLE))
                                .setContentTitle(context.getString(R.string.service_state_stopped))
                                .setContentText(context.getString(R.string.status_verification_failed))
                                .setAutoCancel(true)
                                .setOnlyAlertOnce(true);
                        helper.postNotification(120, builder.build());
                        enabled = false;
                    }
                } else {
                    enabled = false;
                }
                // The screen-off setting is saved as off before shutdown, so the stored setting
                // matches the stopped service. Locking on the service shares the monitor used by
                // resume() and suspend(), so this shutdown cannot interleave with them.
                if (!enabled) {
                    synchronized (service) {
                        Timber.i("Disabling the service");
                        AppSettings.setScreenOffEnabled(false);
                        PersistentService.shutdown(service);
                    }
                } else {
                    // System broadcasts for screen, battery, power, dock and locale, plus the two
                    // toggle actions sent by the notification buttons, all go to screenReceiver.
                    // Registering it as not exported keeps other apps from delivering to it.
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_SCREEN_OFF);
                    filter.addAction(Intent.ACTION_SCREEN_ON);
                    filter.addAction(Intent.ACTION_USER_PRESENT);
                    filter.addAction(Intent.ACTION_BATTERY_LOW);
                    filter.addAction(Intent.ACTION_BATTERY_OKAY);
                    filter.addAction(Intent.ACTION_POWER_CONNECTED);
                    filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
                    filter.addAction(Intent.ACTION_BATTERY_CHANGED);
                    filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
                    filter.addAction(Intent.ACTION_DOCK_EVENT);
                    filter.addAction(Intent.ACTION_LOCALE_CHANGED);

                    filter.addAction("com.cyneren.acescreen.intent.ACTION_TOGGLE_MODE");
                    filter.addAction("com.cyneren.acescreen.intent.ACTION_TOGGLE_OVERLAY");
                    ContextCompat.registerReceiver(service, service.screenReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

                    // The same receiver object is also registered with LocalBroadcastManager for
                    // in-process actions. Because of this, onReceive switches over actions from
                    // both sources.
                    IntentFilter localFilter = new IntentFilter();
                    localFilter.addAction("com.cyneren.acescreen.intent.ACTION_RELOAD_SERVICE");
                    localFilter.addAction("com.cyneren.acescreen.intent.ACTION_STATUS_UPDATED");
                    localFilter.addAction("com.cyneren.acescreen.intent.ACTION_SENSOR_RAW_DATA");
                    LocalBroadcastManager.getInstance(service).registerReceiver(service.screenReceiver, localFilter);

                    // Metrics
                    Metrics metrics = Metrics.getInstance();
                    // The scheduled flag makes sure the metrics log task is posted only once
                    // across service starts. Its first run is delayed by App.randomInt with a
                    // bound of 1800000 ms, which is 30 minutes. onDestroy clears the flag.
                    if (!metrics.scheduled) {
                        metrics.scheduled = true;
                        metrics.handler.postDelayed(metrics.logTask, App.randomInt(1800000));
                    }

                    // Enters the mode matching the screen's current state, the same way the
                    // receiver later reacts to SCREEN_ON and SCREEN_OFF.
                    if (ScreenTimeoutManager.isScreenOn()) {
                        service.resume();
                    } else {
                        service.suspend();
                    }
                }
            } else {
                PersistentService.this.handler.postDelayed(this, 333L);
                Timber.i("Waiting for SensorService");
            }
        }
    };

    /**
     * Handles system and local actions alike. Each action leads to suspend(), resume(), a
     * DeviceStateMonitor update, a notification refresh, or a recomputation of the raw-data flags.
     */
    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_SCREEN_OFF:
                    PersistentService.this.suspend();
                    break;
                case Intent.ACTION_BATTERY_OKAY:
                    // The flag is cleared before resume(), so isBatteryRestricted() returns false
                    // and resume() does not fall back to suspend() for low battery.
                    DeviceStateMonitor.getInstance().state.lowBattery = false;
                    PersistentService.this.resume();
                    break;
                case Intent.ACTION_POWER_DISCONNECTED: {
                    DeviceStateMonitor monitor = DeviceStateMonitor.getInstance();
                    // Ignored while the monitor is disabled. After suspend() the state is only a
                    // frozen copy and should not be refreshed.
                    if (!monitor.enabled) {
                        break;
                    }
                    // The snapshot must come before updateBatteryState(), so shouldLock can
                    // compare the state before the unplug with the state after it.
                    DeviceState previous = DeviceState.copy(monitor.state);
                    monitor.updateBatteryState();
                    // Check and lock screen on disconnect
                    if (monitor.shouldLock(previous)) {
                        ScreenTimeoutManager.getInstance().timeoutScreen(true);
                    }
                    break;
                }
                // All three actions resume. resume() returns early if the screen is off, so a
                // reload sent while the screen is off has no effect.
                case Intent.ACTION_SCREEN_ON:
                case "com.cyneren.acescreen.intent.ACTION_RELOAD_SERVICE":
                case Intent.ACTION_USER_PRESENT:
                    PersistentService.this.resume();
                    break;
                // Each broadcast recomputes motion, faceDown and active from scratch. active
                // starts true, each branch that rules out use sets it false, and break readings
                // leaves the block with active still true.
                case "com.cyneren.acescreen.intent.ACTION_SENSOR_RAW_DATA": {
                    // Update raw data view
                    DetectionState dataStore = App.getApp().dataStore;
                    dataStore.motion = 0;
                    dataStore.faceDown = 0;
                    DeviceState devState = DeviceStateMonitor.getInstance().state;
                    boolean active = true;
                    readings:
                    {
                        // This lock-screen branch applies when the timeout manager is in state 2
                        // while the screen is on and the keyguard is locked. It always ends with
                        // active false. Other branches are skipped once the guardian's inProgress
                        // is set.
                        if (ScreenTimeoutManager.getInstance().state == 2 && ScreenTimeoutManager.isScreenOn()
                                && ScreenTimeoutManager.isKeyguardLocked()) {
                            if (!LockscreenGuardian.getInstance().inProgress && ProximitySensor.active
                                    && ProximitySensor.value != null) {
                                // When proximity reads covered for a non-premium user, the
                                // guardian is acquired and the screen timed out. In any other
                                // case, meaning uncovered or premium, inProgress is set, so later
                                // broadcasts skip this sub-block.
                                if (Boolean.TRUE.equals(ProximitySensor.value) && !PremiumManager.isPremiumUser()) {
                                    ScreenTimeoutManager timeoutManager = ScreenTimeoutManager.getInstance();
                                    // Holding the timeout manager's lock keeps tryAcquire and
                                    // timeoutScreen from interleaving with other code that locks
                                    // the same manager.
                                    synchronized (timeoutManager) {
                                        if (LockscreenGuardian.getInstance().tryAcquire()) {
                                            Timber.d("Lock Screen protection triggered.");
                                            timeoutManager.timeoutScreen(true);
                                        }
                                        LocalBroadcastManager.getInstance(App.getApp())
                                                .sendBroadcast(new Intent("com.cyneren.acescreen.intent.ACTION_STATUS_UPDATED"));
                                    }
                                } else {
                                    synchronized (ScreenTimeoutManager.getInstance()) {
                                        LockscreenGuardian.getInstance().inProgress = true;
                                        LocalBroadcastManager.getInstance(App.getApp())
                                                .sendBroadcast(new Intent("com.cyneren.acescreen.intent.ACTION_STATUS_UPDATED"));
                                    }
                                }
                            }
                            active = false;
                        } else {
                            DeviceState currentDevState = DeviceStateMonitor.getInstance().state;
                            // When the device is charging and matchesTimeout(state, 3) holds, no
                            // sensor is read and active stays true.
                            if (!(currentDevState.charging && DeviceState.matchesTimeout(currentDevState, 3))) {
                                boolean excluded;
                                // The app is excluded when the last shown package is in the saved
                                // list. If loading the list throws, the error is logged and the
                                // app is treated as not excluded. An excluded app keeps active
                                // true.
                                if (AppSettings.hasExcludedItems()) {
                                    try {
                                        excluded = AppSettings.loadList().contains(LastShown.packageName);
                                    } catch (Exception e) {
                                        Timber.e(e);
                                        excluded = false;
                                    }
                                } else {
                                    excluded = false;
                                }
                                if (!excluded) {
                                    // A recent touch counts as active use without reading any
                                    // sensor.
                                    if (Boolean.TRUE.equals(TouchActivityMonitor.isRecentTouch())) {
                                        // Recent touch: readings stay active
                                    } else if (devState.isDocked() && !DeviceState.matchesTimeout(devState, 0)) {
                                        Timber.d("Skipping Gyroscope & Accelerometer readings in RealDock mode.");
                                        active = false;
                                    } else {
                                        if (OrientationSensor.active && OrientationSensor.value != null) {
                                            OrientationReading orientation = OrientationSensor.value;
                                            double pitch = orientation.pitch;
                                            double roll = orientation.roll;
                                            boolean inUse;
                                            // For face-down flat, take pitch 3 and roll 175:
                                            // max(3, 5) = 5 < 9, so use needs motion with
                                            // proximity uncovered. For tilted, take pitch 30:
                                            // max(30, roll) > 9, so faceDown is set and the phone
                                            // counts as in use. For near level, take pitch 2 and
                                            // roll 4: neither test passes, so the result is not in
                                            // use.
                                            if (9.0 > Math.max(pitch, 180.0 - roll)) {
                                                // Lying flat, face down
                                                if (AccelerationState.active && AccelerationState.value != null
                                                        && ProximitySensor.active && ProximitySensor.value != null
                                                        && AccelerationState.detectsMotion()
                                                        && !Boolean.TRUE.equals(ProximitySensor.value)) {
                                                    dataStore.motion = 1;
                                                    dataStore.faceDown = 1;
                                                    inUse = true;
                                                } else {
                                                    inUse = false;
                                                }
                                                Timber.d("Flat face-down case, active usage: %s", inUse);
                                            } else if (9.0 < Math.max(pitch, roll)) {
                                                dataStore.faceDown = 1;
                                                inUse = true;
                                            } else {
                                                inUse = false;
                                            }
                                            // If the phone is in use, the code leaves with active
                                            // true. Otherwise, or when orientation is unavailable,
                                            // it falls through to the accelerometer check below.
                                            if (inUse) {
                                                break readings;
                                            }
                                        }
                                        // When charging outside timeout mode 0, the accelerometer
                                        // is ignored. Otherwise detected motion keeps active true
                                        // and sets motion, and no motion or no reading sets active
                                        // false.
                                        if (devState.charging && !DeviceState.matchesTimeout(devState, 0)) {
                                            Timber.d("Skipping Accelerometer readings in charge docking mode.");
                                            active = false;
                                        } else if (AccelerationState.active && AccelerationState.value != null
                                                && AccelerationState.detectsMotion()) {
                                            dataStore.motion = 1;
                                        } else {
                                            active = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Written once, after every branch has had its say, so readers never see a
                    // half-computed result.
                    dataStore.active = active;
                    break;
                }
                case Intent.ACTION_LOCALE_CHANGED:
                    // Recreate the channels so their names follow the new locale
                    synchronized (PersistentService.this) {
                        // Holds the same service lock as resume() and suspend() while the channels
                        // are recreated.
                        Timber.i("Locale changed to %s", Locale.getDefault().getCountry());
                        NotificationHelper.getInstance().createChannels();
                    }
                    break;
                case Intent.ACTION_BATTERY_LOW:
                    // After the flag is set, resume() calls suspend() if not charging and the
                    // low-battery pause is enabled.
                    DeviceStateMonitor.getInstance().state.lowBattery = true;
                    PersistentService.this.resume();
                    break;
                case Intent.ACTION_POWER_CONNECTED: {
                    DeviceStateMonitor monitor = DeviceStateMonitor.getInstance();
                    // Connecting power only refreshes the battery state. Unlike disconnecting, it
                    // never triggers a screen lock.
                    if (!monitor.enabled) {
                        break;
                    }
                    monitor.updateBatteryState();
                    break;
                }
                case "com.cyneren.acescreen.intent.ACTION_TOGGLE_MODE":
                    // resume() ends with a STATUS_UPDATED broadcast, which rebuilds the
                    // notification to show the new mode.
                    AppSettings.toggleManualUsage();
                    PersistentService.this.resume();
                    break;
                case "com.cyneren.acescreen.intent.ACTION_TOGGLE_OVERLAY":
                    // XOR with true flips the flag. suspend() always resets it to false.
                    AppSettings.overlayActive ^= true;
                    PersistentService.this.resume();
                    break;
                case "com.cyneren.acescreen.intent.ACTION_STATUS_UPDATED":
                    // The notification is refreshed only while the screen is on. The state holder
                    // is updated first because buildNotification reads
                    // ServiceStateHolder.getState(). Posting under id 100 replaces the foreground
                    // notification.
                    if (ScreenTimeoutManager.isScreenOn()) {
                        ServiceStateHolder.getInstance().updateState();
                        Notification notification = PersistentService.this.buildNotification();
                        NotificationHelper.getInstance().postNotification(100, notification);
                    }
                    break;
                case PowerManager.ACTION_POWER_SAVE_MODE_CHANGED:
                    // After the update, resume() suspends if isPowerSaveRestricted() now holds.
                    DeviceStateMonitor.getInstance().updatePowerSaveState();
                    PersistentService.this.resume();
                    break;
                case Intent.ACTION_DOCK_EVENT:
                    // There is no resume here. The new dock state is read on the next
                    // SENSOR_RAW_DATA broadcast.
                    DeviceStateMonitor.getInstance().updateDockState();
                    break;
                default:
                    // Actions not listed above are only logged.
                    Timber.i("Unhandled Broadcast action: %s", action);
                    break;
            }
        }
    };

    /**
     * True only when power saver is on, the device is not charging and the power-saver pause is
     * enabled. In that case resume() calls suspend() instead.
     */
    public static boolean isPowerSaveRestricted() {
        DeviceState state = DeviceStateMonitor.getInstance().state;
        return state.powerSaveOn && !state.charging
                && AppSettings.isPauseInPowerSaverEnabled();
    }

    /**
     * True only when the battery is low, the device is not charging and the low-battery pause is
     * enabled. This makes resume() suspend.
     */
    public static boolean isBatteryRestricted() {
        DeviceState state = DeviceStateMonitor.getInstance().state;
        return state.lowBattery && !state.charging
                && AppSettings.isPauseOnLowBatteryEnabled();
    }

    /**
     * Both paths go through launch() or shutdown() with the application context, and each is a
     * no-op when the service is already in the requested state.
     */
    public static synchronized void setActive(boolean state) {
        if (state) {
            launch(App.getApp());
        } else {
            shutdown(App.getApp());
        }
    }

    /**
     * startPending keeps repeated calls from sending a second start intent before onStartCommand
     * runs. Clearing stopPending cancels a shutdown that was waiting on that start.
     */
    public static synchronized void launch(Context context) {
        if (context == null) {
            return;
        }
        if (running) {
            return;
        }
        Timber.i("Starting Service");
        ServiceStarter starter = PersistentService.STARTER;
        synchronized (starter) {
            starter.stopPending = false;
            if (!starter.startPending) {
                starter.startPending = true;
                Intent intent = new Intent(context, starter.serviceClass);
                // A service started this way must call startForeground soon, which onStartCommand
                // does as its first step.
                ContextCompat.startForegroundService(context, intent);
            }
        }
    }

    /**
     * Acts when the service is running or a start is still in flight; the latter is stopped once
     * onStartCommand runs.
     */
    public static synchronized void shutdown(Context context) {
        if (running || PersistentService.STARTER.startPending) {
            Timber.i("Stopping Service");
            ServiceStarter starter = PersistentService.STARTER;
            synchronized (starter) {
                // A start still in flight is stopped once onStartCommand runs
                if (starter.startPending) {
                    starter.stopPending = true;
                } else {
                    // Reached only when running and no start is pending, so the service is stopped
                    // directly.
                    context.stopService(new Intent(context, starter.serviceClass));
                }
            }
        }
    }

    /**
     * If a refresh is pending, the flag is cleared and a reload is broadcast, which the receiver
     * turns into resume(). Otherwise the saved screen-off setting is flipped and the service
     * started or stopped to match it.
     */
    public static synchronized void toggleService() {
        if (AppSettings.refreshNeeded) {
            AppSettings.setRefreshNeeded(false);
            LocalBroadcastManager.getInstance(App.getApp())
                    .sendBroadcast(new Intent("com.cyneren.acescreen.intent.ACTION_RELOAD_SERVICE"));
        } else {
            boolean enable = !AppSettings.isScreenOffEnabled();
            AppSettings.setScreenOffEnabled(enable);
            setActive(enable);
        }
    }

    /**
     * Picks the text in a fixed order: not running, refresh needed, battery-saver break,
     * low-battery break, timeout state 1, timeout state 2, then the normal running text. Every
     * early return leaves out the action buttons.
     */
    public final Notification buildNotification() {
        int iconResId = R.drawable.ic_stat_notification;
        boolean iconFound;
        // Falls back to the application icon when the notification icon's name lookup throws
        // NotFoundException or returns null.
        try {
            iconFound = getResources().getResourceName(R.drawable.ic_stat_notification) != null;
        } catch (Resources.NotFoundException e) {
            iconFound = false;
        }
        if (!iconFound) {
            iconResId = getApplicationInfo().icon;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.cyneren.acescreen.persistent_channel_id")
                .setSmallIcon(iconResId)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(new NavDeepLinkBuilder(this)
                        .setComponentName(MainActivity.class)
                        .setGraph(R.navigation.nav_graph)
                        .setDestination(R.id.nav_home)
                        .createTaskStackBuilder()
                        .getPendingIntent(100, PendingIntent.FLAG_IMMUTABLE));

        // onStartCommand calls startForeground before setting running, so the first notification
        // always shows the disabled text until the next status update rebuilds it.
        if (!running) {
            builder.setContentTitle(getString(R.string.appNotificationServiceDisabledTitle))
                    .setContentText(getString(R.string.appNotificationServiceDisabledText));

            return builder.build();
        }

        if (AppSettings.refreshNeeded) {
            builder.setContentTitle(getString(R.string.appNotificationAppUpdatedTitle))
                    .setContentText(getString(R.string.appNotificationAppUpdatedText));

            return builder.build();
        }

        if (ServiceStateHolder.ServiceStatus.BATTERY_SAVER_BREAK == ServiceStateHolder.getState()) {
            builder.setContentTitle(getString(R.string.appNotificationAppUpdatedTitle))
                    .setContentText(getString(R.string.appNotificationPowerSaverBreakText));

            return builder.build();
        }

        if (ServiceStateHolder.ServiceStatus.LOW_BATTERY_BREAK == ServiceStateHolder.getState()) {
            builder.setContentTitle(getString(R.string.appNotificationAppUpdatedTitle))
                    .setContentText(getString(R.string.appNotificationLowBatteryBreakText));

            return builder.build();
        }

        if (ScreenTimeoutManager.getInstance().state == 1) {
            builder.setContentTitle(getString(R.string.usageNotificationActiveLockedTitle))
                    .setContentText(getString(R.string.appNotificationLockDeviceTitle));

            return builder.build();
        }

        if (ScreenTimeoutManager.getInstance().state == 2) {
            builder.setContentTitle(getString(R.string.usageNotificationActiveGoezuTitle))
                    .setContentText(getString(R.string.appNotificationReactivateModeText));

            return builder.build();
        }

        if (AppSettings.isManualUsageEnabled()) {
            builder.setContentTitle(getString(R.string.usageNotificationActiveTitle));
        } else {
            builder.setContentTitle(getString(R.string.appNotificationOnText));
        }

        // Usage <action> button
        Intent toggleUsageAction = new Intent();
        toggleUsageAction.setAction("com.cyneren.acescreen.intent.ACTION_TOGGLE_MODE");
        // Both buttons use request code 0. Their different actions make the two PendingIntents
        // distinct, so neither replaces the other.
        PendingIntent toggleUsage = PendingIntent.getBroadcast(this, 0, toggleUsageAction, PendingIntent.FLAG_IMMUTABLE);
        String toggleUsageButtonText = getString(R.string.action_usage_toggle);
        builder.addAction(new NotificationCompat.Action(0, toggleUsageButtonText, toggleUsage));

        if (AppSettings.isMaximizeOverlayUsage()) {
            // Overlay <action> button
            Intent toggleOverlayAction = new Intent();
            toggleOverlayAction.setAction("com.cyneren.acescreen.intent.ACTION_TOGGLE_OVERLAY");
            PendingIntent toggleOverlay = PendingIntent.getBroadcast(this, 0, toggleOverlayAction, PendingIntent.FLAG_IMMUTABLE);
            String toggleOverlayButtonText = getString(R.string.action_overlay_toggle);
            builder.addAction(new NotificationCompat.Action(0, toggleOverlayButtonText, toggleOverlay));
        }

        // In manual usage mode the text is fixed and the timeout and wake-lock checks below are
        // skipped.
        if (AppSettings.isManualUsageEnabled()) {
            builder.setContentText(getString(R.string.infoNotificationActiveText));

            return builder.build();
        }

        // With no recorded activity in timeout mode 1 or 2, the notification prompts to start
        // usage.
        if (ScreenTimeoutManager.getInstance().lastActivity == null) {
            DeviceState state = DeviceStateMonitor.getInstance().state;
            if (DeviceState.matchesTimeout(state, 1) || DeviceState.matchesTimeout(state, 2)) {
                builder.setContentText(getString(R.string.appNotificationStartUsageText));

                return builder.build();
            }
        }

        // Any wake-lock level above 0 selects the wake-lock text.
        if (WakeLockManager.getInstance().lockLevel > 0) {
            builder.setContentText(getString(R.string.usageNotificationWakeLockText));
        } else {
            builder.setContentText(getString(R.string.appNotificationText));
        }

        return builder.build();
    }

    /**
     * Shares the service lock with suspend() and the shutdown block in pollSensorTask. It does
     * nothing while the screen is off.
     */
    public final synchronized void resume() {
        if (!ScreenTimeoutManager.isScreenOn()) {
            return;
        }
        // suspend() sets refreshNeeded for premium users, so after that resume() only refreshes
        // the status. toggleService() clears the flag and broadcasts a reload, which resumes
        // fully.
        if (PremiumManager.isPremiumUser() && AppSettings.refreshNeeded) {
            LocalBroadcastManager.getInstance(App.getApp())
                    .sendBroadcast(new Intent("com.cyneren.acescreen.intent.ACTION_STATUS_UPDATED"));
            return;
        }

        DeviceStateMonitor monitor = DeviceStateMonitor.getInstance();
        synchronized (monitor) {
            // On the first resume after a suspend, the monitor gets a fresh DeviceState filled
            // with battery, power-save and dock readings. This happens before the restriction
            // checks below, which read that state.
            if (!monitor.enabled) {
                monitor.enabled = true;
                monitor.state = new DeviceState();
                monitor.updateBatteryState();
                monitor.updatePowerSaveState();
                monitor.updateDockState();
            }
        }

        // When either restriction holds, sensing is not started and suspend() runs instead. An
        // example is a low battery, not charging, with the low-battery pause enabled.
        if (!isPowerSaveRestricted() && !isBatteryRestricted()) {
            // The system screen-off timeout is shortened only when that screen-off method is
            // selected.
            if (AppSettings.isScreenOffMethod(ScreenOffSupport.systemTimeoutMethodKey)) {
                ScreenOffSupport.shortenScreenOffTimeout();
            }
            SensorService sensors = App.getApp().getSensorService();
            if (sensors != null) {
                sensors.startSensing();
                Timber.d("SensorService started.");
            } else {
                Timber.d("Failed to start SensorService.");
            }

            // The timeout session starts after sensing starts. The status broadcast then lets the
            // receiver rebuild the notification.
            ScreenTimeoutManager.getInstance().startSession();

            LocalBroadcastManager.getInstance(App.getApp())
                    .sendBroadcast(new Intent("com.cyneren.acescreen.intent.ACTION_STATUS_UPDATED"));
            Timber.d("Service resumed.");
            return;
        }
        suspend();
    }

    /**
     * Also reached from resume() when restricted. The steps run in order: stop the session and
     * sensing, freeze the monitor state, hide the overlay, optionally reset manual usage, then
     * broadcast the new status.
     */
    public final synchronized void suspend() {
        ScreenTimeoutManager.getInstance().stopSession();

        SensorService sensors = App.getApp().getSensorService();
        if (sensors != null) {
            sensors.stopSensing();
            Timber.d("SensorService stopped.");
        } else {
            Timber.d("Failed to stop SensorService.");
        }

        DeviceStateMonitor monitor = DeviceStateMonitor.getInstance();
        synchronized (monitor) {
            if (monitor.enabled) {
                monitor.enabled = false;
                // The last readings are kept: the status and notification read them to name the
                // break (power saver, low battery) that suspended the service.
                monitor.state = DeviceState.copy(monitor.state);
                // Clearing the LiveData value marks the state as not live, while the frozen copy
                // stays readable.
                monitor.stateLiveData.setValue(null);
            }
        }

        // The overlay always restarts off, whatever the toggle action last set.
        AppSettings.overlayActive = false;

        // The preference's default comes from a string resource. Boolean.parseBoolean returns true
        // only for "true" in any letter case.
        final boolean preserveUsageState = Boolean.parseBoolean(App.getApp().getString(R.string.defaultUsageWakeEnabled));
        // When suspend-resets-usage is on, manual usage is switched off each time the service suspends.
        if (AppSettings.getBoolPref(AppSettings.suspendResetsUsageKey, preserveUsageState)
                && AppSettings.isManualUsageEnabled()) {
            AppSettings.saveBoolean(AppSettings.manualUsageKey, false);
            ServiceStateHolder.getInstance().updateState();
        }

        // Premium users come back through resume() in refresh-only mode until toggleService()
        // clears this flag.
        if (PremiumManager.isPremiumUser()) {
            AppSettings.setRefreshNeeded(true);
        }

        // notify view of new status
        LocalBroadcastManager.getInstance(App.getApp())
                .sendBroadcast(new Intent("com.cyneren.acescreen.intent.ACTION_STATUS_UPDATED"));

        // The veil is asked to close only when it is currently shown.
        if (VeilOverlay.shown) {
            LocalBroadcastManager.getInstance(App.getApp())
                    .sendBroadcast(new Intent("com.cyneren.acescreen.intent.ACTION_VEIL_OFF"));
        }

        Timber.d("Service suspended.");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Timber.d("onBind()");
        return this.binder;
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");
        // Removing the callback stops a pending poll from registering receivers or resuming after
        // the service is gone.
        handler.removeCallbacks(this.pollSensorTask);
        Metrics metrics = Metrics.getInstance();
        if (metrics.scheduled) {
            metrics.scheduled = false;
            metrics.handler.removeCallbacks(metrics.logTask);
        }

        // Each unregister is guarded because the receivers are registered only when pollSensorTask
        // reached its enabled branch. A failed check or an early destroy leaves them unregistered.
        try {
            unregisterReceiver(this.screenReceiver);
        } catch (Exception e) {
            Timber.w(e.toString());
        }
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.screenReceiver);
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Receiver not registered");
        }
        Timber.d("Receivers unregistered");
        // suspend() runs after the receivers are removed, so its STATUS_UPDATED broadcast is not
        // handled by this service.
        suspend();

        if (running) {
            running = false;
            ServiceStateHolder.getInstance().updateState();
        }
        Timber.d("Service successfully destroyed.");
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        Timber.d("onRebind()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForeground comes first to meet the deadline of startForegroundService. startPending
        // is then cleared, and a stop requested in the meantime is carried out with stopSelf.
        super.onStartCommand(intent, flags, startId);
        Timber.d("onStartCommand");
        startForeground(100, buildNotification());
        ServiceStarter starter = PersistentService.STARTER;
        synchronized (starter) {
            starter.startPending = false;
            if (starter.stopPending) {
                starter.stopPending = false;
                stopSelf();
            }
        }
        // running is set and the poll task posted even after stopSelf. onDestroy later removes the
        // task.
        if (!running) {
            if (!running) {
                running = true;
                ServiceStateHolder.getInstance().updateState();
            }
            this.handler.postDelayed(this.pollSensorTask, 333L);
        }

        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent. This method never reads the intent.
        return START_STICKY;
    }

    /**
     * Has no members. It gives onBind an object to return.
     */
    public class LocalBinder extends Binder {
    }
}

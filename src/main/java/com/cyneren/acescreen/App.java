/*
 * Sets up process-wide state when the app starts: onCreate stores the instance in a static, starts
 * an asynchronous bind to SensorService, creates the DetectionState store and one Coil image
 * loader, and installs locale callbacks and applies the chosen locale. It then sets night mode,
 * migrates old timeout preferences, starts a root-access task in the background and, last, applies
 * the analytics setting. The static helpers getApp, randomInt and updateAnalyticsConsent read
 * instance, so they work only after onCreate has assigned it. The bound service reaches the rest
 * of the app through getSensorService, which stays null until the connection callback fires.
 */
package com.cyneren.acescreen;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.IBinder;
import android.widget.ImageView;

import timber.log.Timber;

import coil.target.ImageViewTarget;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyneren.acescreen.models.Metrics;
import com.cyneren.acescreen.services.SensorService;

import coil.transition.CrossfadeTransition;

import androidx.appcompat.app.AppCompatDelegate;
import coil.Coil;

import java.util.Locale;
import java.util.Random;

import okhttp3.OkHttpClient;

import coil.ImageLoader;
import coil.ImageLoaderFactory;

import locale.ActivityCallbacksWrapper;
import locale.ActivityLocaleCallbacks;
import locale.ComponentCallbacksWrapper;
import locale.ConfigChangeLocaleCallbacks;
import locale.LocaleManager;
import locale.LocaleStorage;

import locale.LocaleConfig;

import root.RootAccessTask;
import root.RootAccess;

import sensors.DetectionState;

import coil.request.ImageRequest;

import i3.ClockUtils;

import app.system.AppSettings;

/**
 *  Main application class and entry point.
 */

public class App extends Application {

    // Singleton pattern
    public static App instance;

    public static boolean ready;

    // App's centralized data store
    public DetectionState dataStore;

    // Service binding.
    public SensorService sensorService = null;
    /**
     * Set true in onServiceConnected and false in onServiceDisconnected; getSensorService checks
     * it because the disconnect callback leaves sensorService holding the old reference.
     */
    public boolean bound = false;

    // Analytics
    public FirebaseAnalytics analytics;

    // Centralized http
    public final OkHttpClient httpClient = new OkHttpClient();

    // Random number source.
    public final Random randomSource = new Random();

    // Image Loading
    public ImageLoader imageLoader;

    // Binding to SensorService.
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // We've bound to SensorService, cast the IBinder and get the SensorService instance.
            Timber.i("Bound to SensorService");
            // The cast relies on the bound service returning its SensorBinder; any other IBinder
            // type would throw ClassCastException here.
            SensorService.SensorBinder binder = (SensorService.SensorBinder) service;
            sensorService = binder.getService();
            bound = true;
            // Runs after sensorService and bound are set, and runs again whenever Android delivers
            // a new connection after a disconnect.
            Metrics.sendReportAsync();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            bound = false;
            Timber.w("Unbound from SensorService");
        }
    };

    // Singleton accessor.
    public static synchronized App getApp()  {
        return instance;
    }

    // Return randomized int.
    public static synchronized int randomInt(int min) {
        // nextInt(|min|) gives 0 to |min|-1, and then min is added: min 5 gives 5 to 9, and min -3
        // gives -3 to -1. With min 0, nextInt throws IllegalArgumentException.
        return getApp().randomSource.nextInt(Math.abs(min)) + min;
    }

    // Return the bound SensorService, or null when not bound.
    public SensorService getSensorService() {
        return bound ? this.sensorService : null;
    }

    // Load image resources
    public void loadImage(ImageView target, int id) {
        // Returns silently before onCreate has set imageLoader, for a null target, or for id 0,
        // which is never a valid Android resource id.
        if (imageLoader == null || target == null || id == 0) {
            return;
        }

        try {
            CrossfadeTransition transition = new CrossfadeTransition(100, false);
            ImageRequest request =
                new ImageRequest.Builder(this)
                .data(id)
                .transition(transition)
                .target(target)
                .build();
            // enqueue only schedules the request and returns, so the catch covers building and
            // enqueuing but not errors that happen later while the image loads.
            imageLoader.enqueue(request);
        } catch (Exception e) {
            // non-fatal
            Timber.e(e);
        }
    }

    // Apply the analytics collection setting.
    public static void updateAnalyticsConsent() {
        FirebaseAnalytics analytics = instance.analytics;
        if (analytics != null) {
            // Collection is enabled exactly when AppSettings.isFirstRun() is true and disabled
            // otherwise. Nothing happens while analytics is still null, and before onCreate
            // instance is null and this line throws NullPointerException.
            analytics.setAnalyticsCollectionEnabled(AppSettings.isFirstRun());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Store singleton instance
        instance = this;

        // Begin binding to SensorService
        Intent intent = new Intent(App.this, SensorService.class);
        // Binding is asynchronous: BIND_AUTO_CREATE starts SensorService if needed, and bound
        // stays false for the rest of onCreate until onServiceConnected arrives on the main
        // thread.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        Timber.d("Binding to SensorService");

        // Set up the data store
        dataStore = new DetectionState();

        // Initialize image loader
        ImageLoader loader = imageLoader;
        // Double-checked locking, so the loader is built at most once and Coil's process-wide
        // loader is this one.
        if (loader == null) {
            // Locks on the Coil object so concurrent callers cannot each build a loader and
            // install different ones.
            synchronized (Coil.INSTANCE) {
                loader = imageLoader;
                if (loader == null) {
                    Context applicationContext = getApplicationContext();
                    ImageLoaderFactory provider;
                    // An Application that implements ImageLoaderFactory supplies its own loader.
                    // Otherwise, or if it returns null, a default loader is created.
                    if (applicationContext instanceof ImageLoaderFactory) {
                        provider = (ImageLoaderFactory) applicationContext;
                    } else {
                        provider = null;
                    }
                    // App extends Application without implementing ImageLoaderFactory, so the
                    // check above fails, provider stays null and the loader comes from
                    // ImageLoader.Companion.create(this).
                    if (provider == null) {
                        loader = null;
                    } else {
                        loader = provider.newImageLoader();
                    }
                    if (loader == null) {
                        loader = ImageLoader.Companion.create(this);
                    }
                    // Installs the same instance as Coil's default, so Coil's global loader and
                    // this.imageLoader are one object.
                    Coil.setImageLoader(loader);
                }
            }
        }
        imageLoader = loader;

        // Initialize locale handling
        Locale defaultLocale = Locale.getDefault();
        LocaleConfig localeConfig = new LocaleConfig(this, defaultLocale);
        // LocaleManager may be initialized once per application. A second call throws instead of
        // registering duplicate callbacks.
        if (LocaleManager.instance != null && LocaleManager.instance.context == this) {
            throw new IllegalStateException("Already initialized");
        }
        LocaleStorage localeStorage = new LocaleStorage();
        LocaleManager localeManager = new LocaleManager(localeConfig, localeStorage, this);
        registerActivityLifecycleCallbacks(new ActivityCallbacksWrapper(new ActivityLocaleCallbacks(localeManager)));
        registerComponentCallbacks(new ComponentCallbacksWrapper(new ConfigChangeLocaleCallbacks(localeManager, this)));
        Locale locale;
        // When following the system, the locale the manager read from the system is used;
        // otherwise the one held by the config is used. That locale is then set on the config and
        // applied to this context through localeStorage.
        if (localeConfig.isFollowingSystem()) {
            locale = localeManager.systemLocale;
        } else {
            locale = localeConfig.getLocale();
        }
        localeConfig.setLocale(locale);
        localeStorage.applyLocale(this, locale);
        // Assigned only after both callback sets are registered and the locale is applied, so the
        // guard above trips only after a completed earlier setup; if an earlier step throws,
        // instance stays unset.
        LocaleManager.instance = localeManager;

        // Apply the stored setting unless it matches the default.
        String updateValue = AppSettings.getStringPref(AppSettings.languageKey, getApp().getString(R.string.pref_default_update_value));
        // The default string is both the fallback and the comparison value, so a missing
        // preference takes the followSystemLocale branch, and any other stored string is passed to
        // ClockUtils.scheduleUpdate.
        if (getString(R.string.pref_default_update_value).equals(updateValue)) {
            LocaleManager.getInstance().followSystemLocale(this);
        } else {
            ClockUtils.scheduleUpdate(this, updateValue);
        }

        // Set night mode
        AppCompatDelegate.setDefaultNightMode(AppSettings.getNightMode());

        // Fetch first install time.
        long firstInstallTime = System.currentTimeMillis();
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Only used in the log below; if getPackageInfo throws, the value stays the current
            // time.
            firstInstallTime = packageInfo.firstInstallTime;
        } catch (Exception e) {
            // fall back to current time.
            Timber.e(e);
        }
        Timber.d("firstInstallTime: %s", firstInstallTime);

        // Initialize settings.
        if (AppSettings.hasPref("pref_dimming_timeout_key")) {
            AppSettings.removePref("pref_dimming_timeout_key");
            // Legacy keys are folded into minTimeoutKey: the dimming key maps to 10 and the idle
            // key copies its stored value. Because the idle branch runs second, its value wins
            // when both keys exist; for example, an idle value of 30 leaves 30.
            AppSettings.saveInt(AppSettings.minTimeoutKey, 10);
        }
        if (AppSettings.hasPref("pref_idle_timeout_key")) {
            int idle = AppSettings.getIntPref("pref_idle_timeout_key");
            AppSettings.removePref("pref_idle_timeout_key");
            AppSettings.saveInt(AppSettings.minTimeoutKey, idle);
        }
        // The default of 10 is written only when no legacy key and no earlier run has set the key,
        // so existing values are kept.
        if (!AppSettings.hasPref(AppSettings.minTimeoutKey)) {
            AppSettings.saveInt(AppSettings.minTimeoutKey, 10);
        }

        // Initialize accessibility
        RootAccess rootAccess = RootAccess.getInstance();
        // AsyncTask.execute queues the task on AsyncTask's serial background executor, so onCreate
        // does not wait for it.
        AsyncTask.execute(new RootAccessTask(rootAccess, 0));

        // Init firebase
        analytics = FirebaseAnalytics.getInstance(this);
        // Must follow the assignment above, since updateAnalyticsConsent reads instance.analytics
        // and skips a null one.
        updateAnalyticsConsent();
    }
}

/*
 * Keeps LastShown's package name and timestamp pointing at the app in the foreground, using one
 * shared instance. update() chooses the source. With usage access, it reads the last ten seconds
 * of usage events on the calling thread. Otherwise, if root is granted, it queues a run of the
 * activity manager dump through su on a background thread and parses the resumed activity's
 * package from it. The rootQueryRunning flag is set before queuing and cleared when the dump ends,
 * and update() queues no new dump while it is set.
 */
package monitor;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.AsyncTask;

import com.cyneren.acescreen.App;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import root.RootAccess;
import app.system.LastShown;
import app.system.Permissions;
import timber.log.Timber;

/**
 * Tracks the foreground app into LastShown, through usage-stats events or, with root, through
 * the activity manager's dump. Enabled means root access is granted (the root screen-off method).
 */
public class ForegroundMonitor {
    public static final long LOOKBACK_MILLIS = 10000L;
    /**
     * Captures the package before the slash on a resumed-activity line. For "mResumedActivity:
     * ActivityRecord{1a u0 com.example.app/.Main t5}" the lazy part stops at the space before
     * "com.example.app/", since no earlier word is followed by a slash.
     */
    public static final Pattern RESUMED_ACTIVITY = Pattern.compile("(?:mResumedActivity|topResumedActivity).*? ([\\w.]+)/");

    public static volatile ForegroundMonitor instance;
    public volatile boolean rootQueryRunning;

    public static ForegroundMonitor getInstance() {
        if (instance == null) {
            synchronized (ForegroundMonitor.class) {
                if (instance == null) {
                    instance = new ForegroundMonitor();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return RootAccess.getInstance().isActive();
    }

    public void update() {
        if (Permissions.hasUsageStatsAccess()) {
            updateFromUsageStats();
        } else if (isEnabled() && !rootQueryRunning) {
            rootQueryRunning = true;
            AsyncTask.execute(this::updateFromRoot);
        }
    }

    public void updateFromUsageStats() {
        UsageStatsManager manager = (UsageStatsManager) App.getApp().getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return;
        }
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(now - LOOKBACK_MILLIS, now);
        if (events == null) {
            return;
        }
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.getNextEvent(event)) {
            // The stored timestamp filters out older switches. Because the test is >=, an event at
            // the same millisecond still replaces the stored one, and the last qualifying event in
            // the loop is the one kept.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND && event.getTimeStamp() >= LastShown.timestamp) {
                LastShown.packageName = event.getPackageName();
                LastShown.timestamp = event.getTimeStamp();
            }
        }
    }

    public void updateFromRoot() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"su", "-c", "dumpsys activity activities"});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher matcher = RESUMED_ACTIVITY.matcher(line);
                    if (matcher.find()) {
                        LastShown.packageName = matcher.group(1);
                        // This is the time of reading, not of the switch, because the dump line
                        // carries no time.
                        LastShown.timestamp = System.currentTimeMillis();
                        break;
                    }
                }
            }
            process.waitFor();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            if (process != null) {
                process.destroy();
            }
            // Cleared in finally, so a failed or thrown query does not block later root updates.
            rootQueryRunning = false;
        }
    }
}

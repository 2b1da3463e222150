/*
 * Each instance creates one of each service at construction and hands out the same objects through
 * its getters. All callers of one instance therefore share a single log, preferences, screen
 * tracker and event list. Config answers flag queries from a map of overrides, the screen tracker
 * remembers one previous screen, and the event logger appends copies of event bundles to a list.
 */
package measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The services a measurement session uses: config flags, log, preferences, screen tracking and
 * the event logger. Events are kept in memory only; nothing is sent anywhere.
 */
public final class MeasurementServices {
    public final Config config = new Config();
    private final Log log = new Log();
    private final Preferences preferences = new Preferences();
    private final ScreenTracker screenTracker = new ScreenTracker();
    private final EventLogger eventLogger = new EventLogger();

    public Log getLog() {
        return log;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public ScreenTracker getScreenTracker() {
        return screenTracker;
    }

    public EventLogger getEventLogger() {
        return eventLogger;
    }

    public static final class Config {
        public final Map<String, Boolean> overrides = new HashMap<>();
        public boolean disabled;

        public boolean isEnabled(String appId, Flags.Flag flag) {
            // An override stored under the flag's name wins; with the map empty, both Flags answer
            // true.
            Boolean value = overrides.get(flag.name);
            return value != null ? value : flag.defaultValue;
        }

        public boolean isDisabled() {
            return disabled;
        }
    }

    public static final class Log {
        public final Level verbose = new Level(android.util.Log.VERBOSE);
    }

    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            // Every message goes to the platform log under the tag "FA" at this level's priority.
            android.util.Log.println(priority, "FA", message);
        }
    }

    public static final class Preferences {
        /**
         * Because this flag is an AtomicBoolean, it can be read and changed from several threads
         * without a lock.
         */
        public final AtomicBoolean backgrounded = new AtomicBoolean(false);
    }

    public static final class Screen {
        public String name;
        public String className;
        public long id;
    }

    public static final class ScreenTracker {
        private Screen current;
        private Screen previous;

        public void setCurrentScreen(Screen screen) {
            // Only one screen back is kept, so showing a third screen drops the first.
            previous = current;
            current = screen;
        }

        /** The current screen, or the last one shown if {@code orPrevious} and none is current. */
        public Screen getCurrentScreen(boolean orPrevious) {
            // For example, after setCurrentScreen(a) then setCurrentScreen(null),
            // getCurrentScreen(true) gives a and getCurrentScreen(false) gives null.
            return current != null || !orPrevious ? current : previous;
        }
    }

    public static final class EventLogger {
        public final List<Bundle> events = new ArrayList<>();

        public synchronized void logEvent(String origin, String name, long timestamp, Bundle params) {
            // The parameters are copied into a new bundle, so the caller's bundle is untouched;
            // the origin, name and timestamp keys then overwrite any entries with those keys in
            // the copy.
            Bundle event = new Bundle(params);
            event.putString("origin", origin);
            event.putString("name", name);
            event.putLong("timestamp", timestamp);
            events.add(event);
        }
    }
}

package logging;

import android.util.Log;
import java.util.Locale;

/** The app's one logger: static helpers plus one {@link Forest} instance under the names callers use. */
public final class AppLogger {
    private static final String TAG = "AppLogger";

    public static final Forest forest = new Forest();
    public static final Forest log = forest;
    public static final Forest logger = forest;
    public static final Forest instance = forest;
    public static final Forest tree = forest;

    private AppLogger() {
    }

    public static void log(Throwable t) {
        forest.e(t, null);
    }

    public static void report(Throwable t) {
        forest.e(t, null);
    }

    public static void logException(Throwable t) {
        forest.e(t, null);
    }

    public static void logError(Throwable t) {
        forest.e(t, null);
    }

    public static void error(Throwable t) {
        forest.e(t, null);
    }

    public static final class Forest {
        private static String format(String message, Object... args) {
            if (message == null) {
                return "";
            }
            return args == null || args.length == 0 ? message : String.format(Locale.US, message, args);
        }

        private static void print(int priority, Throwable t, String message, Object... args) {
            String text = format(message, args);
            if (t != null) {
                text = text.isEmpty() ? Log.getStackTraceString(t) : text + "\n" + Log.getStackTraceString(t);
            }
            Log.println(priority, TAG, text);
        }

        public void d(String message, Object... args) { print(Log.DEBUG, null, message, args); }
        public void i(String message, Object... args) { print(Log.INFO, null, message, args); }
        public void w(String message, Object... args) { print(Log.WARN, null, message, args); }
        public void w(Throwable t, String message, Object... args) { print(Log.WARN, t, message, args); }
        public void e(String message, Object... args) { print(Log.ERROR, null, message, args); }
        public void e(Throwable t, String message, Object... args) { print(Log.ERROR, t, message, args); }

        public void debug(String message, Object... args) { d(message, args); }
        public void info(String message, Object... args) { i(message, args); }
        public void warn(String message, Object... args) { w(message, args); }
        public void warning(Throwable t, String message, Object... args) { w(t, message, args); }
        public void error(Throwable t, String message, Object... args) { e(t, message, args); }
        public void log(String message, Object... args) { d(message, args); }
        public void write(String message, Object... args) { d(message, args); }
    }
}

/*
 * Reads the response code and the debug message out of Play Billing's result bundles. When a
 * bundle or an entry is missing or of the wrong type, it falls back to fixed values and logs under
 * the caller's tag.
 */
package playbilling;

import android.os.Bundle;
import android.util.Log;

/** Play Billing's internal helpers: logging and reading the service's response bundles. */
public final class BillingHelper {
    public static final int count = Runtime.getRuntime().availableProcessors();

    private BillingHelper() {
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    /** The bundle's RESPONSE_CODE; ERROR (6) for a missing bundle or code of another type. */
    public static int getResponseCode(Bundle bundle, String tag) {
        if (bundle == null) {
            logWarning(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            logInfo(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
            // A bundle without RESPONSE_CODE counts as 0, which is success, and this is logged
            // only at info level.
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        logWarning(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        // A code stored as another type, such as a Long, is not unboxed and gives 6, the same as a
        // null bundle.
        return 6;
    }

    /** The bundle's DEBUG_MESSAGE, or "" if there is none. */
    public static String getDebugMessage(Bundle bundle, String tag) {
        if (bundle == null) {
            logWarning(tag, "Unexpected null bundle received!");
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        if (message == null) {
            logInfo(tag, "getDebugMessageFromBundle() got null response code, assuming OK");
            // Every fallback in this method is the empty string, so callers never get null.
            return "";
        }
        if (message instanceof String) {
            return (String) message;
        }
        logWarning(tag, "Unexpected type for debug message: " + message.getClass().getName());
        return "";
    }
}

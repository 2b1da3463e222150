/*
 * Declares the calls a measurement backend answers: event logging with an origin, and session
 * start and end per package. It also covers conditional properties that can be listed, set and
 * cleared, user properties by origin and prefix, and the current screen and app identifiers.
 */
package common;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/** The measurement API as the analytics SDK calls it (events, sessions, properties, ids). */
public interface AnalyticsApi {
    void logEvent(String origin, String name, Bundle params);

    void beginSession(String packageName);

    List<Bundle> getConditionalProperties(String name, String prefix);

    void setConditionalProperty(Bundle property);

    int getMaxProperties(String origin);

    String getScreenClass();

    String getInstanceId();

    String getAppId();

    Map<String, Object> getUserProperties(String origin, String prefix, boolean includeInternal);

    long generateId();

    String getScreenName();

    void clearConditionalProperty(String name, String prefix, Bundle params);

    void endSession(String packageName);
}

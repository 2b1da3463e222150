/*
 * Two measurement flags, both on by default; MeasurementServices.Config looks them up by name in
 * its overrides map and falls back to these defaults.
 */
package measurement;

/** Measurement feature flags with their defaults. */
public final class Flags {
    public static final Flag TRACK_BACKGROUND_STATE = new Flag("measurement.track_background_state", true);
    public static final Flag LOG_ENGAGEMENT_TIME = new Flag("measurement.log_engagement_time", true);

    private Flags() {
    }

    public static final class Flag {
        public final String name;
        public final boolean defaultValue;

        public Flag(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }
    }
}

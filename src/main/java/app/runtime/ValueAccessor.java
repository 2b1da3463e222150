/*
 * Read access to a duration, label, ratio, timestamp and enabled flag.
 */
package app.runtime;

public interface ValueAccessor {
    long getDuration();

    String getLabel();

    double getRatio();

    long getTimestamp();

    boolean isEnabled();
}

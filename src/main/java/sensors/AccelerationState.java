package sensors;

import androidx.lifecycle.MutableLiveData;

import java.time.Duration;
import java.time.Instant;

/**
 * Accelerometer state written by SensorService: availability, registration, the last sample and
 * the last time the acceleration reached the motion threshold.
 */
public class AccelerationState {
    /**
     * Motion counts for 1 second after the last reading at or above the threshold.
     */
    public static final long MOTION_WINDOW_MILLIS = 1000L;

    public static volatile boolean available;
    public static volatile boolean active;
    public static volatile AccelerationSample value;
    public static final MutableLiveData<AccelerationSample> liveData = new MutableLiveData<>();
    public static volatile Instant lastAboveThreshold;

    public static boolean detectsMotion() {
        // Read once into a local so the null check and the duration use the same value.
        Instant last = lastAboveThreshold;
        // Inclusive: a reading exactly 1000 ms ago still counts as motion.
        return last != null && Duration.between(last, Instant.now()).toMillis() <= MOTION_WINDOW_MILLIS;
    }

    public static String describe() {
        return detectsMotion() ? "motion" : "still";
    }
}

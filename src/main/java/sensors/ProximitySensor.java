package sensors;

/**
 * Proximity state written by SensorService; value is true when something is near, null before the
 * first reading.
 */
public class ProximitySensor {
    public static volatile boolean available;
    public static volatile boolean active;
    /**
     * Boxed so that null can mean no reading yet, which false could not.
     */
    public static volatile Boolean value;
}

package sensors;

/**
 * Pitch and roll in degrees, both as absolute values: pitch 0..90, roll 0..180 (180 = face down).
 */
public class OrientationReading {
    public final double pitch;
    public final double roll;

    /**
     * Stores the values exactly as given, so callers must pass absolute degrees.
     */
    public OrientationReading(double pitch, double roll) {
        this.pitch = pitch;
        this.roll = roll;
    }
}

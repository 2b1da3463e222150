package sensors;

/**
 * One linear-acceleration reading in m/s², with its magnitude.
 */
public class AccelerationSample {
    public final float x;
    public final float y;
    public final float z;
    public final float acceleration;

    public AccelerationSample(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        // Euclidean magnitude, e.g. (3, 4, 0) gives 5 m/s².
        this.acceleration = (float) Math.sqrt(x * x + y * y + z * z);
    }
}

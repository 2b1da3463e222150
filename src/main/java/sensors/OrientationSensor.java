/*
 * Converts {azimuth, pitch, roll} radians into a reading in absolute degrees and drops the
 * azimuth. It publishes the reading both in a volatile field and through LiveData.
 */
package sensors;

import androidx.lifecycle.MutableLiveData;

/**
 * Orientation state written by SensorService from SensorManager.getOrientation output.
 */
public class OrientationSensor {
    public static volatile boolean available;
    public static volatile boolean active;
    public static volatile OrientationReading value;
    public static final MutableLiveData<OrientationReading> liveData = new MutableLiveData<>();

    /**
     * Takes {azimuth, pitch, roll} in radians.
     */
    public static void update(float[] orientationRad) {
        OrientationReading reading = new OrientationReading(
                Math.abs(Math.toDegrees(orientationRad[1])),
                Math.abs(Math.toDegrees(orientationRad[2])));
        value = reading;
        // setValue must run on the main thread, so update() must run there too.
        liveData.setValue(reading);
    }
}

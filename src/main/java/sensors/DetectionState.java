package sensors;

/**
 * The verdict of the last raw-data tick, written by PersistentService: motion and faceDown are 0
 * or 1, active tells whether the device counts as in use.
 */
public class DetectionState {
    /**
     * Volatile so that readers on other threads see each tick's verdict without a lock.
     */
    public volatile int motion;
    public volatile int faceDown;
    public volatile boolean active;
}

package w4;

/**
 * Start/stop latch of a foreground service: a start in flight and a stop requested meanwhile.
 */
public class Logger {
    public final Class<?> serviceClass;
    public boolean startPending;
    public boolean stopPending;

    public Logger(Class<?> serviceClass) {
        this.serviceClass = serviceClass;
    }
}

package com.cyneren.acescreen.services;

/**
 * Start/stop latch of a foreground service: a start in flight and a stop requested meanwhile.
 */
public class ServiceStarter {
    /**
     * The service class this latch starts and stops; it is fixed for the latch's lifetime.
     */
    public final Class<?> serviceClass;
    public boolean startPending;
    public boolean stopPending;

    public ServiceStarter(Class<?> serviceClass) {
        this.serviceClass = serviceClass;
    }
}

package measurement;

import java.util.TimerTask;

/** Engagement timing: the last time engagement was counted, and the pending session timeout. */
public final class SessionTimer {
    public long lastUpdateTime;
    public boolean foreground;
    public boolean sessionExpired;
    /**
     * Only marks the session expired; it runs only once scheduled on a Timer, and a TimerTask can
     * be scheduled just once.
     */
    public final TimerTask timeoutTask = new TimerTask() {
        @Override
        public void run() {
            sessionExpired = true;
        }
    };

    /** Records a foreground/background change at {@code now}; engagement is counted up to now when asked. */
    public void update(boolean foreground, boolean logEngagement, long now) {
        this.foreground = foreground;
        if (logEngagement) {
            // Without logEngagement the state changes but the engagement start time stays as it
            // was.
            lastUpdateTime = now;
        }
    }
}

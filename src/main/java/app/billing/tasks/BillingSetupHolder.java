package app.billing.tasks;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * A pending billing-service setup: the connection being set up and the listener to tell how it
 * ended.
 */
public final class BillingSetupHolder {
    public Connection connection;
    public BillingClientStateListener stateListener;

    public void notifyResult(BillingResult result) {
        // stateListener must be set first; when it is null this throws NullPointerException
        // instead of reporting the result.
        stateListener.onBillingSetupFinished(result);
    }

    /** Connection state (0 disconnected, 1 connecting, 2 connected, 3 closed) and the bound service. */
    public static final class Connection {
        public int state;
        public Object listener;
    }
}

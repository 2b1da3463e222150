/*
 * Packs five different callbacks into one Runnable: each constructor stores its argument and a
 * kind number, and run switches on that number to pick the action. Kinds 0 to 3 answer a billing
 * callback with BillingResults.DEFAULT. Kind 4 records the app moving to the background and logs
 * an event with the engagement time.
 */
package app.billing.tasks;

import android.os.Bundle;

import com.android.billingclient.api.PurchasesResponseListener;
import com.cyneren.acescreen.models.billing.BillingDataSource;

import java.util.List;

import measurement.SessionRef;

import measurement.BackgroundEvent;
import measurement.BundleUtils;
import measurement.Flags;
import measurement.SessionTimer;
import app.billing.PurchaseResultHandler;

public final class SwitchRunnable implements Runnable {

    /**
     * Set only by the constructors: 0 setup holder, 1 purchase result handler, 2 purchases
     * listener, 3 data source, 4 background event.
     */
    public final int kind;

    public final Object with;

    public SwitchRunnable(PurchaseResultHandler with) {
        this.kind = 1;
        this.with = with;
    }

    public SwitchRunnable(BillingSetupHolder with) {
        this.kind = 0;
        this.with = with;
    }

    public SwitchRunnable(PurchasesResponseListener with) {
        this.kind = 2;
        this.with = with;
    }

    public SwitchRunnable(BillingDataSource with) {
        this.kind = 3;
        this.with = with;
    }

    public SwitchRunnable(BackgroundEvent with) {
        this.kind = 4;
        this.with = with;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0 -> {
                BillingSetupHolder h = ((BillingSetupHolder) this.with);
                // Resets the connection to state 0 and drops its listener before notifying, so the
                // holder's callback already sees the connection reset.
                h.connection.state = 0;
                h.connection.listener = null;
                h.notifyResult(BillingResults.DEFAULT);
            }
            case 1 -> ((PurchaseResultHandler) this.with)
                    .onAcknowledgePurchaseResponse(BillingResults.DEFAULT);
            // The listener gets the default result and an empty purchase list, never null.
            case 2 -> {
                List<Object> sharedList =
                        java.util.Collections.emptyList();
                ((PurchasesResponseListener) this.with)
                        .onQueryPurchasesResponse(
                                BillingResults.DEFAULT,
                                (List) java.util.Collections.emptyList());
            }
            // The second argument is passed as null, so the data source must accept a null value
            // here.
            case 3 -> ((BillingDataSource) this.with)
                    .onConsumeResponse(BillingResults.DEFAULT, null);
            // Reached only for kind 4, because the constructors set no other value.
            default -> {
                BackgroundEvent backgroundEvent = (BackgroundEvent) this.with;
                SessionRef wrapper = backgroundEvent.wrapper;
                // Despite the local name, this is the event's own time, later used as the
                // timestamp of the "_ab" event.
                long yesterdayStart = backgroundEvent.eventTime;
                long now = backgroundEvent.currentTime;
                wrapper.sessionManager.checkState();
                wrapper.sessionManager.services
                        .getLog().verbose.log("Application going to the background");
                {
                    boolean logEngagement = true;
                    if (wrapper.sessionManager.services
                            .config.isEnabled(null, Flags.TRACK_BACKGROUND_STATE)) {
                        // Sets the backgrounded preference only when that flag is on; the rest of
                        // the path does not depend on it.
                        wrapper.sessionManager.services
                                .getPreferences().backgrounded.set(true);
                    }
                    final Bundle bundle = new Bundle();
                    if (!wrapper.sessionManager.services
                            .config.isDisabled()) {
                        // Cancels the pending session timeout while the app is in the background.
                        wrapper.sessionManager.sessionTimer.timeoutTask.cancel();
                        if (wrapper.sessionManager.services
                                .config.isEnabled(null, Flags.LOG_ENGAGEMENT_TIME)) {
                            SessionTimer sessionTimer = wrapper.sessionManager.sessionTimer;
                            long lastTime = sessionTimer.lastUpdateTime;
                            // Moves the timer mark to now, so the next measurement starts here.
                            // For example, lastUpdateTime 1000 and now 4000 gives _et = 3000.
                            sessionTimer.lastUpdateTime = now;
                            // Engagement time since the last update
                            bundle.putLong("_et", now - lastTime);
                            BundleUtils.addScreenParams(
                                    wrapper.sessionManager.services
                                            .getScreenTracker().getCurrentScreen(true), bundle, true);
                        } else {
                            // With engagement logging off, the bundle gets no _et or screen
                            // values, and update is told not to log engagement.
                            logEngagement = false;
                        }
                        wrapper.sessionManager.sessionTimer.update(
                                false, logEngagement, now);
                    }
                    // Runs even when the config is disabled; in that case the "_ab" event carries
                    // an empty bundle.
                    wrapper.sessionManager.services
                            .getEventLogger().logEvent("auto", "_ab", yesterdayStart, bundle);
                }
            }
        }
    }
}

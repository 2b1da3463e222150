/*
 * Receives SKU details from live data and stores them on the store fragment: kind 0 writes the
 * annual plan, any other kind writes the lifetime plan, and each update then refreshes the plan
 * views. A null value clears the cached plan, which hides it on the refresh.
 */
package app.premium;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.SkuDetails;

public final class SkuDetailsObserver implements Observer {
    public final int kind;
    public final PremiumStoreFragment fragment;

    public SkuDetailsObserver(PremiumStoreFragment obj, int kind) {
        this.kind = kind;
        this.fragment = obj;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                PremiumStoreFragment fragment = this.fragment;
                fragment.annualDetails = (SkuDetails) value;
                fragment.refreshPlanViews();
                break;
            }
            default: {
                PremiumStoreFragment fragment = this.fragment;
                fragment.lifetimeDetails = (SkuDetails) value;
                fragment.refreshPlanViews();
                break;
            }
        }
    }

}

/*
 * Observer that PremiumManager.getPremiumStatus attaches to each of its three entitlement sources,
 * so a change on any of them triggers a recomputation over all three. It ignores the emitted value
 * and reads every source's current value inside updatePremiumStatus instead.
 */
package app.billing;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public final class PremiumStatusObserver implements Observer<Boolean> {
    public final MediatorLiveData<Boolean> premiumResult;

    public final LiveData<Boolean> monthlySource;
    public final LiveData<Boolean> annualSource;
    public final LiveData<Boolean> lifetimeSource;


    public final PremiumManager premiumManager;

    /**
     * 0 for monthly, 1 for annual and 2 for lifetime, as passed by getPremiumStatus; this class
     * never reads it.
     */
    public final int sourceIndex;

    @Override
    public final void onChanged(Boolean value) {
        premiumManager.updatePremiumStatus(premiumResult, monthlySource, annualSource, lifetimeSource);
    }

    public PremiumStatusObserver(PremiumManager premiumManager, MediatorLiveData<Boolean> premiumResult,
                                 LiveData<Boolean> monthlySource, LiveData<Boolean> annualSource,
                                 LiveData<Boolean> lifetimeSource, int sourceIndex) {
        this.sourceIndex = sourceIndex;
        this.premiumManager = premiumManager;
        this.premiumResult = premiumResult;
        this.monthlySource = monthlySource;
        this.annualSource = annualSource;
        this.lifetimeSource = lifetimeSource;
    }

}

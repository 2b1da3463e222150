/*
 * Chooses which of four premium fragments fills premium_container, and swaps it as the billing
 * state changes. onCreate takes the shared billing source and premium status from PremiumManager.
 * It registers one CallbackDispatcher observer on the premium status, on the billing-flow flag and
 * on each SKU details LiveData, then calls updateUi; onResume calls updateUi again. updateUi ranks
 * the states: ready, then syncing, then store, then no connection. It replaces the fragment only
 * when the class changes.
 */
package com.cyneren.acescreen.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import com.cyneren.acescreen.R;
import com.cyneren.acescreen.models.billing.BillingDataSource;

import app.billing.PremiumManager;
import app.callbacks.CallbackDispatcher;
import app.premium.NoConnectionFragment;
import app.premium.PremiumStoreFragment;
import app.premium.ReadyFragment;
import app.premium.SyncingFragment;
import app.ui.BaseActivity;
import app.ui.ClickHandler;

/**
 * The premium store window. It shows the store, a syncing screen while a purchase is in flight, a
 * no-connection screen while no product can be offered, and the ready screen once premium is owned.
 */
public class PremiumActivity extends BaseActivity
{
    public BillingDataSource billingDataSource;
    public LiveData<Boolean> premiumStatus;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        findViewById(R.id.close_button).setOnClickListener(new ClickHandler(this));

        PremiumManager manager = PremiumManager.getInstance();
        billingDataSource = manager.billingDataSource;
        premiumStatus = manager.getPremiumStatus();
        CallbackDispatcher observer = new CallbackDispatcher(this);
        // Observers are tied to this activity's lifecycle, so LiveData stops delivering to them
        // once the activity is destroyed.
        premiumStatus.observe(this, observer);
        billingDataSource.billingFlowInProcess.observe(this, observer);
        for (LiveData<?> details : billingDataSource.skuDetailsLiveDataMap.values())
        {
            details.observe(this, observer);
        }
        updateUi();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Recomputes on return, because a swap is skipped while state is saved and must be caught
        // up here.
        updateUi();
    }

    public void updateUi()
    {
        Fragment next;
        // Boolean.TRUE.equals treats a null, not yet loaded, value as false. The recent-purchase
        // window shows the ready screen even before the status LiveData reports ownership.
        if (PremiumManager.isWithinRecentPurchaseWindow() || Boolean.TRUE.equals(premiumStatus.getValue()))
        {
            next = new ReadyFragment();
        }
        else if (Boolean.TRUE.equals(billingDataSource.billingFlowInProcess.getValue()))
        {
            next = new SyncingFragment();
        }
        else if (hasDetails("annual_premium_subscription") || hasDetails("lifetime_premium"))
        {
            next = new PremiumStoreFragment();
        }
        else
        {
            next = new NoConnectionFragment();
        }

        FragmentManager manager = getSupportFragmentManager();
        Fragment current = manager.findFragmentById(R.id.premium_container);
        // Comparing classes keeps repeated updates from recreating the same screen. The
        // isStateSaved check avoids committing after onSaveInstanceState, which FragmentManager
        // rejects with an IllegalStateException.
        if (!manager.isStateSaved() && (current == null || current.getClass() != next.getClass()))
        {
            manager.beginTransaction().replace(R.id.premium_container, next).commit();
        }
    }

    public boolean hasDetails(String sku)
    {
        LiveData<?> details = billingDataSource.skuDetailsLiveDataMap.get(sku);
        // False both when the SKU has no entry in the map and when its details have not arrived
        // yet.
        return details != null && details.getValue() != null;
    }
}

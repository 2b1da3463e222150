/*
 * One click listener shared by many screens. Each constructor binds one target object and fixes a
 * type code from 0 to 13; onClick casts the target back by that code and runs the matching action.
 * The actions finish an activity, hide the veil overlay, open URLs, navigate between destinations,
 * launch the purchase flow, toggle device-admin status or open system settings screens. Type and
 * target are final, so a handler always acts on the object it was built with.
 */
package app.ui;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.billing.PremiumManager;
import app.premium.PremiumStoreFragment;
import app.premium.ReadyFragment;
import app.screentimeout.AccessibilityTimeoutFragment;
import app.screentimeout.AdminTimeoutFragment;
import app.settings.UsageStatsPermissionFragment;
import app.system.IntentHelper;
import app.system.Toaster;
import app.ui.splash.ExpiredFragment;
import app.ui.control.AppsControlFragment;
import app.ui.control.BatteryControlFragment;
import app.ui.control.TouchControlFragment;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.cyneren.acescreen.R;
import com.cyneren.acescreen.activities.PremiumActivity;
import com.cyneren.acescreen.models.DeviceAdminState;
import com.cyneren.acescreen.models.ScreenTimeoutManager;
import com.cyneren.acescreen.models.VeilOverlay;
import com.cyneren.acescreen.models.billing.BillingDataSource;
import com.cyneren.acescreen.ui.attribution.AttributionAdapter;
import com.cyneren.acescreen.ui.settings.DeviceAdminFragment;
import com.cyneren.acescreen.ui.settings.DockingFragment;

import java.util.ArrayList;

import timber.log.Timber;

public final class ClickHandler implements View.OnClickListener
{
    /**
     * Holds the object the constructor received; its runtime class must match the case that type
     * selects, or the cast in onClick throws ClassCastException.
     */
    public final Object target;
    /**
     * Set only by the constructors; it selects the branch taken in onClick.
     */
    public final int type;

    public ClickHandler(AdminTimeoutFragment adminTimeoutFragment)
    {
        this.type = 13;
        this.target = adminTimeoutFragment;
    }

    public ClickHandler(AccessibilityTimeoutFragment accessibilityTimeoutFragment)
    {
        this.type = 12;
        this.target = accessibilityTimeoutFragment;
    }

    public ClickHandler(UsageStatsPermissionFragment usageAccessFragment)
    {
        this.type = 11;
        this.target = usageAccessFragment;
    }

    public ClickHandler(DockingFragment dockingFragment)
    {
        this.type = 10;
        this.target = dockingFragment;
    }

    public ClickHandler(DeviceAdminFragment deviceAdminFragment)
    {
        this.type = 9;
        this.target = deviceAdminFragment;
    }

    public ClickHandler(PremiumStoreFragment premiumStoreFragment)
    {
        this.type = 8;
        this.target = premiumStoreFragment;
    }

    public ClickHandler(final ReadyFragment readyFragment)
    {
        this.type = 7;
        this.target = readyFragment;
    }

    public ClickHandler(final TouchControlFragment touchControlFragment)
    {
        this.type = 6;
        this.target = touchControlFragment;
    }

    public ClickHandler(final BatteryControlFragment batteryControlFragment)
    {
        this.type = 5;
        this.target = batteryControlFragment;
    }

    public ClickHandler(final AppsControlFragment appsControlFragment)
    {
        this.type = 4;
        this.target = appsControlFragment;
    }

    public ClickHandler(final AttributionAdapter.AttributionItem attributionItem)
    {
        this.type = 3;
        this.target = attributionItem;
    }

    public ClickHandler(final ExpiredFragment expiredFragment)
    {
        this.type = 2;
        this.target = expiredFragment;
    }

    public ClickHandler(final VeilOverlay veilOverlay)
    {
        this.type = 1;
        this.target = veilOverlay;
    }

    public ClickHandler(final PremiumActivity premiumActivity)
    {
        this.type = 0;
        this.target = premiumActivity;
    }

    @Override
    public final void onClick(View view)
    {
        // Stays null unless a plan radio button is checked in the store case; a null value skips
        // the purchase.
        String skuId = null;
        switch (type)
        {
            case 0:
                ((PremiumActivity) target).finish();
                break;

            case 1:
                VeilOverlay veilOverlay = (VeilOverlay) target;
                // The tap is reported to the screen-timeout manager as user activity before the
                // overlay is hidden.
                ScreenTimeoutManager.getInstance().onUserActivity();
                veilOverlay.hide();
                break;

            case 2:
                ExpiredFragment expiredFragment = (ExpiredFragment) target;
                IntentHelper.openUrl(expiredFragment.getContext(), expiredFragment.getString(R.string.release_update_url));
                break;

            case 3:
                // The URL comes from the attribution item bound at construction, opened with the
                // clicked view's context.
                IntentHelper.openUrl(view.getContext(), ((AttributionAdapter.AttributionItem) target).url);
                break;

            case 4:
                // Cases 4, 5, 6 and 10 each find the NavController from the fragment's root view
                // and navigate with no arguments or options.
                Navigation.findNavController(((AppsControlFragment) target).root).navigate(R.id.nav_app_picker, null, null);
                break;

            case 5:
                Navigation.findNavController(((BatteryControlFragment) target).root).navigate(R.id.nav_docking, null, null);
                break;

            case 6:
                Navigation.findNavController(((TouchControlFragment) target).rootView).navigate(R.id.nav_checklist, null, null);
                break;

            case 7:
                ((ReadyFragment) target).closeHostActivity();
                break;

            case 8:
                PremiumStoreFragment premiumStoreFragment = (PremiumStoreFragment) target;
                // Inside the recent-purchase window, the purchase is not offered again: the user
                // is told it is already bought and the store's host activity closes.
                if (PremiumManager.isWithinRecentPurchaseWindow())
                {
                    Toaster.showToast(R.string.store_already_purchased);
                    premiumStoreFragment.closeHostActivity();
                }
                else
                {
                    // The second radio maps to the annual subscription and the fourth to the
                    // lifetime product; for example, with the fourth checked skuId becomes
                    // "lifetime_premium". With neither checked, the click ends here.
                    if (((RadioButton) premiumStoreFragment.binding.secondView).isChecked())
                    {
                        skuId = "annual_premium_subscription";
                    }
                    else if (((RadioButton) premiumStoreFragment.binding.fourthView).isChecked())
                    {
                        skuId = "lifetime_premium";
                    }

                    // The fragment must still have an activity, because the billing flow is
                    // launched from it.
                    if (skuId != null && premiumStoreFragment.getActivity() != null)
                    {
                        BillingDataSource billingDataSource = PremiumManager.getInstance().billingDataSource;
                        FragmentActivity activity = premiumStoreFragment.getActivity();
                        // The map holds one LiveData per product id. A missing entry ends the
                        // click silently, while a null value is logged.
                        LiveData skuDetailsLiveData = billingDataSource.skuDetailsLiveDataMap.get(skuId);
                        if (skuDetailsLiveData != null)
                        {
                            SkuDetails skuDetails = (SkuDetails) skuDetailsLiveData.getValue();
                            if (skuDetails != null)
                            {
                                BillingFlowParams.Builder paramsBuilder = BillingFlowParams.newBuilder();
                                ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
                                skuDetailsList.add(skuDetails);
                                // The builder gets the single details object; the list only ever
                                // holds that one entry.
                                paramsBuilder.setSkuDetails(skuDetailsList.get(0));
                                BillingResult billingResult = billingDataSource.billingClient.launchBillingFlow(activity, paramsBuilder.build());
                                // Response code 0 is the billing library's OK. Only then is
                                // billingFlowInProcess set to true; any other code is logged with
                                // its debug message.
                                if (billingResult.getResponseCode() == 0)
                                {
                                    billingDataSource.billingFlowInProcess.setValue(Boolean.TRUE);
                                }
                                else
                                {
                                    Timber.d("Billing failed: %s", billingResult.getDebugMessage());
                                }
                            }
                            else
                            {
                                Timber.d("SkuDetails not found for: %s", skuId);
                            }
                        }
                    }
                }
                break;

            case 9:
                DeviceAdminFragment deviceAdminFragment = (DeviceAdminFragment) target;
                // Toggles admin status. When the app is already an admin, the active admin is
                // removed and any failure is logged. Otherwise the system is asked to add it, with
                // the explanation string shown to the user.
                if (DeviceAdminState.getInstance().isDeviceAdmin())
                {
                    DeviceAdminState adminStore = DeviceAdminState.getInstance();
                    try
                    {
                        adminStore.devicePolicyManager.removeActiveAdmin(adminStore.adminComponent);
                    }
                    catch (final Exception e)
                    {
                        Timber.e(e);
                    }
                }
                else
                {
                    Intent launch = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    launch.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, DeviceAdminState.getInstance().adminComponent);
                    launch.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, deviceAdminFragment.getString(R.string.admin_explanation));
                    // The result of the add-admin screen returns to the fragment through
                    // adminLauncher.
                    deviceAdminFragment.adminLauncher.launch(launch, null);
                }
                break;

            case 10:
                Navigation.findNavController(((DockingFragment) target).rootView).navigate(R.id.nav_idle_timeout, null, null);
                break;

            case 11:
                // Any exception from opening usage-access settings, such as no activity handling
                // the action, is logged instead of propagating.
                Fragment fragment = (UsageStatsPermissionFragment) target;
                try
                {
                    fragment.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                }
                catch (final Exception e)
                {
                    Timber.e(e);
                }
                break;

            case 12:
                ((AccessibilityTimeoutFragment) target).startActivity(
                        new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                break;

            // Reached only by type 13, the AdminTimeoutFragment constructor.
            default:
                AdminTimeoutFragment adminTimeoutFragment = (AdminTimeoutFragment) target;
                NavController navController = Navigation.findNavController(adminTimeoutFragment.rootView);
                Bundle arguments = new Bundle();
                // Unlike the other navigation cases, this one passes an argument bundle to its
                // destination.
                arguments.putBoolean("back_on_result", true);
                navController.navigate(R.id.nav_device_admin, arguments, null);
                break;
        }
    }
}

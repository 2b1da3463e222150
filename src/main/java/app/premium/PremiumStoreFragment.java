/*
 * Store screen offering an annual subscription and a lifetime purchase. onCreateView binds the
 * layout views by id, onViewCreated observes the two SKU detail live data entries, and every
 * update, plan change or resume calls refreshPlanViews, which rebuilds visibility and text from
 * the cached SKU details and the checked radio button. The cached details and trial strings are
 * shared state that the observers write and the refresh reads.
 */
package app.premium;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import app.billing.PremiumManager;
import layoutbinding.SplashBinding;
import timber.log.Timber;
import androidx.core.text.HtmlCompat;
import app.ui.ClickHandler;
import app.ui.control.ControlActionListener;
import app.ui.splash.BaseScreenFragment;
import androidx.viewbinding.ViewBindings;

import com.android.billingclient.api.SkuDetails;
import com.cyneren.acescreen.R;

import java.time.Duration;
import java.util.Locale;

public class PremiumStoreFragment extends BaseScreenFragment {

    public SplashBinding binding;

    public static final int REQUEST_CODE;

    /**
     * Set by SkuDetailsObserver; while null, that plan's radio button stays hidden.
     */
    public SkuDetails annualDetails;
    public SkuDetails lifetimeDetails;
    /**
     * Computed in refreshPlanViews from the annual trial length and kept, so later refreshes reuse
     * it once the annual button is checked.
     */
    public String trialButtonText;
    public String trialDescription;

    static {
        REQUEST_CODE = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_premium_store, container, false);

        // i always holds the id currently being looked up, so on failure the exception names the
        // first view that was not found.
        int i = R.id.details_text;

        TextView detailsText = (TextView) ViewBindings.findChildViewById(rootView, i);
        if (detailsText != null) {
            i = R.id.purchase_button;

            Button purchaseButton = (Button) ViewBindings.findChildViewById(rootView, i);
            if (purchaseButton != null) {
                i = R.id.radioAnnual;

                RadioButton radioAnnual = (RadioButton) ViewBindings.findChildViewById(rootView, i);
                if (radioAnnual != null) {
                    i = R.id.radioLifetime;

                    RadioButton radioLifetime = (RadioButton) ViewBindings.findChildViewById(rootView, i);
                    if (radioLifetime != null) {
                        i = R.id.radio_products;

                        RadioGroup radioProducts = (RadioGroup) ViewBindings.findChildViewById(rootView, i);
                        if (radioProducts != null) {
                            i = R.id.restore_button;

                            Button restoreButton = (Button) ViewBindings.findChildViewById(rootView, i);
                            if (restoreButton != null) {
                                // Only reached when all six views were found.
                                binding = new SplashBinding((LinearLayout) rootView, detailsText, purchaseButton, radioAnnual, radioLifetime, radioProducts, restoreButton);

                                radioProducts.setOnCheckedChangeListener(new PlanSelectionListener(this));

                                ((Button) binding.fifthView).setOnClickListener(new ClickHandler(this));
                                ((Button) binding.thirdView).setOnClickListener(ControlActionListener.SHOW_MESSAGE_ACTION);

                                return (LinearLayout) binding.root;
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; getResourceName turns that id into its
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onResume() {
        // Calls super.onResume and then redraws, so the views reflect the current plan state
        // whenever onResume runs.
        super.onResume();
        refreshPlanViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The observers use the view lifecycle owner, so updates stop once the view is destroyed;
        // each observer caches its SKU details and then refreshes.
        rootView = view;

        ((LiveData<SkuDetails>) PremiumManager.getInstance().billingDataSource.skuDetailsLiveDataMap.get("annual_premium_subscription"))
                .observe(getViewLifecycleOwner(), new SkuDetailsObserver(this, 0));

        ((LiveData<SkuDetails>) PremiumManager.getInstance().billingDataSource.skuDetailsLiveDataMap.get("lifetime_premium"))
                .observe(getViewLifecycleOwner(), new SkuDetailsObserver(this, 1));
    }

    /**
     * Starts by hiding both plan buttons, the purchase button and the details text, then shows
     * only what the cached data and the checked button allow, so repeated calls with the same
     * state give the same result.
     */
    public final void refreshPlanViews() {
        ((RadioButton) binding.secondView).setVisibility(View.GONE);
        ((RadioButton) binding.fourthView).setVisibility(View.GONE);
        ((Button) binding.fifthView).setVisibility(View.GONE);
        ((TextView) binding.firstView).setVisibility(View.GONE);

        // The label is HTML: the bold plan name, then the price and yearly suffix on a second
        // line, rendered below through HtmlCompat.
        if (annualDetails != null) {
            String planInfo = String.format(
                    Locale.getDefault(),
                    "<b>%s</b><br>%s / %s",
                    getString(R.string.store_annual_plan),
                    annualDetails.getPrice(),
                    getString(R.string.store_yearly_suffix)
            );

            long duration = 0;
            String tempTrial = annualDetails.getFreeTrialPeriod();

            // getFreeTrialPeriod gives an ISO 8601 period or an empty string, and an empty one
            // keeps the duration at 0.
            if (!tempTrial.isEmpty()) {
                try {
                    // Duration.parse accepts only day and time forms such as P7D or PT72H; a
                    // period with weeks, months or years such as P1W throws, is logged, and leaves
                    // the duration at 0.
                    duration = Duration.parse(tempTrial).toDays();
                } catch (Exception e) {
                    Timber.e(e);
                }
            }

            // Trials shorter than 3 days, including no trial, get the plain buy texts; P7D, for
            // example, gives 7, which selects the trial texts and appends the day count to the
            // plan label.
            if (duration < 3) {
                trialDescription = String.format(Locale.getDefault(), "%s %s", getString(R.string.store_trial_none), getString(R.string.store_trailing_note));
                trialButtonText = getString(R.string.store_annual_buy);
            } else {
                trialDescription = String.format(Locale.getDefault(), "%s %s", getString(R.string.store_trial_offered), getString(R.string.store_trailing_note));
                trialButtonText = getString(R.string.store_annual_try);
                planInfo = String.format(
                        Locale.getDefault(),
                        "%s<br>%s %s",
                        planInfo,
                        getString(R.string.store_free_trial_days),
                        duration);
            }

            ((RadioButton) binding.secondView).setText(HtmlCompat.fromHtml(planInfo, 63));
            ((RadioButton) binding.secondView).setVisibility(View.VISIBLE);

            // -1 means no button is checked, so the annual plan becomes the default selection the
            // first time it appears.
            if (((RadioGroup) binding.sixthView).getCheckedRadioButtonId() == -1) {
                ((RadioButton) binding.secondView).setChecked(true);
            }
        }

        // The lifetime plan has no trial handling; its label is just the price with the one-time
        // suffix.
        if (lifetimeDetails != null) {
            String planInfo = String.format(
                    Locale.getDefault(),
                    "<b>%s</b><br>%s / %s",
                    getString(R.string.store_lifetime_plan),
                    lifetimeDetails.getPrice(),
                    getString(R.string.store_one_time_suffix)
            );

            ((RadioButton) binding.fourthView).setText(HtmlCompat.fromHtml(planInfo, 63));
            ((RadioButton) binding.fourthView).setVisibility(View.VISIBLE);
        }

        // The purchase button and the details follow the checked plan; trialButtonText stays null
        // until a refresh has run with annual details present.
        if (((RadioButton) binding.secondView).isChecked()) {
            if (trialButtonText != null) {
                ((Button) binding.fifthView).setText(trialButtonText);
                ((Button) binding.fifthView).setVisibility(View.VISIBLE);
            }

            if (annualDetails != null) {
                ((TextView) binding.firstView).setText(trialDescription);
                ((TextView) binding.firstView).setVisibility(View.VISIBLE);
            }
        }

        // The lifetime plan uses fixed resource strings rather than SKU data.
        if (((RadioButton) binding.fourthView).isChecked()) {
            ((Button) binding.fifthView).setText(R.string.store_lifetime_purchase);
            ((Button) binding.fifthView).setVisibility(View.VISIBLE);
            ((TextView) binding.firstView).setText(R.string.store_lifetime_details);
            ((TextView) binding.firstView).setVisibility(View.VISIBLE);
        }
    }
}

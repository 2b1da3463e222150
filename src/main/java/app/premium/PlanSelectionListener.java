/*
 * Redraws the store fragment's plan views whenever the checked radio button changes; the group and
 * the checked id are not used, so every change triggers a full refresh.
 */
package app.premium;

import android.widget.RadioGroup;

public final class PlanSelectionListener implements RadioGroup.OnCheckedChangeListener  {
    public final PremiumStoreFragment fragment;

    public PlanSelectionListener(PremiumStoreFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int i) {
        onCheckedChanged(fragment, group, i);
    }

    private static void onCheckedChanged(PremiumStoreFragment fragment, RadioGroup group, int checkedId){
        int requestCode = PremiumStoreFragment.REQUEST_CODE;
        fragment.refreshPlanViews();
    }
}

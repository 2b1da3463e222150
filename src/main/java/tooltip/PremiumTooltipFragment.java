/*
 * Fills the shared tooltip layout for the premium case with the warning background, a premium icon
 * tinted yellow, and the premium title and details. Its action opens PremiumActivity directly
 * instead of broadcasting.
 */
package tooltip;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;
import com.cyneren.acescreen.activities.PremiumActivity;

public class PremiumTooltipFragment extends TooltipFragment {

    @Override
    public void onViewCreated(
            View viewCreated, 
            Bundle bundle
    ) {
        // Depends on onCreateView having filled binding; firstView stays visible, so the close
        // view still dismisses.
        this.rootView = viewCreated;
        ((ConstraintLayout) this.binding.thirdView).setBackgroundResource(R.drawable.bg_tooltip_warning);
        ((ImageView) this.binding.secondView).setImageResource(R.drawable.ic_tooltip_premium);
        Drawable drawable = ((ImageView) this.binding.secondView).getDrawable();
        drawable.setTint(ContextCompat.getColor(App.getApp(), R.color.color_yellow_tooltip_decor));
        ((TextView) this.binding.fifthView).setText(R.string.tooltip_premium_title);
        this.binding.sixthView.setText(R.string.tooltip_premium_details);
    }

    @Override
    public void onActionClicked() {
        // startActivity throws IllegalStateException if the fragment is no longer attached to an
        // activity.
        startActivity(new Intent(getActivity(), PremiumActivity.class));
    }
}

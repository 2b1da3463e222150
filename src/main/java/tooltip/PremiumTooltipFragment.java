package tooltip;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;
import com.cyneren.acescreen.activities.PremiumActivity;

public class PremiumTooltipFragment extends TooltipFragment {

    @Override
    public void Q(
            View viewCreated, 
            Bundle bundle
    ) {
        // Warning styling; the close image stays visible, so the user can dismiss without
        // upgrading.
        this.rootView = viewCreated;
        ((ConstraintLayout) this.binding.tooltipLayout).setBackgroundResource(R.drawable.bg_tooltip_warning);
        ((ImageView) this.binding.decorImage).setImageResource(R.drawable.ic_tooltip_premium);
        Drawable drawable = ((ImageView) this.binding.decorImage).getDrawable();
        App app = App.getApp();
        // Static read only, keeps the class initialized before the color lookup
        Object ignored = b0.a_2.a;
        drawable.setTint(b0.a_2.c_2.a(app, R.color.color_yellow_tooltip_decor));
        ((TextView) this.binding.titleText).setText(2131887803);
        this.binding.detailsText.setText(2131887800);
    }

    @Override
    public void onActionClicked() {
        // Unlike the other tooltips, this starts an activity directly from the fragment's own
        // context.
        f0(new Intent(g(), PremiumActivity.class));
    }
}

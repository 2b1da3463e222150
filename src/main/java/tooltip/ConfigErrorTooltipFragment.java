package tooltip;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;

import app.callbacks.IntentUtils;

public class ConfigErrorTooltipFragment extends TooltipFragment {

    @Override
    public void Q(
            View viewCreated, 
            Bundle bundle
    ) {
        // Relies on F having set the binding; unlike the battery tooltip, the close image stays
        // visible.
        this.rootView = viewCreated;
        ((ConstraintLayout) this.binding.tooltipLayout).setBackgroundResource(R.drawable.bg_tooltip_error);
        ((ImageView) this.binding.decorImage).setImageResource(R.drawable.ic_tooltip_config);
        Drawable drawable = ((ImageView) this.binding.decorImage).getDrawable();
        App app = App.getApp();
        // Static read only, keeps the class initialized before the color lookup
        Object ignored = b0.a_2.a;
        // Tints the drawable in place with the error decor color after the layout's error
        // background is set.
        drawable.setTint(b0.a_2.c_2.a(app, R.color.color_red_tooltip_decor));
        ((TextView) this.binding.titleText).setText(2131887799);
        this.binding.detailsText.setText(2131887798);
    }

    @Override
    public void onActionClicked() {
        // Asks the receiver to open the checklist via broadcast instead of navigating from the
        // fragment.
        IntentUtils.broadcast(
                "com.cyneren.acescreen.intent.ACTION_NAV_TO_CHECKLIST",
                b1.a_2.a(App.getApp())
        );
    }
}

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

public class BatteryTooltipFragment extends TooltipFragment {

    @Override
    public void Q(
            View viewCreated, 
            Bundle bundle
    ) {
        // The binding must already be set by F, since every line below dereferences it.
        this.rootView = viewCreated;
        ((ConstraintLayout) this.binding.tooltipLayout).setBackgroundResource(R.drawable.bg_tooltip_info);
        ((ImageView) this.binding.decorImage).setImageResource(R.drawable.ic_tooltip_battery);
        Drawable drawable = ((ImageView) this.binding.decorImage).getDrawable();
        App app = App.getApp();
        // Static read only, keeps the class initialized before the color lookup
        Object ignored = b0.a_2.a;
        // Tints the decor drawable itself, which can affect other users of the same drawable
        // unless it is mutated.
        drawable.setTint(b0.a_2.c_2.a(app, R.color.color_blue_tooltip_decor));
        ((TextView) this.binding.titleText).setText(2131887797);
        this.binding.detailsText.setText(2131887796);
        ((ImageView) this.binding.closeImage).setVisibility(View.GONE);
    }

    @Override
    public void onActionClicked() {
        // Navigation goes through a broadcast rather than starting a screen directly.
        IntentUtils.broadcast(
                "com.cyneren.acescreen.intent.ACTION_NAV_TO_POWER_MANAGEMENT",
                b1.a_2.a(App.getApp())
        );
    }
}

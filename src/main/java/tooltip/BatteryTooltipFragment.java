/*
 * Fills the shared tooltip layout for the battery case with the info background, a battery icon
 * tinted blue, and the battery title and details. It hides firstView, the view TooltipFragment
 * wires as dismiss-only, so this tooltip is dismissed only by clicking the card, which also runs
 * the action. The action asks for navigation to power management.
 */
package tooltip;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;

import app.callbacks.IntentUtils;

public class BatteryTooltipFragment extends TooltipFragment {

    @Override
    public void onViewCreated(
            View viewCreated, 
            Bundle bundle
    ) {
        // The binding must already be set by onCreateView, since every line below dereferences it.
        this.rootView = viewCreated;
        ((ConstraintLayout) this.binding.thirdView).setBackgroundResource(R.drawable.bg_tooltip_info);
        ((ImageView) this.binding.secondView).setImageResource(R.drawable.ic_tooltip_battery);
        Drawable drawable = ((ImageView) this.binding.secondView).getDrawable();
        // The tint color is resolved against the application context, not the fragment's.
        drawable.setTint(ContextCompat.getColor(App.getApp(), R.color.color_blue_tooltip_decor));
        ((TextView) this.binding.fifthView).setText(R.string.tooltip_battery_title);
        this.binding.sixthView.setText(R.string.tooltip_battery_details);
        ((ImageView) this.binding.firstView).setVisibility(View.GONE);
    }

    @Override
    public void onActionClicked() {
        // Hands the navigation action string and the app-wide local, in-process broadcast manager
        // to IntentUtils.
        IntentUtils.broadcast(
                "com.cyneren.acescreen.intent.ACTION_NAV_TO_POWER_MANAGEMENT",
                LocalBroadcastManager.getInstance(App.getApp())
        );
    }
}

/*
 * Fills the shared tooltip layout for a configuration error with the error background, a config
 * icon tinted red, and the config title and details. Unlike the battery tooltip, it leaves the
 * dismiss-only close view showing. Its action asks for navigation to the checklist.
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

public class ConfigErrorTooltipFragment extends TooltipFragment {

    @Override
    public void onViewCreated(
            View viewCreated, 
            Bundle bundle
    ) {
        // Relies on onCreateView having set the binding; unlike the battery tooltip, the close image stays
        // visible.
        this.rootView = viewCreated;
        ((ConstraintLayout) this.binding.thirdView).setBackgroundResource(R.drawable.bg_tooltip_error);
        ((ImageView) this.binding.secondView).setImageResource(R.drawable.ic_tooltip_config);
        Drawable drawable = ((ImageView) this.binding.secondView).getDrawable();
        // The tint color comes from the application context, as in the other tooltips.
        drawable.setTint(ContextCompat.getColor(App.getApp(), R.color.color_red_tooltip_decor));
        ((TextView) this.binding.fifthView).setText(R.string.tooltip_config_title);
        this.binding.sixthView.setText(R.string.tooltip_config_details);
    }

    @Override
    public void onActionClicked() {
        // Hands the checklist action string and the app-wide local broadcast manager to
        // IntentUtils; clicking the card sends the dismissal broadcast before this runs.
        IntentUtils.broadcast(
                "com.cyneren.acescreen.intent.ACTION_NAV_TO_CHECKLIST",
                LocalBroadcastManager.getInstance(App.getApp())
        );
    }
}

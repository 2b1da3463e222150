/*
 * Handles clicks on the tooltip views. Every click sends the tooltip-dismissed broadcast through
 * the app-wide local broadcast manager; in mode 0 the fragment's onActionClicked then runs.
 */
package tooltip;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneren.acescreen.App;

import java.util.Objects;

public final class TooltipClickListener implements View.OnClickListener {

    // 0: runs the tooltip action after dismissing, any other value only dismisses
    public final int mode;
    /**
     * The tooltip whose action runs in mode 0; it must not be null.
     */
    public final TooltipFragment fragment;

    public TooltipClickListener(
            TooltipFragment fragment,
            int mode
    ) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // A null fragment throws NullPointerException before anything is broadcast; the
                // dismissal is always sent before the action runs.
                Objects.requireNonNull(fragment);
                LocalBroadcastManager.getInstance(App.getApp()).sendBroadcast(new Intent("com.cyneren.acescreen.intent.ACTION_TOOLTIP_DISMISSED"));
                fragment.onActionClicked();
                break;
            default:
                Objects.requireNonNull(fragment);
                LocalBroadcastManager.getInstance(App.getApp()).sendBroadcast(new Intent("com.cyneren.acescreen.intent.ACTION_TOOLTIP_DISMISSED"));
                break;
        }
    }
}

/*
 * Holds the NestedScrollView root and seven child views of the screen timeout layout in final,
 * typed fields, so callers need no casts.
 */
package layoutbinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

public final class TimeoutScreenBinding {
    public final TextView reliabilityText;
    public final Button altButton;
    public final TextView infoText;
    public final TextView privacyText;
    public final NestedScrollView rootView;
    public final Button mainButton;
    public final TextView limitationsText;
    public final TextView pleaText;

    /**
     * The FrameLayout argument is never stored. Each field is named after the id of the view it
     * holds in fragment_screen_timeout.
     */
    public TimeoutScreenBinding(NestedScrollView rootView, Button altButton, TextView info, TextView limitations, Button mainButton, TextView plea, FrameLayout preferencesContainer, TextView privacy, TextView reliability) {
        // After the root, the parameters run in alphabetical order of their names, which differs
        // from the field order; passing views in field order would put them in the wrong fields.
        this.rootView = rootView;
        this.mainButton = mainButton;
        this.pleaText = plea;
        this.privacyText = privacy;
        this.reliabilityText = reliability;
        this.altButton = altButton;
        this.infoText = info;
        this.limitationsText = limitations;
    }
}

/*
 * Keeps the root and button of a small layout and records variant; the TextView argument is not
 * stored, and both constructor branches assign the same two fields.
 */
package layoutbinding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class StatusBinding {
    public final int variant;
    public final ConstraintLayout root;
    public final Button button;

    public StatusBinding(ConstraintLayout constraintLayout, Button button, TextView textView, int variant) {
        this.variant = variant;
        if (variant != 1) {
            this.root = constraintLayout;
            this.button = button;
            return;
        }
        this.root = constraintLayout;
        this.button = button;
    }
}

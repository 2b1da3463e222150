/*
 * Holds the numeric shape values of a bottom bar cutout as public floats; the constructor sets
 * none of them.
 */
package app.bottombar;

import com.google.android.material.shape.EdgeTreatment;

public class BottomBarCutoutState extends EdgeTreatment implements Cloneable {
    public float cornerRadius;
    public float fabMargin;
    public float fabRadius;
    public float cutoutWidth;
    public float cutoutHeight;

    protected BottomBarCutoutState() {
    }
}

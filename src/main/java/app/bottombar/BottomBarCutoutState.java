package app.bottombar;

import app.shape.BaseEdgeTreatment;

/**
 * Stores the cutout measurements for the edge treatment. All the values start at 0 until something
 * assigns them.
 */
public class BottomBarCutoutState extends BaseEdgeTreatment implements Cloneable {
    public float cornerRadius;
    public float fabMargin;
    public float fabRadius;
    public float cutoutWidth;
    public float cutoutHeight;

    protected BottomBarCutoutState() {
        super(0);
    }
}

/*
 * ConstraintLayout helper that reads two boolean flags from XML and stores a progress value for a
 * MotionContainer transition. setProgress records the value and resolves the views this helper
 * references by id in its parent.
 */
package motion;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneren.acescreen.R;

import attrs.MotionAttrs;

public class MotionProgressHelper extends androidx.constraintlayout.widget.ConstraintHelper implements MotionContainer.TransitionCallback {

    /**
     * Set in init from the MotionHelper_onShow attribute; false when the attribute is absent, as
     * is useOnHide for MotionHelper_onHide.
     */
    public boolean useOnShow;
    public float progress;
    public boolean useOnHide;

    @Override
    public void onTransitionStarted(MotionContainer motionLayout, int startId, int endId) {

    }


    @Override
    public void onTransitionProgress(MotionContainer motionLayout, int startId, int endId, float percentComplete) {

    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        if (attrs != null) {
            // Indices from MotionAttrs.progressHelper are compared against
            // R.styleable.MotionHelper constants, so the two arrays must list these attributes at
            // the same positions.
            TypedArray a = getContext().obtainStyledAttributes(attrs, MotionAttrs.progressHelper);
            int n = a.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.MotionHelper_onHide) {
                    useOnHide = a.getBoolean(attr, useOnHide);
                } else if (attr == R.styleable.MotionHelper_onShow) {
                    useOnShow = a.getBoolean(attr, useOnShow);
                }
            }
            // Returns the TypedArray to the framework; it must not be read after this.
            a.recycle();
        }
    }

    public View[] helperViews;
    /** Scratch array the id lookups fill (ConstraintHelper keeps its own private). */
    private View[] views;

    public void setProgress(float progress) {
        this.progress = progress;
        if (mCount > 0) {
            // The parent must be a ConstraintLayout, otherwise the cast throws ClassCastException.
            ConstraintLayout parent = (ConstraintLayout) getParent();
            // Reuses the scratch array and reallocates it only when the referenced count changes,
            // for example from 3 ids to 4.
            if (views == null || views.length != mCount) {
                views = new View[mCount];
            }
            for (int i = 0; i < mCount; i++) {
                // mIds and mCount come from ConstraintHelper's referenced ids; getViewById yields
                // null for an id that is not in the parent.
                views[i] = parent.getViewById(mIds[i]);
            }
            helperViews = views;
            // The views are looked up but not otherwise used.
            for (int i = 0; i < mCount; i++) {
                View view = helperViews[i];
            }
        } else {
            ViewGroup group = (ViewGroup) getParent();
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = group.getChildAt(i);
                if (view instanceof MotionProgressHelper) {

                }
            }
        }
    }

    protected MotionProgressHelper() {
        super(null);
    }

}

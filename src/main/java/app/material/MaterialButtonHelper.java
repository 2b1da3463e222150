/*
 * Builds and updates a MaterialButton's background drawable stack from the shape, inset, stroke
 * and tint settings held in the public fields. createBackground sets a RippleDrawable as the
 * background. Its content is an InsetDrawable around a two-layer LayerDrawable, with the
 * stroke-only shape below the filled shape, and its mask is a white shape. The getters read that
 * fixed layout back out of rootDrawable. Before createBackground they return null, and
 * updateShapeAppearance and updateTint then change no drawables.
 */
package app.material;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;
import com.cyneren.acescreen.R;

import com.google.android.material.color.MaterialColors;
import androidx.core.view.ViewCompat;

import ripple.RippleColorUtils;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.Shapeable;
import com.google.android.material.shape.ShapeAppearanceModel;

public class MaterialButtonHelper {
  public final MaterialButton button;
  public int insetLeft;
  public int insetTop;
  public int insetRight;
  public int insetBottom;
  public ShapeAppearanceModel shapeAppearance;
  public int strokeWidth;
  public ColorStateList rippleColor;
  public ColorStateList strokeColor;
  public ColorStateList backgroundTint;
  public PorterDuff.Mode backgroundTintMode;
  public boolean checkable = false;
  public boolean checked;
  public int elevation;
  public int innerW;
  public Drawable maskDrawable;
  /**
   * Set only by createBackground. Every getter below casts its layers assuming that layout, so any
   * other drawable here would make them throw ClassCastException.
   */
  public LayerDrawable rootDrawable;
  public boolean initialized = false;
  public boolean useStrokeColor = false;

  public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
    this.button = button;
    this.shapeAppearance = shapeAppearance;
  }

  /**
   * With the two layers built here (inset content, then mask), the mask sits at index 1. A stack
   * of three or more layers is read at index 2 instead. The result is null until rootDrawable has
   * at least two layers.
   */
  public Shapeable getRippleMaskShape() {
    if (rootDrawable != null && 1 < rootDrawable.getNumberOfLayers()) {
      return (Shapeable) rootDrawable.getDrawable(rootDrawable.getNumberOfLayers() > 2 ? 2 : 1);
    }
    return null;
  }

  public MaterialShapeDrawable getBackgroundShape() {
    return getMaterialShape(false);
  }

  public final MaterialShapeDrawable getMaterialShape(boolean isStrokeDrawable) {
    if (rootDrawable != null && rootDrawable.getNumberOfLayers() > 0) {
      LayerDrawable shapeLayers = (LayerDrawable) ((InsetDrawable) rootDrawable.getDrawable(0)).getDrawable();
      // Index 1 is the filled button shape and index 0 the stroke-only shape, matching the array
      // order passed to the LayerDrawable in createBackground.
      return (MaterialShapeDrawable) shapeLayers.getDrawable(!isStrokeDrawable ? 1 : 0);
    }
    return null;
  }

  public final MaterialShapeDrawable getStrokeShape() {
    return getMaterialShape(true);
  }

  public void updateShapeAppearance(ShapeAppearanceModel newShapeAppearance) {
    // Stored first, so a later createBackground builds all three shapes from the new model even
    // when no drawables exist yet.
    shapeAppearance = newShapeAppearance;
    if (getBackgroundShape() != null) {
      MaterialShapeDrawable backgroundShape = getBackgroundShape();
      backgroundShape.setShapeAppearanceModel(newShapeAppearance);
      backgroundShape.invalidateSelf();
    }
    if (getStrokeShape() != null) {
      MaterialShapeDrawable strokeShape = getStrokeShape();
      strokeShape.setShapeAppearanceModel(newShapeAppearance);
      strokeShape.invalidateSelf();
    }
    if (getRippleMaskShape() != null) {
      getRippleMaskShape().setShapeAppearanceModel(newShapeAppearance);
    }
  }

  public final void updatePadding(int top, int bottom) {
    int paddingStart = ViewCompat.getPaddingStart(button);
    int paddingTop = button.getPaddingTop();
    int paddingEnd = ViewCompat.getPaddingEnd(button);
    int paddingBottom = button.getPaddingBottom();
    // The old insets are kept so that only the difference is applied: a padding top of 10 with an
    // old inset of 4 and a new inset of 6 becomes 12.
    int oldInsetTop = insetTop;
    int oldInsetBottom = insetBottom;
    insetBottom = bottom;
    insetTop = top;
    // Runs createBackground on every call while initialized is false, so the new insets go into a
    // fresh InsetDrawable.
    if (!initialized) {
      createBackground();
    }
    ViewCompat.setPaddingRelative(button, paddingStart, paddingTop + top - oldInsetTop, paddingEnd, paddingBottom + bottom - oldInsetBottom);
  }

  public final void createBackground() {
    MaterialShapeDrawable buttonShape = new MaterialShapeDrawable(shapeAppearance);
    buttonShape.initializeElevationOverlay(button.getContext());
    buttonShape.setTintList(backgroundTint);
    PorterDuff.Mode tintMode = backgroundTintMode;
    if (tintMode != null) {
      buttonShape.setTintMode(tintMode);
    }
    buttonShape.setStroke(strokeWidth, strokeColor);
    MaterialShapeDrawable strokeShape = new MaterialShapeDrawable(shapeAppearance);
    strokeShape.setTint(Color.TRANSPARENT);
    // The stroke-only shape draws its outline in the theme's colorSurface when useStrokeColor is
    // set, and fully transparent otherwise; its fill is transparent.
    strokeShape.setStroke(strokeWidth, useStrokeColor ? MaterialColors.getColor(button, R.attr.colorSurface) : Color.TRANSPARENT);

    // Opaque shape used as the ripple mask
    MaterialShapeDrawable maskShape = new MaterialShapeDrawable(shapeAppearance);
    maskDrawable = maskShape;
    maskShape.setTint(Color.WHITE);
    ColorStateList rippleColor = RippleColorUtils.fixDefaultColor(this.rippleColor);
    Drawable[] drawables = new Drawable[] {strokeShape, buttonShape};
    LayerDrawable shapeLayers = new LayerDrawable(drawables);
    InsetDrawable insetDrawable = new InsetDrawable(shapeLayers, insetLeft, insetTop, insetRight, insetBottom);
    RippleDrawable rippleDrawable = new RippleDrawable(rippleColor, insetDrawable, maskDrawable);
    rootDrawable = rippleDrawable;
    button.setBackground(rippleDrawable);

    // Elevation is applied through getBackgroundShape, which reads rootDrawable, so this must
    // follow the assignment above.
    MaterialShapeDrawable backgroundShape = getBackgroundShape();
    if (backgroundShape != null) {
      backgroundShape.setElevation(elevation);
    }
  }

  public final void updateTint() {
    // Only the strokes are refreshed; the fill tint is not reapplied here.
    MaterialShapeDrawable buttonShape = getBackgroundShape();
    MaterialShapeDrawable strokeShape = getStrokeShape();
    if (buttonShape != null) {
      buttonShape.setStroke(strokeWidth, strokeColor);
      if (strokeShape != null) {
        strokeShape.setStroke(strokeWidth, useStrokeColor ? MaterialColors.getColor(button, R.attr.colorSurface) : Color.TRANSPARENT);
      }
    }
  }
}

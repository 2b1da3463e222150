package app.bottomsheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.lang.reflect.Method;

/**
 * Gets the sheet's background drawable from a BottomSheetBehavior. Material only exposes it through
 * a package-private getter, so it is reached by reflection; null while the sheet has no drawable.
 */
final class SheetDrawableAccess {
    private SheetDrawableAccess() {
    }

    static MaterialShapeDrawable of(BottomSheetBehavior<?> behavior) {
        try {
            // Looked up by exact name on every call; a renamed getter or an exception inside it
            // becomes IllegalStateException.
            Method getter = BottomSheetBehavior.class.getDeclaredMethod("getMaterialShapeDrawable");
            getter.setAccessible(true);
            return (MaterialShapeDrawable) getter.invoke(behavior);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

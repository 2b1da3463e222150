package app.bottombar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reaches the animation bookkeeping that BottomAppBar keeps private (the animator fields, the running
 * animation counter, the pending menu id and the translation helpers). Material offers no public
 * access to these, so the listeners in this package go through reflection on the real member names.
 */
final class BottomAppBarInternals {
    private BottomAppBarInternals() {
    }

    /** Same as BottomAppBar.dispatchAnimationEnd(): counts one animation down, notifies at zero. */
    static void dispatchAnimationEnd(BottomAppBar bar) {
        // The empty type array selects the no-argument method; a rename in Material surfaces as
        // IllegalStateException.
        invoke(bar, "dispatchAnimationEnd", new Class<?>[0]);
    }

    /** Counts one more running mode-change animation on the bar. */
    static void countAnimationStart(BottomAppBar bar) {
        Field field = field("animatingModeChangeCounter");
        try {
            // A plain read then write with no locking, so it relies on animator callbacks arriving
            // on one thread.
            field.setInt(bar, field.getInt(bar) + 1);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clears the stored animator ("modeAnimator" or "menuAnimator") once it has ended. */
    static void clearAnimator(BottomAppBar bar, String name) {
        set(bar, name, null);
    }

    /**
     * 0 means no pending menu, the same value clearPendingMenu writes.
     */
    static int pendingMenu(BottomAppBar bar) {
        try {
            return field("pendingMenuResId").getInt(bar);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void clearPendingMenu(BottomAppBar bar) {
        set(bar, "pendingMenuResId", 0);
    }

    static int actionMenuTranslationX(BottomAppBar bar, ActionMenuView menuView, int fabAlignmentMode, boolean fabAttached) {
        // The argument types must match the private signature exactly, or lookup fails; the boxed
        // Integer result is unboxed by the cast.
        return (Integer) invoke(bar, "getActionMenuViewTranslationX",
                new Class<?>[]{ActionMenuView.class, int.class, boolean.class}, menuView, fabAlignmentMode, fabAttached);
    }

    static float fabTranslationX(BottomAppBar bar, int fabAlignmentMode) {
        return (Float) invoke(bar, "getFabTranslationX", new Class<?>[]{int.class}, fabAlignmentMode);
    }

    private static void set(BottomAppBar bar, String name, Object value) {
        try {
            field(name).set(bar, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(String name) {
        try {
            // getDeclaredField sees only fields declared on BottomAppBar itself, not inherited
            // ones, and the lookup is repeated on every call.
            Field field = BottomAppBar.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every reflective failure, including an exception thrown inside the invoked method, comes out
     * as IllegalStateException.
     */
    private static Object invoke(BottomAppBar bar, String name, Class<?>[] types, Object... args) {
        try {
            Method method = BottomAppBar.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(bar, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

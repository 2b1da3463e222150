package app.navigation;

import com.google.android.material.internal.NavigationMenuPresenter;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;

/**
 * Gets the menu presenter of a NavigationView. NavigationView keeps it in a private field with no
 * getter, so it is read by reflection.
 */
final class NavigationPresenterAccess {
    private NavigationPresenterAccess() {
    }

    static NavigationMenuPresenter of(NavigationView navigationView) {
        try {
            // Looked up by name on every call; a missing field or failed access is rethrown as
            // IllegalStateException.
            Field field = NavigationView.class.getDeclaredField("presenter");
            field.setAccessible(true);
            return (NavigationMenuPresenter) field.get(navigationView);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

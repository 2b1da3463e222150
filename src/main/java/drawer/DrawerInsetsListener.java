/*
 * Passes system window insets to the DrawerLayout it is set on and skips drawing when there is
 * neither a top inset nor a background. It then requests layout and consumes the insets so
 * children don't receive them again.
 */
package drawer;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {
    public DrawerInsetsListener(DrawerLayout drawerLayout) {}

    @Override
    public WindowInsets onApplyWindowInsets(View viewDrawerLayout, WindowInsets windowInsets) {
        // The listener must be installed on a DrawerLayout; any other view makes this cast throw.
        DrawerLayout drawerLayout = (DrawerLayout) viewDrawerLayout;

        int systemWindowInsetTop = windowInsets.getSystemWindowInsetTop();
        boolean hasTopInset = systemWindowInsetTop > 0;
        drawerLayout.setChildInsets(WindowInsetsCompat.toWindowInsetsCompat(windowInsets), hasTopInset);
        drawerLayout.setWillNotDraw(!hasTopInset && drawerLayout.getBackground() == null);
        drawerLayout.requestLayout();

        return windowInsets.consumeSystemWindowInsets();
    }
}

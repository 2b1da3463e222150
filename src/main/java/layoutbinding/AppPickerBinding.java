/*
 * Holds the root and four child views of one of three layouts, chosen by the constructor called.
 * The roots are a CardView, a DrawerLayout with toolbar and navigation view, or a NestedScrollView
 * with two lists. Fields are typed Object, and nothing records which constructor ran, so a caller
 * must already know the layout and cast each field to what was stored there.
 */
package layoutbinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

public final class AppPickerBinding {
    public final Object firstView;
    public final Object fourthView;
    public final Object root;
    public final Object secondView;
    public final Object thirdView;

    public AppPickerBinding(CardView cardView, ImageView imageView, TextView textView, ConstraintLayout constraintLayout, TextView textView2) {
        this.root = cardView;
        this.firstView = imageView;
        this.secondView = textView;
        this.thirdView = constraintLayout;
        this.fourthView = textView2;
    }

    /**
     * Here the outer DrawerLayout becomes root and a second DrawerLayout goes to firstView, with
     * the Toolbar in secondView.
     */
    public AppPickerBinding(DrawerLayout drawerLayout, Toolbar toolbar, FrameLayout frameLayout, DrawerLayout drawerLayout2, NavigationView navigationView) {
        this.root = drawerLayout;
        this.secondView = toolbar;
        this.thirdView = frameLayout;
        this.firstView = drawerLayout2;
        this.fourthView = navigationView;
    }

    public AppPickerBinding(NestedScrollView nestedScrollView, RecyclerView recyclerView, RecyclerView recyclerView2, FrameLayout frameLayout, FrameLayout frameLayout2) {
        this.root = nestedScrollView;
        this.firstView = recyclerView;
        this.secondView = recyclerView2;
        this.thirdView = frameLayout;
        this.fourthView = frameLayout2;
    }
}

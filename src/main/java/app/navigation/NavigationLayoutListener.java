/*
 * Keeps a NavigationView's inset scrims matched to where it sits on screen, and is re-checked on
 * every global layout pass once registered. The top scrim and the presenter's behind-status-bar
 * flag follow whether the view's top edge is at screen y 0. The bottom scrim is set only when an
 * Activity is found by unwrapping the view's context.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.ViewTreeObserver;

import com.google.android.material.navigation.NavigationView;

import com.google.android.material.internal.NavigationMenuPresenter;

public class NavigationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final NavigationView navigationView;

    public NavigationLayoutListener(NavigationView navigationView)
    {
        this.navigationView = navigationView;
    }

    @Override
    public void onGlobalLayout()
    {
        int[] location = new int[2];
        navigationView.getLocationOnScreen(location);
        int viewTop = location[1];
        // A top at y 0 means the view lies under the status bar, so the top inset foreground is
        // drawn; a drawer laid out at y 72 gets false.
        boolean drawTopInsetForeground = viewTop == 0;
        NavigationMenuPresenter presenter = NavigationPresenterAccess.of(navigationView);
        // The presenter is written only when its flag differs, since this runs on every layout
        // pass.
        if (presenter.isBehindStatusBar() != drawTopInsetForeground)
        {
            presenter.setBehindStatusBar(drawTopInsetForeground);
        }
        navigationView.setDrawTopInsetForeground(drawTopInsetForeground);

        Context context = navigationView.getContext();
        Activity activity = null;

        // Walks wrapper contexts down to the hosting Activity; if none is found, the bottom scrim
        // is left as it was.
        while (context instanceof ContextWrapper)
        {
            if (context instanceof Activity)
            {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        if (activity != null)
        {
            boolean isFullscreen = activity.findViewById(android.R.id.content).getHeight() == navigationView.getHeight();
            boolean drawBottomInsetForeground = true;
            // The bottom scrim is off when the view is not as tall as the content view, or when
            // the navigation bar color has alpha 0.
            if (!isFullscreen || Color.alpha(activity.getWindow().getNavigationBarColor()) == 0)
                drawBottomInsetForeground = false;

            navigationView.setDrawBottomInsetForeground(drawBottomInsetForeground);
        }
    }
}

package com.cyneren.acescreen.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.cyneren.acescreen.R;
import com.cyneren.acescreen.ServiceStateHolder;
import com.google.android.material.navigation.NavigationView;

import app.billing.PremiumManager;
import app.rating.EasyRateDialog;
import app.system.AppSettings;
import app.system.IntentHelper;
import app.ui.BaseActivity;
import app.ui.ObserverCallback;
import layoutbinding.AppPickerBinding;

/**
 * The app's window: toolbar, drawer and the navigation host. The first run goes through the legal
 * slides until the terms are answered, then the intro and the checklist, then home.
 */
public class MainActivity extends BaseActivity
{
    public AppPickerBinding binding;
    public NavController navController;
    public AppBarConfiguration appBarConfiguration;

    public final IntentFilter actionFilter = new IntentFilter();
    public final BroadcastReceiver actionReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("com.cyneren.acescreen.intent.ACTION_RELOAD_ACTIVITY".equals(action))
            {
                // The finished splash hands over to the screen the settings now lead to.
                showStartScreen(true, null);
            }
            else if ("com.cyneren.acescreen.intent.ACTION_NAV_TO_CHECKLIST".equals(action))
            {
                navController.navigate(R.id.nav_checklist);
            }
            else if ("com.cyneren.acescreen.intent.ACTION_NAV_TO_POWER_MANAGEMENT".equals(action))
            {
                navController.navigate(R.id.nav_docking);
            }
            else if ("com.cyneren.acescreen.ACTION_SKU_PURCHASED".equals(action))
            {
                updateUi();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Inflated without a parent because the drawer itself becomes the whole content view
        // below.
        DrawerLayout drawer = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_main, null, false);
        binding = new AppPickerBinding(drawer, (Toolbar) drawer.findViewById(R.id.toolbar),
                (FrameLayout) drawer.findViewById(R.id.nav_host_fragment), drawer,
                (NavigationView) drawer.findViewById(R.id.nav_view));
        setContentView(drawer);
        setSupportActionBar((Toolbar) binding.secondView);

        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = host.getNavController();
        // fresh is true only on a first creation, so the intro is not pushed again when the window
        // is recreated. The launch extras reach the graph as arguments.
        showStartScreen(savedInstanceState == null, getIntent().getExtras());

        // These three are top-level: the toolbar shows the drawer button there instead of Up.
        appBarConfiguration = new AppBarConfiguration.Builder(R.id.nav_home, R.id.nav_legal, R.id.nav_checklist)
                .setOpenableLayout((DrawerLayout) binding.firstView).build();
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController((NavigationView) binding.fourthView, navController);

        actionFilter.addAction("com.cyneren.acescreen.intent.ACTION_RELOAD_ACTIVITY");
        actionFilter.addAction("com.cyneren.acescreen.intent.ACTION_NAV_TO_CHECKLIST");
        actionFilter.addAction("com.cyneren.acescreen.intent.ACTION_NAV_TO_POWER_MANAGEMENT");
        actionFilter.addAction("com.cyneren.acescreen.ACTION_SKU_PURCHASED");
        // Registered here and removed in onDestroy, so the actions are handled for the whole life
        // of the window, also while it is in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, actionFilter);

        // Both observers follow this window's lifecycle and are removed when it is destroyed.
        ServiceStateHolder.getInstance().liveStatus.observe(this, new ObserverCallback(this, 2));
        PremiumManager.getInstance().getPremiumStatus().observe(this, new ObserverCallback(this, 1));
    }

    /**
     * A new graph replaces the whole back stack (a saved one is restored instead when the window
     * is recreated). The intro is shown over the checklist and goes back to it when it ends.
     */
    public void showStartScreen(boolean fresh, Bundle args)
    {
        // The graph keeps its inflated start destination when both settings hold. Legal is checked
        // first, so an unlicensed app never starts on the checklist.
        NavGraph graph = navController.getNavInflater().inflate(R.navigation.nav_graph);
        if (!AppSettings.isLicensed())
        {
            graph.setStartDestination(R.id.nav_legal);
        }
        else if (!AppSettings.isGestureEnabled())
        {
            graph.setStartDestination(R.id.nav_checklist);
        }
        // Read before setGraph, because setGraph leaves a current destination behind.
        boolean reload = navController.getCurrentDestination() != null;
        navController.setGraph(graph, args);
        if (reload)
        {
            // An equal graph keeps the old back stack, so it is popped down to the start screen;
            // a new window keeps the destinations of the deep link that setGraph has handled.
            navController.popBackStack(graph.getStartDestinationId(), false);
        }
        // These are the same conditions that made the checklist the start, so leaving the intro
        // returns to it.
        if (fresh && AppSettings.isLicensed() && !AppSettings.isGestureEnabled())
        {
            navController.navigate(R.id.nav_intro);
        }
    }

    @Override
    public void onDestroy()
    {
        // Removed before super.onDestroy so no broadcast reaches a window being torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // At a top-level destination this opens the drawer, and otherwise it pops. The activity's
        // own handling runs only when neither applies.
        return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
    }

    /**
     * An expired version can only be updated: the expired screen replaces everything.
     */
    public void onUpgradeRequired()
    {
        NavDestination current = navController.getCurrentDestination();
        // Without this check, repeated upgrade signals would stack several expired screens.
        if (current == null || current.getId() != R.id.nav_expired)
        {
            // Popping up to the graph itself, inclusive, empties the back stack, so Back leaves
            // the app from here.
            navController.navigate(R.id.nav_expired, null,
                    new NavOptions.Builder().setPopUpTo(navController.getGraph().getId(), true).build());
        }
    }

    public void updateUi()
    {
        // This makes onPrepareOptionsMenu run again, so the menu reflects a purchase.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // The upgrade entry is offered to free users of a version that is still current.
        menu.findItem(R.id.action_premium).setVisible(PremiumManager.isPremiumUser()
                && ServiceStateHolder.getState() != ServiceStateHolder.ServiceStatus.UPGRADE_REQUIRED);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.action_premium)
        {
            startActivity(new Intent(this, PremiumActivity.class));
            return true;
        }
        if (id == R.id.action_rate)
        {
            showRateDialog();
            return true;
        }
        if (id == R.id.action_feedback)
        {
            IntentHelper.sendFeedback(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A low rating leads to the feedback mail, a high one to the store page.
     */
    public void showRateDialog()
    {
        // One callback object serves as both the listener and the callback.
        EasyRateDialog dialog = new EasyRateDialog();
        dialog.context = this;
        ObserverCallback callback = new ObserverCallback(this, 3);
        dialog.rateListener = callback;
        dialog.rateCallback = callback;
        dialog.show();
    }
}

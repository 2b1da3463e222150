/*
 * A setup step showing two lists: apps whose package names are in the list saved by AppSettings,
 * and the other loaded apps. On view creation it sets up both RecyclerViews, adds the usage-access
 * and zero-apps child fragments, and observes root state. It then announces a progress dialog and
 * runs an AppLoaderTask in the background. splitAppLists sorts installedApps into the two adapters
 * on the main thread. addToExclusions and removeFromExclusions rewrite the saved list and run a
 * loader task directly. updateVisibility and isStepComplete share one rule: the step is done when
 * no app is chosen or the required access is granted.
 */
package com.cyneren.acescreen.ui.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;
import com.cyneren.acescreen.models.AppItem;

import java.util.ArrayList;
import java.util.List;

import root.RootAccess;
import app.callbacks.IntentUtils;
import app.settings.AppPickerCallback;
import app.settings.AppLoaderTask;
import app.settings.HideProgressListener;
import app.settings.UsageStatsPermissionFragment;
import app.settings.ZeroAwakenAppsFragment;
import app.splash.SplashStepBase;
import app.system.AppSettings;
import app.system.Permissions;
import layoutbinding.AppPickerBinding;

/**
 * The apps during which the screen is kept on (the exclusions), above the other launchable apps.
 * Watching the foreground app needs usage access or root; without any chosen app nothing is needed.
 */
public class AppPickerFragment extends SplashStepBase
{
    public AppPickerBinding binding;
    /**
     * Read by splitAppLists, which can run off the main thread.
     */
    public List<AppItem> installedApps = new ArrayList<>();
    // Request code 0 removes from the exclusions, 1 adds to them.
    public final AppListAdapter excludedAdapter = new AppListAdapter(new AppPickerCallback(this, 0));
    public final AppListAdapter otherAdapter = new AppListAdapter(new AppPickerCallback(this, 1));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_app_picker, container, false);
        // The binding takes the scroll view root, the chosen list, the other list, the permission
        // container and the zero-apps container, in that order. Later code reads them as firstView
        // through fourthView.
        binding = new AppPickerBinding((NestedScrollView) view, (RecyclerView) view.findViewById(R.id.excluded_list),
                (RecyclerView) view.findViewById(R.id.installed_list), (FrameLayout) view.findViewById(R.id.permission_container),
                (FrameLayout) view.findViewById(R.id.zero_apps_container));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setUpList((RecyclerView) binding.firstView, excludedAdapter);
        setUpList((RecyclerView) binding.secondView, otherAdapter);
        // Both child fragments go into their containers in one transaction.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.permission_container, new UsageStatsPermissionFragment())
                .replace(R.id.zero_apps_container, new ZeroAwakenAppsFragment())
                .commit();
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed. Its
        // callback is tagged 2.
        RootAccess.getInstance().liveState.observe(getViewLifecycleOwner(), new AppPickerCallback(this, 2));
        // The panels are set before loading, so they are correct while the lists are still empty.
        updateVisibility();
        IntentUtils.broadcast("com.cyneren.acescreen.intent.ACTION_SHOW_PROGRESS_DIALOG", LocalBroadcastManager.getInstance(App.getApp()));
        // AsyncTask.execute runs the loader off the main thread.
        AsyncTask.execute(new AppLoaderTask(this, 0));
    }

    public void setUpList(RecyclerView list, AppListAdapter adapter)
    {
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the outer NestedScrollView scrolls both lists as one page.
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Access may have been granted in another screen, so the panels are checked again on every
        // resume.
        updateVisibility();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Drops the layout listener if a handover added it but layout never fired. Removing a
        // listener that is absent does nothing.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(HideProgressListener.INSTANCE);
    }

    /**
     * Splits the loaded apps into the chosen ones and the rest; may run on the loader thread, the
     * lists are handed over on the main thread.
     */
    public void splitAppLists()
    {
        ArrayList<String> chosen = AppSettings.loadList();
        List<AppItem> excluded = new ArrayList<>();
        List<AppItem> others = new ArrayList<>();
        // Membership is checked by package name. List.contains scans the whole saved list for each
        // app.
        for (AppItem item : installedApps)
        {
            (chosen.contains(item.packageName) ? excluded : others).add(item);
        }
        // The two new lists are built here and handed over whole on the main thread, so the
        // adapters never see half-filled lists.
        new Handler(Looper.getMainLooper()).post(() -> {
            // The view may already be destroyed when this runs, and then nothing is touched.
            if (getView() == null)
            {
                return;
            }
            excludedAdapter.items = excluded;
            otherAdapter.items = others;
            excludedAdapter.notifyDataSetChanged();
            otherAdapter.notifyDataSetChanged();
            updateVisibility();
            // The progress dialog closes once the lists are laid out.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(HideProgressListener.INSTANCE);
            // Removing before adding keeps the listener registered only once when lists are split
            // more than once.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(HideProgressListener.INSTANCE);
            // requestLayout forces a layout pass, so the listener fires even if no size changed.
            rootView.requestLayout();
        });
    }

    /**
     * @return false when the app was already chosen
     */
    public boolean addToExclusions(String packageName)
    {
        // A read, change and save of the saved list. A package already in it is refused.
        ArrayList<String> chosen = AppSettings.loadList();
        if (chosen.contains(packageName))
        {
            return false;
        }
        chosen.add(packageName);
        AppSettings.saveStringList(chosen);
        // Calls run() instead of executing the task, so the loader task, tagged 1, runs on the
        // calling thread before this returns.
        new AppLoaderTask(this, 1).run();
        return true;
    }

    /**
     * @return false when the app was not chosen
     */
    public boolean removeFromExclusions(String packageName)
    {
        ArrayList<String> chosen = AppSettings.loadList();
        // List.remove returns false when the package is absent and otherwise removes only its
        // first occurrence.
        if (!chosen.remove(packageName))
        {
            return false;
        }
        AppSettings.saveStringList(chosen);
        new AppLoaderTask(this, 1).run();
        return true;
    }

    public void updateVisibility()
    {
        // There is nothing to update before onCreateView has built the binding.
        if (binding == null)
        {
            return;
        }
        boolean any = AppSettings.hasExcludedItems();
        ((View) binding.thirdView).setVisibility(any && !Permissions.hasRequiredAccess() ? View.VISIBLE : View.GONE);
        ((View) binding.fourthView).setVisibility(any ? View.GONE : View.VISIBLE);
        IntentUtils.broadcast("com.cyneren.acescreen.intent.UPDATE_SPLASH_NAVIGATION", LocalBroadcastManager.getInstance(App.getApp()));
    }

    @Override
    public boolean isStepComplete()
    {
        // With no chosen app the step is done at once. With chosen apps it is done only with the
        // required access.
        return !AppSettings.hasExcludedItems() || Permissions.hasRequiredAccess();
    }
}

/*
 * Robolectric test of the app picker screen. It installs one launchable and one non-launchable
 * app, opens the picker without usage access and waits for the app list to load. It then taps rows
 * in the two lists and undoes each step through the snackbar. After each step it checks the saved
 * exclusion list, the contents of both adapters, and which of the permission and empty-list panels
 * are visible. At the end it follows the permission panel to the usage access settings, grants
 * access and returns.
 */
package com.cyneren.acescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneren.acescreen.activities.MainActivity;
import com.cyneren.acescreen.models.AppItem;
import com.cyneren.acescreen.ui.settings.AppListAdapter;
import com.cyneren.acescreen.ui.settings.AppPickerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.system.AppSettings;

/** The app picker: the launchable apps load, a tap moves an app in or out of the exclusions, undo reverts it. */
@RunWith(RobolectricTestRunner.class)
public class AppPickerTest {
    private static final String NOTES = "com.example.notes";

    /**
     * Package names are kept in adapter order, so indexOf gives the row's adapter position.
     */
    private static List<String> packages(AppListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (AppItem item : adapter.items) {
            names.add(item.packageName);
        }
        return names;
    }

    /** Taps the app's row in the list. */
    private static void tap(MainActivity activity, RecyclerView list, String packageName) {
        // The package must be in this list; otherwise the position is -1 and no view holder is
        // found.
        int position = packages((AppListAdapter) list.getAdapter()).indexOf(packageName);
        // Measuring with an unspecified height lets the list take the height of all its rows
        // before layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.app_layout).performClick();
        TestHost.idle();
    }

    /** Clicks the undo action of the snackbar that the tap showed. */
    private static void undo(MainActivity activity) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.button_undo),
                View.FIND_VIEWS_WITH_TEXT);
        // Takes the last view with the undo text as the action of the newest snackbar.
        found.get(found.size() - 1).performClick();
        TestHost.idle();
    }

    @Test
    public void anAppIsAddedAndRemovedAndUndoRevertsEach() throws Exception {
        SetUpApp.prepare();
        SetUpApp.installApp(NOTES, "Notes", true);
        SetUpApp.installApp("com.example.sync", "Sync", false);
        SetUpApp.usageAccess(AppOpsManager.MODE_IGNORED);
        MainActivity activity = SetUpApp.open(R.id.nav_app_picker);
        AppPickerFragment picker = (AppPickerFragment) SetUpApp.shown(activity);
        // Polls every 20 ms, for up to 10 seconds, until the other-apps list has items.
        for (long end = System.currentTimeMillis() + 10000; picker.otherAdapter.items.isEmpty()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            TestHost.idle();
        }
        TestHost.idle();
        // Only apps with a launcher entry are listed.
        assertTrue(packages(picker.otherAdapter).contains(NOTES));
        assertFalse(packages(picker.otherAdapter).contains("com.example.sync"));
        assertTrue(picker.excludedAdapter.items.isEmpty());
        // In this binding, thirdView is the usage-access panel and fourthView the empty-exclusions
        // message, as the asserts below use them.
        View permission = (View) picker.binding.thirdView;
        View zeroApps = (View) picker.binding.fourthView;
        assertEquals(View.VISIBLE, zeroApps.getVisibility());

        tap(activity, (RecyclerView) picker.binding.secondView, NOTES);
        // The exclusions are saved as a JSON array of package names.
        assertEquals("[\"" + NOTES + "\"]", AppSettings.getStringPref(AppSettings.listKey, null));
        assertEquals(Collections.singletonList(NOTES), packages(picker.excludedAdapter));
        assertFalse(packages(picker.otherAdapter).contains(NOTES));
        // Watching the foreground app needs usage access, which is asked for.
        assertEquals(View.VISIBLE, permission.getVisibility());
        assertEquals(View.GONE, zeroApps.getVisibility());

        undo(activity);
        assertFalse(AppSettings.hasExcludedItems());
        assertTrue(picker.excludedAdapter.items.isEmpty());

        // Adding Notes again and then removing it from the excluded list leaves an empty array
        // saved, not a removed key.
        tap(activity, (RecyclerView) picker.binding.secondView, NOTES);
        tap(activity, (RecyclerView) picker.binding.firstView, NOTES);
        assertEquals("[]", AppSettings.getStringPref(AppSettings.listKey, null));
        assertTrue(packages(picker.otherAdapter).contains(NOTES));
        assertEquals(View.GONE, permission.getVisibility());

        undo(activity);
        // Undoing the removal restores both the saved list and the excluded adapter.
        assertEquals(Collections.singletonList(NOTES), AppSettings.loadList());
        assertEquals(Collections.singletonList(NOTES), packages(picker.excludedAdapter));

        // The panel leads to usage access; granted there, the panel goes once the picker is back.
        assertEquals(View.VISIBLE, permission.getVisibility());
        permission.findViewById(R.id.usage_stats_permission).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, SetUpApp.started(activity).getAction());
        SetUpApp.usageAccess(AppOpsManager.MODE_ALLOWED);
        SetUpApp.comeBack();
        assertEquals(View.GONE, permission.getVisibility());
    }
}

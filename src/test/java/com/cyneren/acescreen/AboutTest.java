/*
 * Robolectric tests of the about screen and the two screens it leads to. Each test starts
 * MainActivity from the launch intent with a fake browser installed, and opens the about entry
 * from the drawer. It then taps preferences by key and checks what followed: the intent started,
 * the clipboard, the latest toast, the navigation destination or the latest dialog. The static
 * helpers installBrowser, openedUrl and find have package access and take the app or view as a
 * parameter instead of reading the test's fields.
 */
package com.cyneren.acescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneren.acescreen.activities.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import app.system.AppSettings;

/** The about screen, the attribution list and the open-source licences screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * Both fields are set anew for each test by openAbout.
     */
    private Application app;
    private MainActivity activity;

    /** A browser, so that links have an app to open them (none is installed under Robolectric). */
    static void installBrowser(Application app) throws Exception {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        // Without a matching VIEW filter for http and https, a link intent resolves to no
        // activity, and the app shows its no-app toast instead of starting one.
        pm.addIntentFilterForActivity(browser, filter);
    }

    /** The URL of the next page the app opened. */
    static String openedUrl(Application app) {
        // Pops the oldest intent not yet taken, so successive calls return links in the order they
        // were opened.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no page opened", intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Before
    public void openAbout() throws Exception {
        app = TestHost.installed();
        installBrowser(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // Triggers the drawer item the way a tap would; the idle call that follows lets the
        // pending work finish before the screen is looked up.
        drawer.getMenu().performIdentifierAction(R.id.nav_about, 0);
        TestHost.idle();
        // Anything started during launch is dropped, so openedUrl sees only intents that come from
        // the taps.
        shadowOf(app).clearNextStartedActivities();
    }

    private Fragment screen() {
        // The nav host's primary navigation fragment is the screen now shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private int destination() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private void tap(int keyId) {
        ((PreferenceFragmentCompat) screen()).findPreference(app.getString(keyId)).performClick();
        TestHost.idle();
    }

    @Test
    public void linksOpenAndVersionTapCopies() {
        assertEquals(app.getString(R.string.action_menu_about), activity.getTitle().toString());

        tap(R.string.settings_website_key);
        assertEquals(app.getString(R.string.meta_website_url), openedUrl(app));
        tap(R.string.settings_policy_key);
        assertEquals(app.getString(R.string.company_website_url) + app.getString(R.string.link_privacy_policy),
                openedUrl(app));

        tap(R.string.settings_email_key);
        // The email entry starts a wrapper intent, and the mail intent itself is carried in its
        // EXTRA_INTENT.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals(app.getString(R.string.meta_mail_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // The expected clipboard text comes from the same format resource, filled with the version
        // name and code this build must carry.
        String version = app.getString(R.string.info_version_format, "2.13.3-play", 440);
        tap(R.string.settings_version_key);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(version, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to Clipboard!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkWithoutAnAppToOpenItShowsAToast() {
        // With the browser gone, the support link has no handler: nothing starts and an error
        // toast shows.
        shadowOf(app.getPackageManager()).removePackage("org.example.browser");
        tap(R.string.settings_support_key);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.error_no_app_for_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sevenTapsOnCreditsTurnOnDebugMode() {
        AppSettings.toggleManualUsage();   // manual mode on, as the mode card does
        // Six taps are counted without turning on debug mode, with a hint toast after the fourth;
        // the seventh tap writes the preference and shows the enabled toast.
        for (int i = 1; i <= 6; i++) {
            tap(R.string.settings_credits_key);
            if (i == 4) {
                assertEquals(app.getString(R.string.settings_toast_debug), ShadowToast.getTextOfLatestToast());
            }
        }
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains(AppSettings.debugModeKey));
        tap(R.string.settings_credits_key);
        assertTrue(AppSettings.getBoolPref(AppSettings.debugModeKey, false));
        assertEquals(app.getString(R.string.settings_toast_debug_enabled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void attributionCardOpensItsUrl() {
        tap(R.string.settings_attribution_key);
        assertEquals(R.id.nav_attribution, destination());
        RecyclerView list = (RecyclerView) screen().getView();
        // Without measure and layout the list binds no rows, and findViewHolderForAdapterPosition
        // returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        first.itemView.findViewById(R.id.card_layout).performClick();
        assertEquals("https://ionic.io/ionicons", openedUrl(app));
    }

    @Test
    public void licencesScreenListsTheLibraries() throws Exception {
        tap(R.string.settings_credits_subpage_key);
        assertEquals(R.id.about_libraries, destination());
        // Searched by type, because the screen's root view need not be the list itself.
        RecyclerView list = (RecyclerView) find(screen().getView(), RecyclerView.class, null);
        assertNotNull(list);
        // The libraries are read on an AsyncTask; wait until a row names a library of the app,
        // from the definitions in its resources.
        long end = System.currentTimeMillis() + 30_000;
        while (find(list, TextView.class, "appcompat") == null) {
            assertTrue("no libraries listed", System.currentTimeMillis() < end);
            Thread.sleep(50);
            TestHost.idle();
            // The list is measured and laid out again on each pass so that rows for newly loaded
            // libraries get bound; the loop fails after 30 seconds.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 2000);
        }
        // Each row names its licence, and a tap on the name shows the licence text.
        View row = find(list, TextView.class, "appcompat");
        // Climbs from the matching text view to the list's direct child, which is its row, so the
        // licence name is looked for in that same row.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        find(row, TextView.class, app.getString(R.string.license_Apache_2_0_licenseName)).performClick();
        TestHost.idle();
        TextView licence = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.license_Apache_2_0_licenseDescription), licence.getText().toString());
    }

    /** The first view of the type under view (with the text, if given). */
    static View find(View view, Class<?> type, String text) {
        // The search is pre-order and depth-first. When text is given, a view of the matching type
        // is cast to TextView, so type must then be TextView or a subclass of it.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

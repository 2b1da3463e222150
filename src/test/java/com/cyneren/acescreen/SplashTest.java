/*
 * Walks MainActivity's first-run flow: the legal slides, the intro, the checklist of requirements,
 * and the Skip, Back, Next and Done controls they share. Each test stores some of the license,
 * first-run and setup-done flags before launching, and those flags decide which splash opens.
 * Grants the system would give, such as the overlay and battery-optimisation grants, are faked
 * through Robolectric shadows between a slide's button click and the return from settings. The
 * tests check stored preferences, started services and the final navigation destination.
 */
package com.cyneren.acescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneren.acescreen.activities.MainActivity;
import com.cyneren.acescreen.services.PersistentService;
import com.cyneren.acescreen.ui.ChecklistSplashFragment;
import com.cyneren.acescreen.ui.IntroSplashFragment;
import com.cyneren.acescreen.ui.LegalSplashFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.splash.BatteryOptimizationSlide;
import app.splash.MetricsSlide;
import app.splash.OverlayPermissionSlide;
import app.splash.PermissionsSlide;
import app.splash.SplashSlideFragment;
import app.system.AppSettings;
import app.ui.splash.SplashFragment;
import sensors.AccelerationState;
import sensors.OrientationSensor;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestHost.installed();
        Screens.freshProcess();
    }

    @Test
    public void legalSlidesStoreConsentAndAgreementThenStartTheService() {
        // Set up before, but the agreement was never answered: the legal slides come first.
        AppSettings.saveBoolean(AppSettings.setupDoneKey, true);
        MainActivity activity = Screens.launchMain();
        LegalSplashFragment legal = Screens.shown(activity);

        MetricsSlide metrics = Screens.currentSlide(legal);
        metrics.yesButton.performClick();
        TestHost.idle();
        // Answering yes on the metrics slide stores usage-data consent at once.
        assertTrue(AppSettings.getBoolPref(AppSettings.usageDataConsentKey, false));

        // The service must not start on consent alone; only the agreement starts it.
        assertFalse(Screens.startedServices().contains(PersistentService.class.getName()));
        PermissionsSlide agreement = Screens.currentSlide(legal);
        agreement.yesButton.performClick();
        TestHost.idle();
        assertTrue(AppSettings.getBoolPref(AppSettings.licenseKey, false));
        assertTrue(AppSettings.getBoolPref(AppSettings.firstRunKey, false));

        // Accepting the agreement both starts PersistentService and turns screen-off on.
        assertTrue(Screens.startedServices().contains(PersistentService.class.getName()));
        assertTrue(AppSettings.isScreenOffEnabled());
        // Home follows directly because setup was done before; otherwise the intro would come
        // next, as the next test shows.
        assertEquals(R.id.nav_home, Screens.destination(activity));
    }

    @Test
    public void introThenChecklistOfUnmetRequirementsEndsEnablingTheService() {
        AppSettings.saveBoolean(AppSettings.licenseKey, true);
        AppSettings.saveBoolean(AppSettings.firstRunKey, true);
        MainActivity activity = Screens.launchMain();
        // License and first run are answered but setup is not, so the intro opens.
        assertEquals(R.id.nav_intro, Screens.destination(activity));
        IntroSplashFragment intro = Screens.shown(activity);
        // Next hides on the last slide, so clicking until it disappears reaches the end whatever
        // the slide count.
        while (Screens.view(intro, R.id.next).getVisibility() == View.VISIBLE) {
            Screens.view(intro, R.id.next).performClick();
            TestHost.idle();
        }
        Screens.view(intro, R.id.done).performClick();
        TestHost.idle();

        // The intro goes back to the checklist: overlay and battery are unmet, the screen-off method works.
        assertEquals(R.id.nav_checklist, Screens.destination(activity));
        ChecklistSplashFragment checklist = Screens.shown(activity);
        List<Class<?>> kinds = new ArrayList<>();
        for (Fragment slide : checklist.slides) {
            kinds.add(slide.getClass());
        }
        // The checklist holds only the unmet requirements, in this order, followed by a final
        // plain slide.
        assertEquals(Arrays.asList(OverlayPermissionSlide.class, BatteryOptimizationSlide.class,
                SplashSlideFragment.class), kinds);

        OverlayPermissionSlide overlay = Screens.currentSlide(checklist);
        // The yes button only leaves for system settings; the grant is faked afterwards, as the
        // user would give it there.
        overlay.yesButton.performClick();
        ShadowSettings.setCanDrawOverlays(true);
        // Returning to the activity is what lets the checklist see the new grant.
        Screens.returnFromSettings(activity);
        Screens.view(checklist, R.id.next).performClick();
        TestHost.idle();

        BatteryOptimizationSlide battery = Screens.currentSlide(checklist);
        battery.yesButton.performClick();
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // No Next is clicked here: after the battery grant, the pager is expected to move on by
        // itself to the last slide, index 2.
        Screens.returnFromSettings(activity);

        assertEquals(2, Screens.pager(checklist).getCurrentItem());
        Screens.view(checklist, R.id.done).performClick();
        TestHost.idle();
        // Done is expected to turn on gestures and screen-off, start the service and leave for
        // home.
        assertTrue(AppSettings.isGestureEnabled());
        assertTrue(AppSettings.isScreenOffEnabled());
        assertTrue(Screens.startedServices().contains(PersistentService.class.getName()));
        assertEquals(R.id.nav_home, Screens.destination(activity));
    }

    /** Which of Skip, Back, Next, Done and their bar show, in that order. */
    private static String buttons(SplashFragment splash) {
        // Builds one digit per control, 1 for visible. For example, "10101" means Skip, Next and
        // the bar show while Back and Done are hidden.
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] {R.id.skip, R.id.back, R.id.next, R.id.done, R.id.bottom_navigation_placeholder}) {
            shown.append(Screens.view(splash, id).getVisibility() == View.VISIBLE ? '1' : '0');
        }
        return shown.toString();
    }

    private static void select(SplashFragment splash, int position) {
        // Jumps without animation so the position is set at once, then idles so the buttons
        // update.
        Screens.pager(splash).setCurrentItem(position, false);
        TestHost.idle();
    }

    @Test
    public void finishedSplashOffersSkipAndNextFirstBackAndDoneLast() {
        AppSettings.saveBoolean(AppSettings.licenseKey, true);
        AppSettings.saveBoolean(AppSettings.firstRunKey, true);
        MainActivity activity = Screens.launchMain();
        IntroSplashFragment intro = Screens.shown(activity);
        assertEquals("10101", buttons(intro));
        // A finished splash also lets the user swipe between slides.
        assertTrue(Screens.pager(intro).isUserInputEnabled());

        select(intro, intro.slides.size() - 1);
        // On the last slide, Skip and Next give way to Back and Done.
        assertEquals("01011", buttons(intro));
        Screens.view(intro, R.id.back).performClick();
        TestHost.idle();
        // Back steps one slide, from size-1 to size-2.
        assertEquals(intro.slides.size() - 2, Screens.pager(intro).getCurrentItem());

        select(intro, 0);
        Screens.view(intro, R.id.skip).performClick();
        TestHost.idle();
        // Skip from the intro goes to the checklist, not straight home.
        assertEquals(R.id.nav_checklist, Screens.destination(activity));
    }

    @Test
    public void unfinishedSplashHidesNavigationAndBackLeavesTheApp() {
        // Nothing is stored, so the legal splash opens unfinished.
        MainActivity activity = Screens.launchMain();
        LegalSplashFragment legal = Screens.shown(activity);
        AppSettings.saveBoolean(AppSettings.usageDataConsentKey, true);
        // Consent is stored and the navigation update is broadcast, yet the agreement is still
        // unanswered, so every control stays hidden.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.cyneren.acescreen.intent.UPDATE_SPLASH_NAVIGATION"));
        TestHost.idle();
        assertEquals("00000", buttons(legal));
        assertFalse(Screens.pager(legal).isUserInputEnabled());

        // With no way back inside the splash, back finishes the activity instead of navigating.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void incompleteSlideHoldsTheChecklistAndFirstRunCannotSkipIt() {
        // With both sensors inactive, the checklist is expected to stop at the overlay slide,
        // which cannot be passed without the grant.
        AccelerationState.active = OrientationSensor.active = false;
        AppSettings.saveBoolean(AppSettings.licenseKey, true);
        AppSettings.saveBoolean(AppSettings.firstRunKey, true);
        MainActivity activity = Screens.launchMain();
        // Back from the intro leads to the checklist, the same way Skip does.
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestHost.idle();
        ChecklistSplashFragment checklist = Screens.shown(activity);
        assertTrue(Screens.currentSlide(checklist) instanceof OverlayPermissionSlide);
        // Only the bar shows: there is no Skip on a first run, and no Next until the slide's
        // requirement is met.
        assertEquals("00001", buttons(checklist));
        assertFalse(Screens.pager(checklist).isUserInputEnabled());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setUpChecklistOpensWithTheSelfCheckKeepsAcrossRecreationAndSkipsHome() {
        AppSettings.saveBoolean(AppSettings.licenseKey, true);
        AppSettings.saveBoolean(AppSettings.firstRunKey, true);
        AppSettings.saveBoolean(AppSettings.setupDoneKey, true);
        ActivityController<MainActivity> main = Screens.startMain();
        // The broadcast opens the checklist from the home screen of a set-up app.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.cyneren.acescreen.intent.ACTION_NAV_TO_CHECKLIST"));
        TestHost.idle();
        // Recreating the activity checks that the destination and the chosen slide survive a
        // configuration change.
        main.recreate();
        TestHost.idle();
        MainActivity activity = main.get();
        assertEquals(R.id.nav_checklist, Screens.destination(activity));
        ChecklistSplashFragment checklist = Screens.shown(activity);
        // Opened this way, the checklist begins at its plain self-check slide rather than at a
        // requirement.
        assertEquals(SplashSlideFragment.class, Screens.currentSlide(checklist).getClass());
        assertEquals("10101", buttons(checklist));

        Screens.view(checklist, R.id.skip).performClick();
        TestHost.idle();
        // Skip returns home here because setup is already done.
        assertEquals(R.id.nav_home, Screens.destination(activity));
    }
}

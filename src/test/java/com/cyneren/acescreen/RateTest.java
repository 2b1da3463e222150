/*
 * Exercises the rating dialog that MainActivity's menu opens, and checks where each rating leads.
 * A low star choice must start a mail chooser carrying the feedback address, subject and a debug
 * report. A high choice must open the store page. The @Before method installs the app, registers a
 * browser through AboutTest, launches the activity, clicks the rate item and keeps the shown
 * dialog. rate() then picks a star image, presses the call-to-action button and expects the dialog
 * to close.
 */
package com.cyneren.acescreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.cyneren.acescreen.activities.MainActivity;
import com.cyneren.acescreen.models.Metrics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rate dialog from MainActivity's menu. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {
    private Application app;
    private Dialog dialog;

    @Before
    public void openRateDialog() throws Exception {
        app = TestHost.installed();
        // Registered before launch; the high-rating test later reads the opened URL back through
        // AboutTest.openedUrl.
        AboutTest.installBrowser(app);
        // The package manager's launch intent starts MainActivity the way the launcher would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_rate));
        // The dialog is shown only after queued main-looper work runs, so getLatestDialog must
        // come after this idle.
        TestHost.idle();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Activities started during setup are discarded, so each test's getNextStartedActivity
        // returns only what the rating itself started.
        shadowOf(app).clearNextStartedActivities();
    }

    private void rate(int imageId) {
        View button = dialog.findViewById(R.id.cta_btn);
        dialog.findViewById(imageId).performClick();
        // Only after a star is picked must the button be visible and carry the rate_button label.
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(app.getString(R.string.rate_button), ((Button) button).getText().toString());
        button.performClick();
        TestHost.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lowRatingSendsFeedbackMailWithDebugReport() {
        // The third star counts as low here and leads to mail, while the fourth in the next test
        // leads to the store.
        rate(R.id.rev3_img);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{app.getString(R.string.email_feedback_address)},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(app.getString(R.string.email_feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith(app.getString(R.string.email_body_intro)));
        // The body must end with exactly Metrics.getReportJson() framed by the BEGIN and END
        // markers and blank lines, so any change to that framing fails here.
        assertTrue(body, body.endsWith("--- BEGIN DEBUG INFO ---\n\n" + Metrics.getReportJson() + "\n\n--- END DEBUG INFO ---"));
    }

    @Test
    public void highRatingOpensTheStorePage() {
        rate(R.id.rev4_img);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                AboutTest.openedUrl(app));
    }
}

/*
 * Checks that MainActivity shows and hides a ProgressDialog on local broadcasts. A second SHOW
 * reuses the same dialog, and stopping the activity dismisses it. A SHOW sent after stop does not
 * bring it back.
 */
package com.cyneren.acescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneren.acescreen.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.callbacks.IntentUtils;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogTest {

    /**
     * These action strings must match the ones MainActivity's receiver listens for.
     */
    private static final String SHOW = "com.cyneren.acescreen.intent.ACTION_SHOW_PROGRESS_DIALOG";
    private static final String HIDE = "com.cyneren.acescreen.intent.ACTION_HIDE_PROGRESS_DIALOG";

    @Before
    public void setUp() throws Exception {
        TestHost.installed();
        Screens.freshProcess();
    }

    /**
     * Sends through the app's LocalBroadcastManager. Idling lets the receiver run before the
     * caller asserts.
     */
    private static void send(String action) {
        IntentUtils.broadcast(action, LocalBroadcastManager.getInstance(App.getApp()));
        TestHost.idle();
    }

    @Test
    public void broadcastsShowAndHideOneSpinnerWhileTheWindowIsVisible() {
        ActivityController<MainActivity> main = Screens.startMain();
        // A HIDE before any SHOW leaves progressDialog null.
        send(HIDE);
        assertNull(main.get().progressDialog);

        send(SHOW);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.get().getString(R.string.home_loading) + " \u2026",
                shadowOf(dialog).getMessage().toString());
        send(HIDE);
        assertFalse(dialog.isShowing());

        // A second SHOW shows the same dialog instance again instead of creating one.
        send(SHOW);
        assertTrue(dialog.isShowing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        // Pausing and stopping dismisses the dialog, and a later SHOW no longer shows it.
        main.pause().stop();
        assertFalse(dialog.isShowing());
        send(SHOW);
        assertFalse(dialog.isShowing());
    }
}

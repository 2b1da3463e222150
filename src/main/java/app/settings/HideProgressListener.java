/*
 * Provides one shared layout listener that sends a local broadcast asking for the progress dialog
 * to be hidden. It fires on every global layout pass for as long as it stays registered.
 */
package app.settings;

import android.view.ViewTreeObserver;

import com.cyneren.acescreen.App;

import app.callbacks.IntentUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class HideProgressListener
        implements ViewTreeObserver.OnGlobalLayoutListener
{
    /**
     * This single stateless instance can be shared by every view tree that registers it.
     */
    public static final HideProgressListener INSTANCE = new HideProgressListener();

    @Override
    public final void onGlobalLayout()
    {
        IntentUtils.broadcast("com.cyneren.acescreen.intent.ACTION_HIDE_PROGRESS_DIALOG",
                LocalBroadcastManager.getInstance(App.getApp()));
    }
}

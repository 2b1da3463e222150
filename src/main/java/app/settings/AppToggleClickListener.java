/*
 * When an app row is clicked, toggles that app's exclusion through the picker. If the change
 * succeeds, it shows a long snackbar with an undo action built from AppActionClickListener.
 */
package app.settings;

import android.view.View;

import com.cyneren.acescreen.R;
import com.google.android.material.snackbar.Snackbar;
import com.cyneren.acescreen.models.AppItem;
import com.cyneren.acescreen.ui.settings.AppListAdapter;
import com.cyneren.acescreen.ui.settings.AppPickerFragment;

import java.util.Locale;

public final class AppToggleClickListener
        implements View.OnClickListener
{
    public final AppItem appEntry;
    public final AppListAdapter adapter;

    /**
     * The index argument is not stored.
     */
    public AppToggleClickListener(AppListAdapter adapter, int i, AppItem appEntry)
    {
        this.adapter = adapter;
        this.appEntry = appEntry;
    }

    @Override
    public final void onClick(View view)
    {
        // The adapter's listener must be an AppPickerCallback; any other type fails this cast.
        AppPickerCallback listener = (AppPickerCallback) adapter.listener;
        switch(listener.kind)
        {
            // Kind 0 removes the app from the exclusions; every other kind adds it.
            case 0:
            {
                AppPickerFragment picker = listener.fragment;
                // When the removal reports false, the break skips the snackbar, so no undo is
                // offered for a change that did not happen.
                if (!picker.removeFromExclusions(appEntry.packageName))
                    break;
                // The app label fills the format placeholder of the string resource, using the
                // default locale.
                String text = String.format(Locale.getDefault(), picker.getString(R.string.notice_app_included), appEntry.label);
                Snackbar snackbar = Snackbar.make(picker.rootView, text, Snackbar.LENGTH_LONG);
                // Undo kind 0 adds the package back to the exclusions, reversing the removal.
                snackbar.setAction(R.string.button_undo, new AppActionClickListener(picker, appEntry, 0));
                snackbar.show();
                break;
            }
            default:
            {
                AppPickerFragment picker = listener.fragment;
                if (!picker.addToExclusions(appEntry.packageName))
                    break;
                String text = String.format(Locale.getDefault(), picker.getString(R.string.notice_app_excluded), appEntry.label);
                Snackbar snackbar = Snackbar.make(picker.rootView, text, Snackbar.LENGTH_LONG);
                // Undo kind 1 removes the package again, reversing the add.
                snackbar.setAction(R.string.button_undo, new AppActionClickListener(picker, appEntry, 1));
                snackbar.show();
                break;
            }
        }
    }
}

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
    public final AppListAdapter fragment;

    public AppToggleClickListener(AppListAdapter fragment, int i, AppItem appEntry)
    {
        this.fragment = fragment;
        this.appEntry = appEntry;
    }

    @Override
    public final void onClick(View view)
    {
        // The adapter's listener must be an AdminResultCallback; any other type fails this cast.
        AdminResultCallback listener = (AdminResultCallback) fragment.listener;
        switch(listener.requestCode)
        {
            // Request code 0 removes the app from the exclusions; every other code adds it.
            case 0:
            {
                AppPickerFragment picker = listener.fragment;
                // No snackbar appears if the list did not change.
                if (!picker.removeFromExclusions(appEntry.packageName))
                    break;
                String text = String.format(Locale.getDefault(), picker.getString(R.string.notice_app_included), appEntry.label);
                Snackbar snackbar = Snackbar.make(picker.rootView, text, 0);
                // The undo action passes kind 0, which adds the app back, reversing this removal.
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
                Snackbar snackbar = Snackbar.make(picker.rootView, text, 0);
                // Kind 1 removes the app again, undoing this addition.
                snackbar.setAction(R.string.button_undo, new AppActionClickListener(picker, appEntry, 1));
                snackbar.show();
                break;
            }
        }
    }
}

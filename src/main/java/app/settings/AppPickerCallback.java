/*
 * Acts both as the app list adapter's listener and as a LiveData observer for the picker fragment.
 * AppToggleClickListener reads its kind and fragment to decide whether to include or exclude an
 * app.
 */
package app.settings;

import androidx.lifecycle.Observer;

import com.cyneren.acescreen.ui.settings.AppListAdapter;
import com.cyneren.acescreen.ui.settings.AppPickerFragment;

public final class AppPickerCallback
        implements AppListAdapter.Listener,
        Observer
{
    public final int kind;
    public final AppPickerFragment fragment;

    public AppPickerCallback(AppPickerFragment fragment, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value)
    {
        // The observed value is ignored; any change simply refreshes visibility.
        fragment.updateVisibility();
    }
}

package app.settings;

import androidx.lifecycle.Observer;

import com.cyneren.acescreen.ui.settings.AppListAdapter;
import com.cyneren.acescreen.ui.settings.AppPickerFragment;

public final class AdminResultCallback
        implements AppListAdapter.Listener,
        Observer
{
    public final int requestCode;
    public final AppPickerFragment fragment;

    public AdminResultCallback(AppPickerFragment fragment, int requestCode)
    {
        this.requestCode = requestCode;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object obj)
    {
        // Any observed value, whatever its content, just refreshes visibility.
        fragment.updateVisibility();
    }
}

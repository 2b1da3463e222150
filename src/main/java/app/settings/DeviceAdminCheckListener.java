package app.settings;

import android.widget.CompoundButton;

import com.cyneren.acescreen.ui.settings.DeviceAdminFragment;

public final class DeviceAdminCheckListener
    implements CompoundButton.OnCheckedChangeListener
{
    public final DeviceAdminFragment fragment;

    public DeviceAdminCheckListener(DeviceAdminFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        DeviceAdminFragment deviceAdminFragment = this.fragment;
        // Either checkbox state hides the warning and reveals the enable button.
        deviceAdminFragment.binding.subtitle1.setVisibility(8);
        deviceAdminFragment.binding.showWarningCheckbox.setVisibility(8);
        deviceAdminFragment.binding.enableButton.setVisibility(0);
    }
}

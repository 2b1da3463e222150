/*
 * Once the warning checkbox changes, the fragment switches to the enable-button layout: the
 * subtitle and checkbox are hidden and the button is shown. The isChecked value is ignored, so
 * unchecking gives the same result.
 */
package app.settings;

import android.view.View;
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
        // These three calls match the checked-box layout in DeviceAdminResultListener.
        fragment.binding.subtitle1.setVisibility(View.GONE);
        fragment.binding.showWarningCheckbox.setVisibility(View.GONE);
        fragment.binding.enableButton.setVisibility(View.VISIBLE);
    }
}

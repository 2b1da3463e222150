/*
 * Serves the device admin screen in two roles. As an activity result callback, it refreshes the
 * admin state after a successful request. As an observer of a Boolean admin flag, it switches the
 * binding between the active layout and the warning layout.
 */
package app.settings;

import android.app.Activity;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.cyneren.acescreen.R;
import com.cyneren.acescreen.ui.settings.DeviceAdminFragment;

public final class DeviceAdminResultListener
    implements ActivityResultCallback<ActivityResult>,
    Observer
{
    public final DeviceAdminFragment fragment;

    /**
     * The request code is not stored.
     */
    public DeviceAdminResultListener(DeviceAdminFragment fragment, int requestCode)
    {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result)
    {
        // Only RESULT_OK triggers a refresh; a cancelled request leaves the screen as is.
        if (result.getResultCode() == Activity.RESULT_OK)
        {
            fragment.refreshAdminState();
        }
    }

    @Override
    public void onChanged(Object value)
    {
        Boolean isActive = (Boolean) value;
        // The equals check treats a null value the same as false.
        if (Boolean.TRUE.equals(isActive))
        {
            fragment.binding.isAdminText.setText(R.string.permission_active);
            fragment.binding.subtitle1.setVisibility(View.GONE);
            fragment.binding.showWarningCheckbox.setVisibility(View.GONE);
            // While admin is active, the button reads forget, and the active group is shown.
            fragment.binding.enableButton.setText(R.string.forget);
            fragment.binding.enableButton.setVisibility(View.VISIBLE);
            fragment.binding.activeGroup.setVisibility(View.VISIBLE);
        }
        else
        {
            fragment.binding.isAdminText.setText(R.string.permission_warning);
            fragment.binding.enableButton.setText(R.string.enable);
            // While admin is inactive, the enable button stays hidden until the warning checkbox
            // is checked. For example, an unchecked box shows the subtitle and checkbox and hides
            // the button.
            if (!fragment.binding.showWarningCheckbox.isChecked())
            {
                fragment.binding.subtitle1.setVisibility(View.VISIBLE);
                fragment.binding.showWarningCheckbox.setVisibility(View.VISIBLE);
                fragment.binding.enableButton.setVisibility(View.GONE);
            }
            else
            {
                fragment.binding.subtitle1.setVisibility(View.GONE);
                fragment.binding.showWarningCheckbox.setVisibility(View.GONE);
                fragment.binding.enableButton.setVisibility(View.VISIBLE);
            }
            // The active group is hidden in both inactive cases.
            fragment.binding.activeGroup.setVisibility(View.GONE);
        }
    }
}

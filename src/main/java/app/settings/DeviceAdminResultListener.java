package app.settings;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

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

    public DeviceAdminResultListener(DeviceAdminFragment fragment, int requestCode)
    {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult obj)
    {
        DeviceAdminFragment deviceAdminFragment = this.fragment;
        ActivityResult result = obj;
        // Only a result code of -1 triggers a refresh; a cancelled request leaves the screen as
        // is.
        if (result.getResultCode() == -1)
        {
            deviceAdminFragment.refreshAdminState();
        }
    }

    @Override
    public void onChanged(Object obj)
    {
        Boolean isActive = (Boolean) obj;
        // A null value counts as inactive.
        if (Boolean.TRUE.equals(isActive))
        {
            DeviceAdminFragment deviceAdminFragment = this.fragment;
            ((TextView) deviceAdminFragment.binding.isAdminText).setText(R.string.permission_active);
            deviceAdminFragment.binding.subtitle1.setVisibility(8);
            deviceAdminFragment.binding.showWarningCheckbox.setVisibility(8);
            ((Button) deviceAdminFragment.binding.enableButton).setText(R.string.forget);
            deviceAdminFragment.binding.enableButton.setVisibility(0);
            deviceAdminFragment.binding.activeGroup.setVisibility(0);
        }
        else
        {
            DeviceAdminFragment deviceAdminFragment2 = this.fragment;
            ((TextView) deviceAdminFragment2.binding.isAdminText).setText(R.string.permission_warning);
            ((Button) deviceAdminFragment2.binding.enableButton).setText(R.string.enable);
            CheckBox showWarningBox = (CheckBox) deviceAdminFragment2.binding.showWarningCheckbox;
            // Until the warning box is checked, the enable button stays hidden behind the warning.
            if (!showWarningBox.isChecked())
            {
                TextView subtitle1 = (TextView) deviceAdminFragment2.binding.subtitle1;
                subtitle1.setVisibility(0);
                CheckBox showWarningBox2 = (CheckBox) deviceAdminFragment2.binding.showWarningCheckbox;
                showWarningBox2.setVisibility(0);
                Button enableButton = (Button) deviceAdminFragment2.binding.enableButton;
                enableButton.setVisibility(8);
            }
            else
            {
                TextView subtitle12 = (TextView) deviceAdminFragment2.binding.subtitle1;
                subtitle12.setVisibility(8);
                CheckBox showWarningBox3 = (CheckBox) deviceAdminFragment2.binding.showWarningCheckbox;
                showWarningBox3.setVisibility(8);
                Button enableButton2 = (Button) deviceAdminFragment2.binding.enableButton;
                enableButton2.setVisibility(0);
            }
            // The active group is hidden in both inactive cases.
            deviceAdminFragment2.binding.activeGroup.setVisibility(8);
        }
    }
}

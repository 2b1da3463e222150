package app.ui.control;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.cyneren.acescreen.R;
import com.cyneren.acescreen.ServiceStateHolder;
import com.cyneren.acescreen.models.DeviceState;

import app.system.AppSettings;

// Mode 0 observes the service state, any other mode observes the device state.
public final class BatteryStateObserver implements Observer {

  /**
   * 0 selects the service state branch; every other value selects the device state branch.
   */
  public final int mode;
  public final BatteryControlFragment target;

  public BatteryStateObserver(BatteryControlFragment target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final void onChanged(Object value) {
    // The value's type depends on mode, so the cast in each branch holds only if the observer was
    // registered on the matching live data.
    switch (this.mode) {
      case 0: {
        BatteryControlFragment fragment = target;
        ServiceStateHolder.ServiceStatus state = (ServiceStateHolder.ServiceStatus) value;
        // Both break states show a cross and hide the checkmark; any other state only hides the
        // cross and leaves the text as it was.
        if (ServiceStateHolder.ServiceStatus.LOW_BATTERY_BREAK.equals(state)) {
          ((TextView) fragment.binding.fourthView).setText(R.string.home_low_battery_break);
          ((TextView) fragment.binding.secondView).setVisibility(View.VISIBLE);
          ((TextView) fragment.binding.firstView).setVisibility(View.GONE);
        } else if (ServiceStateHolder.ServiceStatus.BATTERY_SAVER_BREAK.equals(state)) {
          ((TextView) fragment.binding.fourthView).setText(R.string.home_battery_saver_break);
          ((TextView) fragment.binding.secondView).setVisibility(View.VISIBLE);
          ((TextView) fragment.binding.firstView).setVisibility(View.GONE);
        } else {
          ((TextView) fragment.binding.secondView).setVisibility(View.GONE);
        }
        return;
      }
      // Each device state first hides the checkmark; the status and plug checks below show it
      // again where their setting is on.
      default: {
        BatteryControlFragment fragment = target;
        DeviceState state = (DeviceState) value;
        // With no device state yet, only the text is set and the marks stay as they were.
        if (state == null) {
          ((TextView) fragment.binding.fourthView).setText(R.string.info_battery_unknown);
        } else {
          ((TextView) fragment.binding.firstView).setVisibility(View.GONE);
          int status = state.status;
          // Status 2 gets its own text; statuses 1, 3 and 4 share one text; any other status falls
          // through to the plug type checks.
          if (status == 2) {
            ((TextView) fragment.binding.fourthView).setText(R.string.info_battery_charging);
            if (AppSettings.getSettingValue(AppSettings.chargingSetting) != 0) {
              ((TextView) fragment.binding.firstView).setVisibility(View.VISIBLE);
            }
          } else if (status == 1 || status == 3 || status == 4) {
            ((TextView) fragment.binding.fourthView).setText(R.string.info_battery_discharging);
            if (AppSettings.getSettingValue(AppSettings.notChargingSetting) != 0) {
              ((TextView) fragment.binding.firstView).setVisibility(View.VISIBLE);
            }
          } else {
            // Plug type 4, 1 and 2 each have their own text and setting; any other type is split
            // by the plugged flag.
            int plugType = state.plugType;
            if (plugType == 4) {
              ((TextView) fragment.binding.fourthView).setText(R.string.info_battery_wireless);
              if (AppSettings.getSettingValue(AppSettings.wirelessSetting) != 0) {
                ((TextView) fragment.binding.firstView).setVisibility(View.VISIBLE);
              }
            } else if (plugType == 1) {
              ((TextView) fragment.binding.fourthView).setText(R.string.info_battery_ac);
              if (AppSettings.getSettingValue(AppSettings.acSetting) != 0) {
                ((TextView) fragment.binding.firstView).setVisibility(View.VISIBLE);
              }
            } else if (plugType == 2) {
              ((TextView) fragment.binding.fourthView).setText(R.string.info_battery_usb);
              if (AppSettings.isUsbEnabled()) {
                ((TextView) fragment.binding.firstView).setVisibility(View.VISIBLE);
              }
            } else if (state.plugged) {
              ((TextView) fragment.binding.fourthView).setText(R.string.info_battery_unknown_plug);
              if (AppSettings.isUsbEnabled()) {
                ((TextView) fragment.binding.firstView).setVisibility(View.GONE);
              }
            } else {
              ((TextView) fragment.binding.fourthView).setText(R.string.info_battery_not_plugged);
              if (AppSettings.isUsbEnabled()) {
                ((TextView) fragment.binding.firstView).setVisibility(View.GONE);
              }
            }
          }
          // A matching enabled dock while plugged overrides the checks above, showing the
          // checkmark and hiding the cross.
          if ((state.carDock && AppSettings.isCarDockEnabled()
              || state.deskDock && AppSettings.isDeskDockEnabled()) && state.plugged) {
            ((TextView) fragment.binding.firstView).setVisibility(View.VISIBLE);
            ((TextView) fragment.binding.secondView).setVisibility(View.GONE);
          }
        }
        return;
      }
    }
  }
}

/*
 * Updates the battery control card from one of two live sources, chosen by mode. For the service
 * status, it shows a break message and hides the checkmark while a low-battery or battery-saver
 * break is active. For the device state, it picks a text from the charge status or the plug type
 * and shows the checkmark when the matching setting is on. A plugged-in dock whose setting is
 * enabled then forces the checkmark on. Every write goes to target.binding, so it must be called
 * only after the fragment has built its binding.
 */
package app.ui.control;

import android.os.BatteryManager;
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
   * Fixed at construction; it decides how onChanged casts its value, so it must match the source
   * being observed.
   */
  public final int mode;
  public final BatteryControlFragment target;

  public BatteryStateObserver(BatteryControlFragment target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final void onChanged(Object value) {
    switch (this.mode) {
      case 0: {
        // The constant sits on the left of equals, so a null status takes the last branch, which
        // hides the second view and keeps the previous text.
        ServiceStateHolder.ServiceStatus state = (ServiceStateHolder.ServiceStatus) value;
        if (ServiceStateHolder.ServiceStatus.LOW_BATTERY_BREAK.equals(state)) {
          ((TextView) target.binding.fourthView).setText(R.string.home_low_battery_break);
          ((TextView) target.binding.secondView).setVisibility(View.VISIBLE);
          ((TextView) target.binding.firstView).setVisibility(View.GONE);
        } else if (ServiceStateHolder.ServiceStatus.BATTERY_SAVER_BREAK.equals(state)) {
          ((TextView) target.binding.fourthView).setText(R.string.home_battery_saver_break);
          ((TextView) target.binding.secondView).setVisibility(View.VISIBLE);
          ((TextView) target.binding.firstView).setVisibility(View.GONE);
        } else {
          ((TextView) target.binding.secondView).setVisibility(View.GONE);
        }
        return;
      }
      // Each device state first hides the checkmark; the status and plug checks below show it
      // again where their setting is on.
      default: {
        DeviceState state = (DeviceState) value;
        // A null state only sets the unknown text; visibilities stay as the previous call left
        // them.
        if (state == null) {
          ((TextView) target.binding.fourthView).setText(R.string.info_battery_unknown);
        } else {
          ((TextView) target.binding.firstView).setVisibility(View.GONE);
          // Status values are BatteryManager constants; BATTERY_STATUS_FULL, for example, matches
          // neither test and goes on to the plug checks.
          int status = state.status;
          // Charging gets its own text; unknown, discharging and not charging share one text; any
          // other status falls through to the plug type checks.
          if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            ((TextView) target.binding.fourthView).setText(R.string.info_battery_charging);
            // Any non-zero setting value counts as on.
            if (AppSettings.getSettingValue(AppSettings.chargingSetting) != 0) {
              ((TextView) target.binding.firstView).setVisibility(View.VISIBLE);
            }
          } else if (status == BatteryManager.BATTERY_STATUS_UNKNOWN || status == BatteryManager.BATTERY_STATUS_DISCHARGING
              || status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
            ((TextView) target.binding.fourthView).setText(R.string.info_battery_discharging);
            if (AppSettings.getSettingValue(AppSettings.notChargingSetting) != 0) {
              ((TextView) target.binding.firstView).setVisibility(View.VISIBLE);
            }
          } else {
            // Wireless, AC and USB each have their own text and setting; any other type is split
            // by the plugged flag.
            int plugType = state.plugType;
            if (plugType == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
              ((TextView) target.binding.fourthView).setText(R.string.info_battery_wireless);
              if (AppSettings.getSettingValue(AppSettings.wirelessSetting) != 0) {
                ((TextView) target.binding.firstView).setVisibility(View.VISIBLE);
              }
            } else if (plugType == BatteryManager.BATTERY_PLUGGED_AC) {
              ((TextView) target.binding.fourthView).setText(R.string.info_battery_ac);
              if (AppSettings.getSettingValue(AppSettings.acSetting) != 0) {
                ((TextView) target.binding.firstView).setVisibility(View.VISIBLE);
              }
            } else if (plugType == BatteryManager.BATTERY_PLUGGED_USB) {
              ((TextView) target.binding.fourthView).setText(R.string.info_battery_usb);
              // Unlike the other plug types, USB is checked through isUsbEnabled rather than a
              // setting value.
              if (AppSettings.isUsbEnabled()) {
                ((TextView) target.binding.firstView).setVisibility(View.VISIBLE);
              }
            } else if (state.plugged) {
              ((TextView) target.binding.fourthView).setText(R.string.info_battery_unknown_plug);
              if (AppSettings.isUsbEnabled()) {
                ((TextView) target.binding.firstView).setVisibility(View.GONE);
              }
            } else {
              ((TextView) target.binding.fourthView).setText(R.string.info_battery_not_plugged);
              if (AppSettings.isUsbEnabled()) {
                ((TextView) target.binding.firstView).setVisibility(View.GONE);
              }
            }
          }
          // This runs after every branch above, so it overrides them: a discharging phone that is
          // plugged into an enabled desk dock still shows the checkmark, even when the
          // not-charging setting is 0. The test on plugged applies to both dock checks together.
          if ((state.carDock && AppSettings.isCarDockEnabled()
              || state.deskDock && AppSettings.isDeskDockEnabled()) && state.plugged) {
            ((TextView) target.binding.firstView).setVisibility(View.VISIBLE);
            ((TextView) target.binding.secondView).setVisibility(View.GONE);
          }
        }
        return;
      }
    }
  }
}

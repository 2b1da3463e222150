/*
 * Preference screen for the timeout settings, shown inside each timeout-method step. It builds the
 * screen-off method list from the services that are available. It also keeps the timeout slider's
 * floor and the overlay checkbox in line with the chosen method, rechecking whenever that method
 * preference changes.
 */
package app.screentimeout;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.SeekBarPreference;

import com.cyneren.acescreen.R;

import java.util.ArrayList;

import app.settings.PreferenceBaseFragment;
import app.system.AppSettings;
import app.system.ScreenOffSupport;

public class ScreenTimeoutSettingsFragment extends PreferenceBaseFragment {

  public ListPreference timeoutListPreference;
  public SeekBarPreference timeoutPreference;
  public CheckBoxPreference maximizeOverlayPreference;

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(R.xml.screen_timeout_preferences, rootKey);
    timeoutPreference = (SeekBarPreference)findPreference(AppSettings.minTimeoutKey);
    timeoutListPreference = (ListPreference)findPreference(AppSettings.screenOffMethodKey);
    maximizeOverlayPreference = (CheckBoxPreference)findPreference("pref_maximize_overlay_usage_key");
    // Each preference may be absent from the XML, so each use is null-guarded.
    if (timeoutListPreference != null) {
      ArrayList<CharSequence> listEntries = new ArrayList<>();
      ArrayList<CharSequence> listValues = new ArrayList<>();
      listEntries.add(getString(R.string.timeout_method_system_name));
      listValues.add(getString(R.string.timeout_method_system_key));
      // The system method is always offered. The others appear only while some screen-off service
      // is active, and accessibility only on Android 9 (API 28) or later; on API 26 with a service
      // active, the list is system, admin, root.
      if (ScreenOffSupport.isAnyServiceActive()) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          listEntries.add(getString(R.string.timeout_method_accessibility_name));
          listValues.add(getString(R.string.timeout_method_accessibility_key));
        }
        listEntries.add(getString(R.string.timeout_method_admin_name));
        listValues.add(getString(R.string.timeout_method_admin_key));
        listEntries.add(getString(R.string.timeout_method_root_name));
        listValues.add(getString(R.string.timeout_method_root_key));
      }
      timeoutListPreference.setEntries(listEntries.toArray(new CharSequence[0]));
      timeoutListPreference.setEntryValues(listValues.toArray(new CharSequence[0]));
      // With no stored choice, the list falls back to the system method key.
      if (timeoutListPreference.getValue() == null) {
        timeoutListPreference.setValue(ScreenOffSupport.systemTimeoutMethodKey);
      }
    }
    refreshPreferences();
  }

  public final void refreshPreferences() {
    // The system timeout method uses a floor of 10, and every other method uses 3.
    int minTimeout = !AppSettings.isScreenOffMethod(ScreenOffSupport.systemTimeoutMethodKey) ? 3 : 10;
    if (timeoutPreference != null) {
      int sliderMax = timeoutPreference.getMax();
      // The floor never exceeds the slider maximum: with a max of 8 and a floor of 10, the minimum
      // becomes 8.
      int newMin = minTimeout <= sliderMax ? minTimeout : sliderMax;
      if (newMin != timeoutPreference.getMin()) {
        timeoutPreference.setMin(newMin);
      }
      // Stored value is clamped to 3..60 before comparing with the lower bound
      int currentProgress = AppSettings.getIntPref(AppSettings.minTimeoutKey);
      int clampedProgress = Math.min(Math.max(currentProgress, 3), 60);
      // Only ever raises the value. A stored 1 clamps to 3, which is below 10 under the system
      // method and so is set to 10; a stored 70 clamps to 60 and is left alone.
      if (clampedProgress < minTimeout) {
        timeoutPreference.setValue(minTimeout);
      }
    }
    if (maximizeOverlayPreference != null) {
      // Checked exactly when the system timeout method is selected.
      maximizeOverlayPreference.setChecked(AppSettings.isScreenOffMethod(ScreenOffSupport.systemTimeoutMethodKey));
    }
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    super.onSharedPreferenceChanged(sharedPreferences, key);
    // Only changes to the screen-off method key trigger a refresh.
    if (key.equals(AppSettings.screenOffMethodKey)) {
      refreshPreferences();
    }
  }
}

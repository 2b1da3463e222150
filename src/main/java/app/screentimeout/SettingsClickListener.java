package app.screentimeout;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyneren.acescreen.App;

import timber.log.Timber;

import java.util.Objects;

/**
 * Action 0 opens the write-settings screen for this package; any other action opens display
 * settings.
 */
public final class SettingsClickListener implements View.OnClickListener {
  public final int action;
  public final WriteSettingsFragment owner;

  public SettingsClickListener(WriteSettingsFragment instance, int type) {
    this.action = type;
    this.owner = instance;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0: {
        WriteSettingsFragment instance = this.owner;
        int requestCode = WriteSettingsFragment.DEFAULT_REQUEST_CODE;
        Objects.requireNonNull(instance);
        // Launch failures such as a missing settings screen are logged rather than crashing the
        // click.
        try {
          Intent writeSettingsIntent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
          // The package URI sends the user straight to this app's write-settings permission page.
          writeSettingsIntent.setData(Uri.parse("package:" + App.getApp().getPackageName()));
          instance.settingsLauncher.launch(writeSettingsIntent, null);
        } catch (Exception e) {
          Timber.e(e);
        }
        return;
      }
      default: {
        WriteSettingsFragment instance = this.owner;
        int requestCode = WriteSettingsFragment.DEFAULT_REQUEST_CODE;
        Objects.requireNonNull(instance);
        try {
          Intent displaySettingsIntent = new Intent("android.settings.DISPLAY_SETTINGS");
          instance.settingsLauncher.launch(displaySettingsIntent, null);
        } catch (Exception e) {
          Timber.e(e);
        }
      }
    }
  }
}

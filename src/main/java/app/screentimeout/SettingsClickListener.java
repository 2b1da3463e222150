/*
 * Click handler for WriteSettingsFragment's two buttons. Action 0 opens the write-system-settings
 * permission page for this app, and any other action opens display settings, both through the
 * fragment's result launcher.
 */
package app.screentimeout;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyneren.acescreen.App;

import timber.log.Timber;

import java.util.Objects;

public final class SettingsClickListener implements View.OnClickListener {
  public final int action;
  public final WriteSettingsFragment owner;

  public SettingsClickListener(WriteSettingsFragment owner, int action) {
    this.action = action;
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0: {
        Objects.requireNonNull(owner);
        try {
          Intent writeSettingsIntent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
          // The package URI points the settings page at this app rather than at the list of all
          // apps.
          writeSettingsIntent.setData(Uri.parse("package:" + App.getApp().getPackageName()));
          owner.settingsLauncher.launch(writeSettingsIntent, null);
        } catch (Exception e) {
          // A failed launch, such as no activity handling the action, is logged and the click
          // otherwise has no effect.
          Timber.e(e);
        }
        return;
      }
      default: {
        Objects.requireNonNull(owner);
        try {
          Intent displaySettingsIntent = new Intent("android.settings.DISPLAY_SETTINGS");
          owner.settingsLauncher.launch(displaySettingsIntent, null);
        } catch (Exception e) {
          Timber.e(e);
        }
      }
    }
  }
}

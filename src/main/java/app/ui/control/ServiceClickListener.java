/*
 * Stateless click listener that toggles the persistent service on each click, shared through one
 * static instance.
 */
package app.ui.control;

import android.view.View;

import com.cyneren.acescreen.services.PersistentService;

public final class ServiceClickListener implements View.OnClickListener {

  public static final ServiceClickListener INSTANCE = new ServiceClickListener();

  @Override
  public void onClick(View view) {
    PersistentService.toggleService();
  }
}

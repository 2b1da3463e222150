/*
 * Shared base for the timeout-method setup steps. It binds the screen layout by hand, hosts
 * ScreenTimeoutSettingsFragment in the preferences container and decides whether the splash step
 * is complete. Subclasses fill texts and buttons in onViewCreated after calling super, and call
 * sendSplashNavigationIntent when their state changes. onResume resets the saved screen-off method
 * to the system timeout whenever no screen-off service is active.
 */
package app.screentimeout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;

import app.callbacks.IntentUtils;
import app.splash.SplashStepBase;
import app.system.AppSettings;
import app.system.IntentHelper;
import app.system.ScreenOffSupport;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import layoutbinding.TimeoutScreenBinding;

import androidx.viewbinding.ViewBindings;

public abstract class BaseTimeoutFragment extends SplashStepBase {
  public TimeoutScreenBinding binding;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_screen_timeout, container, false);
    // id always names the view about to be looked up, so a failed lookup makes the exception below
    // name that first missing view; a missing info view, for example, leaves id at R.id.info.
    int id = R.id.alt_button;
    Button altButton = (Button)ViewBindings.findChildViewById(view, R.id.alt_button);
    if (altButton != null) {
      id = R.id.info;
      TextView info = (TextView)ViewBindings.findChildViewById(view, R.id.info);
      if (info != null) {
        id = R.id.limitations;
        TextView limitations = (TextView)ViewBindings.findChildViewById(view, R.id.limitations);
        if (limitations != null) {
          id = R.id.main_button;
          Button mainButton = (Button)ViewBindings.findChildViewById(view, R.id.main_button);
          if (mainButton != null) {
            id = R.id.plea;
            TextView plea = (TextView)ViewBindings.findChildViewById(view, R.id.plea);
            if (plea != null) {
              id = R.id.preferences_container;
              FrameLayout preferencesContainer = (FrameLayout)ViewBindings.findChildViewById(view, R.id.preferences_container);
              if (preferencesContainer != null) {
                id = R.id.privacy;
                TextView privacy = (TextView)ViewBindings.findChildViewById(view, R.id.privacy);
                if (privacy != null) {
                  id = R.id.reliability;
                  TextView reliability = (TextView)ViewBindings.findChildViewById(view, R.id.reliability);
                  if (reliability != null) {
                    // The layout root must be a NestedScrollView; any other root type throws
                    // ClassCastException here.
                    NestedScrollView rootView = (NestedScrollView)view;
                    binding = new TimeoutScreenBinding(rootView, altButton, info, limitations, mainButton, plea, preferencesContainer, privacy, reliability);
                    return rootView;
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a required child view was not found. The views are checked in a fixed
    // order, so any later missing views go unreported.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public void onResume() {
    super.onResume();
    // Without any screen-off service, fall back to the default one
    if (!ScreenOffSupport.isAnyServiceActive()) {
      AppSettings.saveString(AppSettings.screenOffMethodKey, ScreenOffSupport.systemTimeoutMethodKey);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    rootView = view;
    // Privacy text starts hidden; RootTimeoutFragment turns it back on after this runs.
    binding.privacyText.setVisibility(View.GONE);
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    // replace removes any fragment already in the container, so running this again does not stack
    // two settings fragments.
    transaction.replace(R.id.preferences_container, new ScreenTimeoutSettingsFragment());
    transaction.commit();
  }

  @Override
  public boolean isStepComplete() {
    // The checks short-circuit in order: a running screen-off service, then the gesture setting,
    // then a sideloaded install. Any one of them makes the step complete.
    if (ScreenOffSupport.isOffServiceRunning()) {
      return true;
    }
    if (AppSettings.isGestureEnabled()) {
      return true;
    }
    return IntentHelper.isSideloaded();
  }

  public void sendSplashNavigationIntent() {
    // Sent through the app-wide LocalBroadcastManager, so only receivers in this process see it.
    IntentUtils.broadcast("com.cyneren.acescreen.intent.UPDATE_SPLASH_NAVIGATION", LocalBroadcastManager.getInstance(App.getApp()));
  }
}

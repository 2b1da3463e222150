/*
 * Builds the home screen. onCreateView looks up ten required child views into a HomeBinding, and
 * onViewCreated fills eight of the containers with control fragments and starts observing the live
 * service status. A tooltip area is shown or hidden through setTooltip. A local broadcast
 * receiver, registered in onStart and unregistered in onStop, hides that area when a dismissal
 * action arrives, and onResume may put a permission tooltip into it for some service states.
 * setTooltip reads binding, so it depends on onCreateView having succeeded first.
 */
package com.cyneren.acescreen.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;
import com.cyneren.acescreen.ServiceStateHolder;
import com.cyneren.acescreen.models.NotificationHelper;

import app.callbacks.CallbackDispatcher;
import app.system.Permissions;
import app.ui.splash.BaseScreenFragment;
import app.ui.control.AccelerationControlFragment;
import app.ui.control.AppsControlFragment;
import app.ui.control.BatteryControlFragment;
import app.ui.control.ModeControlFragment;
import app.ui.control.OrientationControlFragment;
import app.ui.control.ServiceControlFragment;
import app.ui.control.TimeoutControlFragment;
import app.ui.control.TouchControlFragment;
import tooltip.ConfigErrorTooltipFragment;
import layoutbinding.HomeBinding;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import timber.log.Timber;
import androidx.viewbinding.ViewBindings;

public class HomeFragment extends BaseScreenFragment {
    /**
     * This is set only when every lookup in onCreateView succeeds and stays null before that;
     * setTooltip dereferences it without a check.
     */
    public HomeBinding binding;

    public static final int defaultTooltip = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Look up all views of the layout, failing on the first missing one
        int id = R.id.acceleration_container;
        // id is moved to each view just before its lookup, so the error at the end names the first
        // view not found. A view of the wrong type fails its cast with ClassCastException instead.
        FrameLayout accelerationContainer =
                (FrameLayout) ViewBindings.findChildViewById(view, R.id.acceleration_container);
        if (accelerationContainer != null) {
            id = R.id.apps_container;
            FrameLayout appsContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.apps_container);
            if (appsContainer != null) {
                id = R.id.battery_container;
                FrameLayout batteryContainer =
                        (FrameLayout) ViewBindings.findChildViewById(view, R.id.battery_container);
                if (batteryContainer != null) {
                    id = R.id.decor_image;
                    ImageView decorImage = (ImageView) ViewBindings.findChildViewById(view, R.id.decor_image);
                    if (decorImage != null) {
                        id = R.id.mode_container;
                        FrameLayout modeContainer =
                                (FrameLayout) ViewBindings.findChildViewById(view, R.id.mode_container);
                        if (modeContainer != null) {
                            id = R.id.orientation_container;
                            FrameLayout orientationContainer =
                                    (FrameLayout) ViewBindings.findChildViewById(view, R.id.orientation_container);
                            if (orientationContainer != null) {
                                id = R.id.service_container;
                                FrameLayout serviceContainer =
                                        (FrameLayout) ViewBindings.findChildViewById(view, R.id.service_container);
                                if (serviceContainer != null) {
                                    id = R.id.timeout_container;
                                    FrameLayout timeoutContainer =
                                            (FrameLayout) ViewBindings.findChildViewById(view, R.id.timeout_container);
                                    if (timeoutContainer != null) {
                                        id = R.id.tooltip;
                                        FrameLayout tooltip =
                                                (FrameLayout) ViewBindings.findChildViewById(view, R.id.tooltip);
                                        if (tooltip != null) {
                                            id = R.id.touch_container;
                                            FrameLayout touchContainer =
                                                    (FrameLayout) ViewBindings.findChildViewById(view, R.id.touch_container);
                                            if (touchContainer != null) {
                                                // The layout root itself must be a ConstraintLayout;
                                                // it becomes both the binding's root and the view
                                                // handed back to the fragment manager.
                                                ConstraintLayout root = (ConstraintLayout) view;
                                                binding = new HomeBinding(root, accelerationContainer, appsContainer,
                                                        batteryContainer, decorImage, modeContainer,
                                                        orientationContainer, serviceContainer, timeoutContainer,
                                                        tooltip, touchContainer);
                                                return root;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with every view present except the tooltip frame, id still holds R.id.tooltip,
        // so the message ends with that id's resource name in package:id/entry form.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Show the permission prompt for the service states that need it
        int ordinal = ServiceStateHolder.getState().ordinal();
        // Only ordinals 4 and 5 of the current service state lead to the check. The test depends
        // on the enum's declaration order, so reordering its constants changes which states
        // prompt. Because it runs on every resume, the check repeats each time the screen comes
        // back to the foreground.
        if (ordinal == 4 || ordinal == 5) showPermissionPrompt();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Register tooltip dismissal receiver
        Context context = getContext();
        // getContext returns null when the fragment is not attached. Registration is then skipped,
        // and onStop's unregister finds nothing to remove.
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.cyneren.acescreen.intent.ACTION_TOOLTIP_DISMISSED");
            // Registration goes through LocalBroadcastManager, and onStop unregisters there too,
            // on the same context.
            LocalBroadcastManager.getInstance(context).registerReceiver(dismissReceiver, filter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregister tooltip dismissal receiver
        Context context = getContext();
        if (context != null) {
            try {
                // Does nothing when the receiver is not registered, for example if onStart skipped
                // registration; any exception is logged and ignored.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(dismissReceiver);
            } catch (Exception e) {
                // Failures are only logged at debug level, so stopping goes on normally.
                Timber.d(e.toString());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Stores the created view in the rootView field inherited from the base class.
        this.rootView = view;

        // Create fragments and add them to the UI
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.service_container, new ServiceControlFragment())
                .commit();
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.mode_container, new ModeControlFragment())
                .commit();
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.timeout_container, new TimeoutControlFragment())
                .commit();
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.orientation_container, new OrientationControlFragment())
                .commit();
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.acceleration_container, new AccelerationControlFragment())
                .commit();
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.touch_container, new TouchControlFragment())
                .commit();
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.battery_container, new BatteryControlFragment())
                .commit();
        // Each replace targets a container that onCreateView proved present. Every commit is its
        // own asynchronous transaction. The status observer that follows is tied to the view
        // lifecycle, so it stops receiving updates once the view is destroyed.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.apps_container, new AppsControlFragment())
                .commit();

        // Observe live status updates
        ServiceStateHolder.getInstance().liveStatus.observe(getViewLifecycleOwner(), new CallbackDispatcher(this));

    }

    /** Broadcast receiver for tooltip dismissal to hide tooltips. */
    public final BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the tooltip dismissal action is handled; any other action falls through the
            // switch and is ignored.
            switch (intent.getAction()) {
                case "com.cyneren.acescreen.intent.ACTION_TOOLTIP_DISMISSED":
                    // Passing null only hides the tooltip area; the fragment last placed in the
                    // tooltip container stays attached.
                    setTooltip(null);
                    break;
            }
        }
    };

    /** Show a permission prompt if not permitted. */
    public final void showPermissionPrompt() {
        // Show tooltip regarding permissions if needed
        if (!Permissions.isFullyPermitted(App.getApp())) {
            // A new tooltip fragment is created on each call, so resuming while still not fully
            // permitted replaces the earlier instance with a fresh one.
            setTooltip(new ConfigErrorTooltipFragment());
        } else {
            // Immediately dismiss permission notification if permitted
            NotificationHelper.getInstance().cancelNotification(110);
        }
    }

    /** Show a tooltip containing the given fragment, or hide the tooltip if set to null. */
    public final void setTooltip(Fragment fragment) {
        // With a fragment, the container's content is swapped in an asynchronous transaction while
        // the background becomes visible at once. With null, only the visibility changes. Both
        // paths read binding, so the view must already be created.
        if (fragment != null) {
            // Show given fragment
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.tooltip, fragment)
                    .commit();

            // Show tooltip area background if hidden
            binding.tooltipFrame.setVisibility(View.VISIBLE);
        } else {
            // Hide tooltip area background
            binding.tooltipFrame.setVisibility(View.GONE);
        }
    }
}

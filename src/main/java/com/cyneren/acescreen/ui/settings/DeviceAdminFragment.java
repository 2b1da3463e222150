/*
 * A device-admin screen with a status text, a warning checkbox, an enable button and a group of
 * views for an active admin, bound once per view. Checkbox changes go to a
 * DeviceAdminCheckListener and button clicks to a ClickHandler given this fragment. One
 * DeviceAdminResultListener takes the current admin state, later changes from dpmState, and the
 * result of the system screen launched through adminLauncher. refreshAdminState re-reads the state
 * and navigates up only when the admin is active and backOnResult is set.
 */
package com.cyneren.acescreen.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.navigation.Navigation;

import com.cyneren.acescreen.R;
import com.cyneren.acescreen.models.DeviceAdminState;

import app.settings.DeviceAdminCheckListener;
import app.settings.DeviceAdminResultListener;
import app.ui.ClickHandler;
import app.ui.splash.BaseScreenFragment;

/**
 * Device admin, the lock-screen method. A warning must be acknowledged before the admin can be
 * enabled; an active admin can be removed again.
 */
public class DeviceAdminFragment extends BaseScreenFragment
{
    /**
     * Views of fragment_device_admin.
     */
    public static final class Binding
    {
        public final TextView isAdminText;
        public final TextView subtitle1;
        public final CheckBox showWarningCheckbox;
        public final Button enableButton;
        public final View activeGroup;

        public Binding(View root)
        {
            isAdminText = root.findViewById(R.id.is_admin_text);
            subtitle1 = root.findViewById(R.id.subtitle1);
            showWarningCheckbox = root.findViewById(R.id.show_warning_checkbox);
            enableButton = root.findViewById(R.id.enable_button);
            activeGroup = root.findViewById(R.id.active_group);
        }
    }

    public Binding binding;
    /**
     * One object serves as the activity-result callback and as the dpmState observer, so all three
     * paths update the views the same way.
     */
    public final DeviceAdminResultListener resultListener = new DeviceAdminResultListener(this, 0);
    /**
     * Registered in a field initialiser, because registerForActivityResult must be called before
     * the fragment is created.
     */
    public final ActivityResultLauncher<Intent> adminLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultListener);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_device_admin, container, false);
        // A new Binding is made for each view, so it never holds views from a destroyed one.
        binding = new Binding(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        binding.showWarningCheckbox.setOnCheckedChangeListener(new DeviceAdminCheckListener(this));
        binding.enableButton.setOnClickListener(new ClickHandler(this));
        // The current state is pushed directly, so the views are right before dpmState delivers
        // anything.
        resultListener.onChanged(DeviceAdminState.getInstance().isDeviceAdmin());
        // Bound to the view lifecycle, so updates stop when the view is destroyed.
        DeviceAdminState.getInstance().dpmState.observe(getViewLifecycleOwner(), resultListener);
    }

    /**
     * After the system screen granted the admin; opened with back_on_result it then goes back.
     */
    public void refreshAdminState()
    {
        boolean active = DeviceAdminState.getInstance().isDeviceAdmin();
        resultListener.onChanged(active);
        // An inactive admin, or a screen opened without back_on_result, stays on this screen.
        if (active && backOnResult)
        {
            // The nav controller is found from the fragment's root view.
            Navigation.findNavController(rootView).navigateUp();
        }
    }
}

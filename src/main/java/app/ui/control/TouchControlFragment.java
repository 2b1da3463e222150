/*
 * Inflates the touch control layout into a binding and reflects two conditions. Overlay permission
 * decides whether the button is shown, and a recorded touch colours the title and shows the detail
 * view. onViewCreated wires the button to a ClickHandler and observes the last-touch LiveData for
 * the view's lifecycle. updateViewState reads both conditions afresh on each call, from
 * onViewCreated and onResume, so a permission change made while the fragment was paused is picked
 * up on resume even though no observer covers it.
 */
package app.ui.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;
import com.cyneren.acescreen.models.TouchActivityMonitor;

import app.callbacks.CallbackDispatcher;
import app.system.Permissions;
import app.ui.ClickHandler;
import app.ui.splash.BaseScreenFragment;

import layoutbinding.PremiumStatusBinding;

import java.time.Instant;

public class TouchControlFragment extends BaseScreenFragment
{
	public static final int
		INITIAL_STATE = 0;
	public PremiumStatusBinding binding;
	public View root;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_control_touch, container, false);
		// Id of the view being looked up, reported if it is missing
		int missingId = R.id.button;
		// Nested lookups stop at the first missing view, and missingId then names it in the
		// exception.
		Button button = (Button) ViewBindings.findChildViewById(view, R.id.button);
		if (button != null)
		{
			missingId = R.id.checkmark;
			TextView checkmark = (TextView) ViewBindings.findChildViewById(view, R.id.checkmark);
			if (checkmark != null)
			{
				missingId = R.id.icon;
				ImageView icon = (ImageView) ViewBindings.findChildViewById(view, R.id.icon);
				if (icon != null)
				{
					missingId = R.id.label_touch;
					TextView labelTouch = (TextView) ViewBindings.findChildViewById(view, R.id.label_touch);
					if (labelTouch != null)
					{
						// The root must be a ConstraintLayout for this cast to succeed.
						binding = new PremiumStatusBinding((ConstraintLayout) view, button, checkmark, icon, labelTouch, 1);
						root = binding.getRoot();
						return root;
					}
				}
			}
		}
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		updateViewState();
	}

	@Override
	public void onViewCreated(final View rootView, final Bundle savedInstanceState)
	{
		this.rootView = rootView;
		binding.saveButton.setOnClickListener(new ClickHandler(this));
		TouchActivityMonitor.lastTouchLiveData.observe(getViewLifecycleOwner(), new CallbackDispatcher(this));
		updateViewState();
	}

	public final void updateViewState()
	{
		boolean hasOverlayPermission = Permissions.canDrawOverlay();
		// The button is visible only while overlay permission is missing.
		binding.saveButton.setVisibility(hasOverlayPermission ? View.GONE : View.VISIBLE);

		Instant touched = TouchActivityMonitor.lastTouchLiveData.getValue();
		// A null value means no touch has been recorded yet.
		if (touched != null)
		{
			binding.titleView.setTextColor(ContextCompat.getColor(App.getApp(), R.color.green));
			binding.detailView.setVisibility(View.VISIBLE);
		}
		else
		{
			binding.titleView.setTextColor(ContextCompat.getColor(App.getApp(), R.color.color_text));
			binding.detailView.setVisibility(View.GONE);
		}
	}
}

/*
 * Inflates the timeout control layout, collects its required child views into a binding, and keeps
 * the status text and the timer button in step with the service mode and the remaining countdown.
 * onCreateView must run first, because onViewCreated and updateViewState both read the binding
 * field it sets. onViewCreated attaches a click listener and two observers tied to the view
 * lifecycle. updateViewState runs there and on every resume, so the display is refreshed even when
 * neither LiveData changes.
 */
package app.ui.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import com.cyneren.acescreen.App;
import com.cyneren.acescreen.R;
import com.cyneren.acescreen.ServiceStateHolder;
import com.cyneren.acescreen.models.ScreenTimeoutManager;

import app.system.ScreenOffSupport;
import app.ui.splash.BaseScreenFragment;

import layoutbinding.SplashBinding;

import java.util.Locale;

public class TimeoutControlFragment extends BaseScreenFragment
{
	public static final int
		INITIAL_STATE = 0;
	public SplashBinding binding;
	public View root;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_control_timeout, container, false);
		// Id of the view being looked up, reported if it is missing
		int missingId = R.id.button;
		// The lookups are nested so the first missing view ends the chain, and missingId still
		// names that view for the exception below.
		Button button = (Button) ViewBindings.findChildViewById(view, R.id.button);
		if (button != null)
		{
			missingId = R.id.details;
			TextView details = (TextView) ViewBindings.findChildViewById(view, R.id.details);
			if (details != null)
			{
				missingId = R.id.label;
				TextView label = (TextView) ViewBindings.findChildViewById(view, R.id.label);
				if (label != null)
				{
					// The inflated root must itself be a ConstraintLayout, or this cast throws; it
					// is passed twice to the binding constructor.
					ConstraintLayout layout = (ConstraintLayout) view;
					missingId = R.id.triangle_down;
					TextView triangleDown = (TextView) ViewBindings.findChildViewById(view, R.id.triangle_down);
					if (triangleDown != null)
					{
						missingId = R.id.triangle_up;
						TextView triangleUp = (TextView) ViewBindings.findChildViewById(view, R.id.triangle_up);
						if (triangleUp != null)
						{
							// The binding and its root are kept in fields because onViewCreated
							// and updateViewState reach the views only through them.
							binding = new SplashBinding(layout, button, details, label, layout, triangleDown, triangleUp);
							root = binding.getRoot();
							return root;
						}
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
		((ConstraintLayout) binding.fifthView).setOnClickListener(new IdleTimeoutClickListener(this, 0));
		// Both observers are bound to the view lifecycle, so they stop once the view is destroyed.
		// The second ControlStateObserver argument tells the two sources apart.
		ServiceStateHolder.getInstance().liveStatus.observe(getViewLifecycleOwner(), new ControlStateObserver(this, 0));
		ScreenTimeoutManager.getInstance().remainingLiveData.observe(getViewLifecycleOwner(), new ControlStateObserver(this, 1));
		// Refreshes right away instead of waiting for the observers' first delivery.
		updateViewState();
	}

	public final void updateViewState()
	{
		ServiceStateHolder.ServiceStatus status = ServiceStateHolder.getState();

		// Calling equals on the constant means a null status falls to the else branch and shows
		// the off text.
		if (ServiceStateHolder.ServiceStatus.AUTO_MODE.equals(status))
		{
			((TextView) binding.firstView).setText(R.string.status_timeout_auto);
			((Button) binding.thirdView).setText("");
			((Button) binding.thirdView).setEnabled(true);
			((Button) binding.thirdView).setOnClickListener(new IdleTimeoutClickListener(this, 1));
		}
		else
		{
			// Manual mode and any other status both leave the button disabled with the fixed
			// label; they differ only in the status text.
			if (ServiceStateHolder.ServiceStatus.MANUAL_MODE.equals(status))
			{
				((TextView) binding.firstView).setText(R.string.status_timeout_manual);
			}
			else
			{
				((TextView) binding.firstView).setText(R.string.status_timeout_off);
			}
			((Button) binding.thirdView).setText(R.string.home_timeout_disabled);
			((Button) binding.thirdView).setTextColor(ContextCompat.getColor(App.getApp(), R.color.color_text));
			((Button) binding.thirdView).setEnabled(false);
		}

		// In auto mode the empty text set above is always replaced here by the formatted time.
		if (status == ServiceStateHolder.ServiceStatus.AUTO_MODE)
		{
			// Automatic: Show counter
			Long seconds = ScreenTimeoutManager.getInstance().remainingLiveData.getValue();
			// With no countdown running, the configured screen-off delay is shown instead. For
			// example, 30 shows as "0:30" and 60 as "1:00".
			long idleTimeoutSeconds = seconds != null ? seconds : ScreenOffSupport.getScreenOffDelay();
			((Button) binding.thirdView).setText(String.format(Locale.getDefault(), "%d:%02d", idleTimeoutSeconds / 60, idleTimeoutSeconds % 60));
			// Red marks a running countdown; green marks the configured delay shown while no
			// countdown is running.
			if (seconds != null)
			{
				((Button) binding.thirdView).setTextColor(ContextCompat.getColor(App.getApp(), R.color.red));
			}
			else
			{
				((Button) binding.thirdView).setTextColor(ContextCompat.getColor(App.getApp(), R.color.green));
			}
		}
	}
}

/*
 * Handles two clicks on the lock guardian screen. Kind 0 opens the premium activity, and any other
 * kind navigates to the idle timeout destination.
 */
package app.settings;

import android.content.Intent;
import android.view.View;

import androidx.navigation.Navigation;

import com.cyneren.acescreen.R;
import com.cyneren.acescreen.activities.PremiumActivity;
import com.cyneren.acescreen.ui.settings.LockGuardianFragment;

public final class LockGuardianClickListener
        implements View.OnClickListener
{
    public final int kind;
    public final LockGuardianFragment fragment;

    public LockGuardianClickListener(LockGuardianFragment lockGuardianFragment, int kind)
    {
        this.kind = kind;
        this.fragment = lockGuardianFragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch(this.kind)
        {
            case 0:
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), PremiumActivity.class));
                return;
            default:
                // The fragment's root view must already be set and belong to a navigation host;
                // otherwise findNavController throws IllegalStateException.
                Navigation.findNavController(this.fragment.rootView).navigate(R.id.nav_idle_timeout, null, null);
        }
    }
}

/*
 * Base for the splash-area screens. onCreate copies the optional "back_on_result" argument into
 * backOnResult, which is false when the argument is absent. onViewCreated keeps the inflated view
 * in rootView, and closeHostActivity finishes the host activity.
 */
package app.ui.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import timber.log.Timber;

public abstract class BaseScreenFragment extends Fragment {

    public boolean backOnResult;
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            backOnResult = args.getBoolean("back_on_result", false);
            Timber.d("mBackOnResult: %s", backOnResult);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;
    }

    /**
     * Does nothing when the fragment is not attached, because getActivity then returns null.
     */
    public void closeHostActivity() {
        Activity activity = getActivity();

        if (activity != null) {
            activity.finish();
        }
    }
}

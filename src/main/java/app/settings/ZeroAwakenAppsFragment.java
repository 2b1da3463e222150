/*
 * A screen fragment that only inflates fragment_zero_awaken_apps without attaching it to the
 * container, leaving that to the fragment manager. No views are bound and no listeners are set.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyneren.acescreen.R;

import app.ui.splash.BaseScreenFragment;

public class ZeroAwakenAppsFragment
        extends BaseScreenFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.
                        fragment_zero_awaken_apps,
                container, false);
    }

}

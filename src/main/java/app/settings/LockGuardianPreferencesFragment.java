package app.settings;

import android.os.Bundle;

import com.cyneren.acescreen.R;

public class LockGuardianPreferencesFragment
        extends PreferenceBaseFragment
{
    @Override
    public void g0(Bundle savedInstanceState, String rootKey)
    {
        // Inflates the lock guardian preference screen under the given root key.
        h0(R.xml.lock_screen_guardian_preferences, rootKey);
    }
}

/*
 * Shows the lock screen guardian preferences from XML, with the base fragment's change handling.
 */
package app.settings;

import android.os.Bundle;

import com.cyneren.acescreen.R;

public class LockGuardianPreferencesFragment
        extends PreferenceBaseFragment
{
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        setPreferencesFromResource(R.xml.lock_screen_guardian_preferences, rootKey);
    }
}

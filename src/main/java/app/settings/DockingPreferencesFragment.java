/*
 * Shows the docking preferences from XML and inherits the base fragment's change listening and
 * reload broadcast.
 */
package app.settings;

import android.os.Bundle;

import com.cyneren.acescreen.R;

public class DockingPreferencesFragment
        extends PreferenceBaseFragment
{
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        setPreferencesFromResource(R.xml.docking_preferences, rootKey);
    }
}

package update;

import app.settings.SettingsHolder;

import release.ReleaseChecker;

/**
 * The update prompt's state: its settings and the checker that knows the latest release.
 */
public final class UpdatePrompt {
    /**
     * Both fields are plain and stay null until something assigns them.
     */
    public SettingsHolder settings;
    public ReleaseChecker releaseChecker;
}

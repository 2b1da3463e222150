package release;

/**
 * Holds the latest release found by an update check; null until one is known.
 */
public final class ReleaseChecker {
    public ReleaseInfo latestRelease;

    public ReleaseInfo getLatestRelease() {
        // Null until an update check has stored a release; callers must handle that.
        return latestRelease;
    }
}

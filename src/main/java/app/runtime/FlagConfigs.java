package app.runtime;

/** Where a group of flags is read from: the package whose flags they are. */
public final class FlagConfigs {
    public final String packageName;

    /**
     * Private, so instances come only from fromPackage.
     */
    private FlagConfigs(String packageName) {
        this.packageName = packageName;
    }

    public static FlagConfigs fromPackage(String packageName) {
        return new FlagConfigs(packageName);
    }
}

package release;

/**
 * One release: its notes (HTML) and the page it is published on.
 */
public final class ReleaseInfo {
    /**
     * HTML text, to be shown through an HTML renderer rather than as plain text.
     */
    public String notes;
    public String url;
}

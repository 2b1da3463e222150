package app.billing.tasks;

/**
 * Immutable holder for a single string.
 */
public class TextHolder {
    public final String text;
    public TextHolder(String text) {
        this.text = text;
    }
}

/*
 * Wraps a mutable string for display, so "abc" prints as <abc>.
 */
package app.billing.tasks;

public final class BracketedString {
    public String value;

    public BracketedString(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "<" + value + ">";
    }
}

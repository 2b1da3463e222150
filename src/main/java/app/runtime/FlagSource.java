/*
 * Declares one boolean check reporting whether some flag is switched on.
 */
package app.runtime;

public interface FlagSource {
    boolean isEnabled();
}

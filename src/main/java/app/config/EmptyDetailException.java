/*
 * Checked exception that rejects an empty detail message through Preconditions; the no-argument
 * constructor is deprecated.
 */
package app.config;

import app.util.Preconditions;

public class EmptyDetailException extends Exception {

    @Deprecated
    public EmptyDetailException() {
    }

    public EmptyDetailException(String errorMessage) {
        super(errorMessage);
        Preconditions.checkNotEmpty(errorMessage, "Detail message must not be empty");
    }
}

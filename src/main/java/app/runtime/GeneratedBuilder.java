package app.runtime;

/**
 * Base of the message builders: they change their own mutable message, and once that message has
 * been built (handed out) the next change first copies it, so a built message never changes.
 */
public abstract class GeneratedBuilder<M extends GeneratedBuilder.Message<M>, B extends GeneratedBuilder<M, B>> {
    public M message;
    public boolean isBuilt;

    protected GeneratedBuilder(M defaultInstance) {
        // Starts from a copy, so edits never reach the shared default instance.
        this.message = defaultInstance.mutableCopy();
    }

    /** Replaces the message with a copy of itself, leaving the built one as it was. */
    public void copyOnWrite() {
        // Copies every time it is called; the caller decides when, such as after build.
        message = message.mutableCopy();
    }

    /** Hands out the message; the builder copies it before changing it again. */
    public M build() {
        isBuilt = true;
        return message;
    }

    /** A message a builder can edit. */
    public interface Message<M> {
        M mutableCopy();
    }
}

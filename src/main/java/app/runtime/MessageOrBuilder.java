package app.runtime;

/** Marks a protocol message or its builder (both can be read). */
public interface MessageOrBuilder {
}

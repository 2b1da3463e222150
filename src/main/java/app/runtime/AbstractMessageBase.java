package app.runtime;

/** Base of the protocol messages, typed by the message and its builder. */
public abstract class AbstractMessageBase<MessageType, BuilderType> {
}

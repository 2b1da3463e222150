/*
 * Generic base for message classes that are typed by themselves and their builder type, holding an
 * unknownFields set on top of the shared message behavior.
 */
package app.runtime;

public abstract class GeneratedMessageBase<MessageType extends GeneratedMessageBase<MessageType, BuilderType>, BuilderType> extends AbstractMessageBase<MessageType, BuilderType> implements MessageOrBuilder {
    public UnknownFieldSetBase unknownFields;

    public GeneratedMessageBase() {
        // Always throws.
        int defaultSize = UnknownFieldSetBase.DEFAULT_SIZE;
        throw null;
    }
}

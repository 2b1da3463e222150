/*
 * Holds protobuf fields that a schema does not recognize, stored as parallel arrays of tags and
 * values. Entries are appended in order and sized, written, compared and hashed in that same
 * order. Each tag carries the field number in its upper bits and the wire type in its low three
 * bits. The Java type of the value follows the wire type: Long for varint and fixed64, ByteString
 * for length-delimited, a nested set for groups, and Integer for fixed32. EMPTY is immutable,
 * while newInstance returns a mutable set.
 */
package app.runtime;

import java.util.Arrays;

public final class UnknownFieldSet {
    /**
     * Shared empty set; mutable is false, so calling addField on it throws.
     */
    public static final UnknownFieldSet EMPTY = new UnknownFieldSet(0, new int[0], new Object[0], false);
    public int count;
    public boolean mutable;
    /**
     * -1 means the size has not been computed yet; any other value is returned as is.
     */
    public int memoizedSize = -1;
    public int[] tags;
    public Object[] values;

    public static UnknownFieldSet newInstance() {
        return new UnknownFieldSet(0, new int[8], new Object[8], true);
    }

    public final int getSerializedSize() {
        int fieldSize;
        int memoized = this.memoizedSize;
        if (memoized != -1) {
            return memoized;
        }
        int totalSize = 0;
        for (int index = 0; index < this.count; index++) {
            int tag = this.tags[index];
            // Example: tag 26 is 11010 in binary, which gives field 3 and wire type 2
            // (length-delimited).
            int fieldNumber = tag >>> 3;
            int wireType = tag & 7;
            if (wireType != 0) {
                if (wireType == 1) {
                    ((Long) this.values[index]).longValue();
                    // Fixed64 costs the tag varint plus 8 bytes whatever the value is; the
                    // unboxing still fails if the value is not a Long.
                    fieldSize = CodedSizer.varintSize32(fieldNumber << 3) + 8;
                } else if (wireType == 2) {
                    ByteString byteString = (ByteString) this.values[index];
                    int tagSize = CodedSizer.varintSize32(fieldNumber << 3);
                    int size = byteString.size();
                    // Example: field 3 holding a 5-byte string needs a 1-byte tag (varint of 24),
                    // a 1-byte length prefix and 5 payload bytes, 7 in total.
                    fieldSize = CodedSizer.varintSize32(size) + size + tagSize;
                } else if (wireType == 3) {
                    int groupTagSize = CodedSizer.groupTagSize(fieldNumber);
                    // A group is framed by a start tag and an end tag, so the tag size is counted
                    // twice around the nested set's own size.
                    fieldSize = ((UnknownFieldSet) this.values[index]).getSerializedSize() + groupTagSize + groupTagSize;
                } else {
                    // Any wire type other than 0, 1, 2, 3 or 5 stops sizing with an
                    // IllegalStateException.
                    if (wireType != 5) {
                        int errorCode = InvalidProtocolMessage.ERROR_CODE;
                        throw new IllegalStateException(new InvalidWireTypeException());
                    }
                    ((Integer) this.values[index]).intValue();
                    fieldSize = CodedSizer.varintSize32(fieldNumber << 3) + 4;
                }
            } else {
                // Varint values are sized as 64-bit varints, so larger magnitudes need more bytes
                // and a negative Long takes the full 10.
                fieldSize = CodedSizer.varintSize64(((Long) this.values[index]).longValue()) + CodedSizer.varintSize32(fieldNumber << 3);
            }
            totalSize += fieldSize;
        }
        this.memoizedSize = totalSize;
        return totalSize;
    }

    public final void addField(int tag, Object value) {
        // Only sets created as mutable, through newInstance or the no-argument constructor, accept
        // fields.
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
        int size = this.count;
        if (size == this.tags.length) {
            // Below 4 entries the arrays grow by 8 slots, otherwise by half again. For example, a
            // full array of 8 grows to 12, and 12 grows to 18.
            int newLength = size + (size < 4 ? 8 : size >> 1);
            this.tags = Arrays.copyOf(this.tags, newLength);
            // Both arrays are resized together, so each tag and its value keep the same index.
            this.values = Arrays.copyOf(this.values, newLength);
        }
        int index = this.count;
        this.tags[index] = tag;
        this.values[index] = value;
        this.count = index + 1;
    }

    public final void writeTo(OutputWriter outputWriter) {
        for (int index = 0; index < this.count; index++) {
            int tag = this.tags[index];
            Object value = this.values[index];
            int fieldNumber = tag >>> 3;
            int wireType = tag & 7;
            if (wireType == 0) {
                outputWriter.stream.writeUInt64(fieldNumber, ((Long) value).longValue());
            } else if (wireType == 1) {
                outputWriter.stream.writeFixed64(fieldNumber, ((Long) value).longValue());
            } else if (wireType == 2) {
                outputWriter.stream.writeBytes(fieldNumber, (ByteString) value);
            } else if (wireType == 3) {
                // A group is written as a start tag (type 3), then the nested fields, then an end
                // tag (type 4) carrying the same field number.
                outputWriter.stream.writeTag(fieldNumber, 3);
                ((UnknownFieldSet) value).writeTo(outputWriter);
                outputWriter.stream.writeTag(fieldNumber, 4);
            } else {
                if (wireType != 5) {
                    int errorCode = InvalidProtocolMessage.ERROR_CODE;
                    throw new RuntimeException(new InvalidWireTypeException());
                }
                outputWriter.stream.writeFixed32(fieldNumber, ((Integer) value).intValue());
            }
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || !(other instanceof UnknownFieldSet)) {
            return false;
        }
        UnknownFieldSet unknownFieldSet = (UnknownFieldSet) other;
        int count = this.count;
        if (count != unknownFieldSet.count) {
            return false;
        }
        int[] tags = this.tags;
        int[] otherTags = unknownFieldSet.tags;
        // Only the first count slots are compared, so spare capacity past count does not matter
        // and sets with different array lengths can still be equal.
        for (int index = 0; index < count; index++) {
            if (tags[index] != otherTags[index]) {
                return false;
            }
        }
        Object[] values = this.values;
        Object[] otherValues = unknownFieldSet.values;
        for (int index = 0; index < this.count; index++) {
            if (!values[index].equals(otherValues[index])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes in count, then the tags, then the values, in that order. An empty set skips both
        // loops and always hashes to (527*31+17)*31+17 = 506991.
        int countHash = (this.count + 527) * 31;
        int valuesHash = 17;
        int tagsHash = 17;
        for (int index = 0; index < this.count; index++) {
            tagsHash = (tagsHash * 31) + this.tags[index];
        }
        int hash = (countHash + tagsHash) * 31;
        for (int index = 0; index < this.count; index++) {
            valuesHash = (valuesHash * 31) + this.values[index].hashCode();
        }
        return hash + valuesHash;
    }

    /**
     * The arrays are stored directly, not copied, and count must not exceed their length.
     */
    public UnknownFieldSet(int count, int[] tags, Object[] values, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.values = values;
        this.mutable = mutable;
    }

    public UnknownFieldSet() {
        this(0, new int[8], new Object[8], true);
    }
}

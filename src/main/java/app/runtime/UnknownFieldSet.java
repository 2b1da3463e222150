package app.runtime;

import java.util.Arrays;

/**
 * Stores unrecognised fields as parallel arrays of tags and values in arrival order. A tag packs
 * field number and wire type as number << 3 | type.
 */
public final class UnknownFieldSet {
    /**
     * Shared empty set; it is immutable, so addField on it throws.
     */
    public static final UnknownFieldSet EMPTY = new UnknownFieldSet(0, new int[0], new Object[0], false);
    public int count;
    public boolean mutable;
    /**
     * -1 means the size has not been computed; addField does not reset it, so fields should all be
     * added before the size is first read.
     */
    public int memoizedSize = -1;
    public int[] tags;
    public Object[] values;

    public static UnknownFieldSet newInstance() {
        return new UnknownFieldSet(0, new int[8], new Object[8], true);
    }

    public final int getSerializedSize() {
        int sizeField;
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        int i2 = 0;
        for (int i3 = 0; i3 < this.count; i3++) {
            int i4 = this.tags[i3];
            // For example, tag 26 gives field number 3 and wire type 2.
            int i5 = i4 >>> 3;
            int i6 = i4 & 7;
            // Type 0 is a varint of the value's own width; 1 and 5 are fixed 8 and 4 bytes; 2 is
            // length-prefixed; 3 is a group framed by start and end tags.
            if (i6 != 0) {
                if (i6 == 1) {
                    ((Long) this.values[i3]).longValue();
                    sizeField = CodedSizer.varintSize32(i5 << 3) + 8;
                } else if (i6 == 2) {
                    ByteString byteString = (ByteString) this.values[i3];
                    int varintSize32 = CodedSizer.varintSize32(i5 << 3);
                    int size = byteString.size();
                    sizeField = CodedSizer.varintSize32(size) + size + varintSize32;
                } else if (i6 == 3) {
                    int groupTagSize = CodedSizer.groupTagSize(i5);
                    // A group has a start tag and an end tag, so the tag size is counted twice.
                    sizeField = ((UnknownFieldSet) this.values[i3]).getSerializedSize() + groupTagSize + groupTagSize;
                } else {
                    // Any other wire type, including 4, is rejected.
                    if (i6 != 5) {
                        int errorCode = InvalidProtocolMessage.ERROR_CODE;
                        throw new IllegalStateException(new InvalidWireTypeException());
                    }
                    ((Integer) this.values[i3]).intValue();
                    sizeField = CodedSizer.varintSize32(i5 << 3) + 4;
                }
            } else {
                Long l = (Long) this.values[i3];
                sizeField = CodedSizer.varintSize64(l.longValue()) + CodedSizer.varintSize32(i5 << 3);
            }
            i2 += sizeField;
        }
        this.memoizedSize = i2;
        return i2;
    }

    public final void addField(int i, Object obj) {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
        int i2 = this.count;
        int[] iArr = this.tags;
        if (i2 == iArr.length) {
            // Growth is +8 below 4 entries, else +50%: 8 grows to 12, then 18.
            int i3 = i2 + (i2 < 4 ? 8 : i2 >> 1);
            this.tags = Arrays.copyOf(iArr, i3);
            this.values = Arrays.copyOf(this.values, i3);
        }
        int[] iArr2 = this.tags;
        int i4 = this.count;
        iArr2[i4] = i;
        this.values[i4] = obj;
        this.count = i4 + 1;
    }

    public final void writeTo(OutputWriter outputWriter) {
        for (int i = 0; i < this.count; i++) {
            int i2 = this.tags[i];
            Object obj = this.values[i];
            int i3 = i2 >>> 3;
            int i4 = i2 & 7;
            if (i4 == 0) {
                outputWriter.stream.writeUInt64(i3, ((Long) obj).longValue());
            } else if (i4 == 1) {
                outputWriter.stream.writeFixed64(i3, ((Long) obj).longValue());
            } else if (i4 == 2) {
                outputWriter.stream.writeBytes(i3, (ByteString) obj);
            } else if (i4 == 3) {
                // The nested set is written between start (3) and end (4) group tags, matching the
                // two tag sizes counted in getSerializedSize.
                outputWriter.stream.writeTag(i3, 3);
                ((UnknownFieldSet) obj).writeTo(outputWriter);
                outputWriter.stream.writeTag(i3, 4);
            } else {
                if (i4 != 5) {
                    int errorCode = InvalidProtocolMessage.ERROR_CODE;
                    throw new RuntimeException(new InvalidWireTypeException());
                }
                outputWriter.stream.writeFixed32(i3, ((Integer) obj).intValue());
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof UnknownFieldSet)) {
            return false;
        }
        UnknownFieldSet unknownFieldSet = (UnknownFieldSet) obj;
        int i = this.count;
        if (i != unknownFieldSet.count) {
            return false;
        }
        int[] iArr = this.tags;
        int[] iArr2 = unknownFieldSet.tags;
        // Order matters: the same fields in a different order compare unequal.
        for (int i2 = 0; i2 < i; i2++) {
            if (iArr[i2] != iArr2[i2]) {
                return false;
            }
        }
        Object[] objArr = this.values;
        Object[] objArr2 = unknownFieldSet.values;
        int i3 = this.count;
        for (int i4 = 0; i4 < i3; i4++) {
            if (!objArr[i4].equals(objArr2[i4])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes count, tags and values in the same order that equals compares them, so equal sets
        // hash alike.
        int i2 = (this.count + 527) * 31;
        int[] iArr = this.tags;
        int i3 = 17;
        int i4 = 17;
        for (int i5 = 0; i5 < this.count; i5++) {
            i4 = (i4 * 31) + iArr[i5];
        }
        int i6 = (i2 + i4) * 31;
        Object[] objArr = this.values;
        int i7 = this.count;
        for (int i8 = 0; i8 < i7; i8++) {
            i3 = (i3 * 31) + objArr[i8].hashCode();
        }
        return i6 + i3;
    }

    public UnknownFieldSet(int i, int[] iArr, Object[] objArr, boolean z) {
        this.count = i;
        this.tags = iArr;
        this.values = objArr;
        this.mutable = z;
    }

    public UnknownFieldSet() {
        this(0, new int[8], new Object[8], true);
    }
}

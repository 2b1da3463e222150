package app.runtime;

/** Sizes, in bytes, of values in the protocol buffer wire format. */
public final class CodedSizer {
    private CodedSizer() {
    }

    /** Bytes of an unsigned 32-bit varint (1 to 5). */
    public static int varintSize32(int value) {
        // A negative value falls through to 5, since its sign bit fails every mask.
        if ((value & (~0 << 7)) == 0) {
            return 1;
        }
        if ((value & (~0 << 14)) == 0) {
            return 2;
        }
        if ((value & (~0 << 21)) == 0) {
            return 3;
        }
        if ((value & (~0 << 28)) == 0) {
            return 4;
        }
        return 5;
    }

    /** Bytes of an unsigned 64-bit varint (1 to 10). */
    public static int varintSize64(long value) {
        int size = 1;
        // Each byte carries 7 bits: 300 takes 2 bytes, and a negative value takes 10.
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    /** Bytes of one tag of the given field number. */
    public static int groupTagSize(int fieldNumber) {
        // The three low wire-type bits never change the size. Field 15 gives 120, one byte; field
        // 16 gives 128, two bytes.
        return varintSize32(fieldNumber << 3);
    }
}

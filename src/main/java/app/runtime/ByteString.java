/*
 * Wraps bytes by value: the constructor and toByteArray both clone, so no caller can change the
 * contents, and equality and hashing compare the bytes.
 */
package app.runtime;

import java.util.Arrays;

/** An immutable run of bytes (a length-delimited field's value). */
public final class ByteString {
    private final byte[] bytes;

    public ByteString(byte[] bytes) {
        // A null array throws NullPointerException here.
        this.bytes = bytes.clone();
    }

    public int size() {
        return bytes.length;
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ByteString && Arrays.equals(bytes, ((ByteString) obj).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}

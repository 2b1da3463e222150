/*
 * Encodes fields into an in-memory byte buffer. Each field is a varint tag followed by its value,
 * written as a varint, as fixed little-endian bytes, or as a length-prefixed byte block.
 */
package app.runtime;

import java.io.ByteArrayOutputStream;

/** Writes fields in the protocol buffer wire format into its {@link #stream}. */
public final class OutputWriter {
    public final CodedStream stream = new CodedStream();

    /** Field writer: each write puts the field's tag, then its value. */
    public static final class CodedStream {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        public void writeTag(int fieldNumber, int wireType) {
            // Packs the field number above a three-bit wire type: field 2 with type 1 gives 2<<3|1
            // = 17, which fits in one varint byte.
            writeVarint((fieldNumber << 3) | wireType);
        }

        public void writeUInt64(int fieldNumber, long value) {
            writeTag(fieldNumber, 0);
            writeVarint(value);
        }

        public void writeFixed64(int fieldNumber, long value) {
            writeTag(fieldNumber, 1);
            writeLittleEndian(value, 8);
        }

        public void writeBytes(int fieldNumber, ByteString value) {
            writeTag(fieldNumber, 2);
            writeVarint(value.size());
            byte[] data = value.toByteArray();
            bytes.write(data, 0, data.length);
        }

        public void writeFixed32(int fieldNumber, int value) {
            writeTag(fieldNumber, 5);
            writeLittleEndian(value & 0xFFFFFFFFL, 4);
        }

        private void writeVarint(long value) {
            // Sends seven bits per byte, low bits first, setting the high bit while more bytes
            // follow; 300 becomes 0xAC then 0x02. The unsigned shift makes a negative long end
            // after ten bytes.
            while ((value & ~0x7FL) != 0) {
                bytes.write((int) ((value & 0x7F) | 0x80));
                value >>>= 7;
            }
            bytes.write((int) value);
        }

        private void writeLittleEndian(long value, int count) {
            for (int i = 0; i < count; i++) {
                bytes.write((int) (value >>> (8 * i)) & 0xFF);
            }
        }
    }
}

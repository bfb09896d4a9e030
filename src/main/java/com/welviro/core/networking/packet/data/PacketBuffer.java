/*
 * Reads big-endian primitives, strings, UUIDs and variable-length integers from a byte array.
 * Every read advances one shared position in the wrapped ByteBuffer, so fields must be read in the
 * order they were written. Reading past the end throws the ByteBuffer's BufferUnderflowException.
 */
package com.welviro.core.networking.packet.data;

import com.welviro.core.util.Charsets;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.UUID;

public class PacketBuffer {
	static byte TRUE_BYTE = 0x01;
	
	ByteBuffer buffer;
	
	public PacketBuffer(byte[] payload) {
		buffer = ByteBuffer.wrap(payload);
	}
	
	public void readBytes(byte[] buf) {
		buffer.get(buf);
	}
	
	public byte[] readRemainingBytes() {
		byte[] b = new byte[buffer.remaining()];
		buffer.get(b);
		return b;
	}

	public boolean readBoolean() {
		// Only the byte 0x01 reads as true; any other value, including 0x02, reads as false.
		return buffer.get() == TRUE_BYTE;
	}

	public byte readByte() {
		return buffer.get();
	}
	
	public double readDouble() {
		return buffer.getDouble();
	}

	public float readFloat() {
		return buffer.getFloat();
	}

	public int readInt() {
		return buffer.getInt();
	}

	public long readLong() {
		return buffer.getLong();
	}

	public short readShort() {
		return buffer.getShort();
	}

	public String readString() throws IOException {
        int length = readVarInt();
        // The length is checked against the bytes left before allocating, so a negative or
        // oversized prefix fails with IOException instead of a huge array or an underflow.
        if (length < 0 || length > buffer.remaining()) {
            throw new IOException("Invalid string length: " + length);
        }
        byte[] b = new byte[length];
        buffer.get(b);
        return new String(b, Charsets.UTF_8);
	}

	public String readUUID() {
		long mostSigBits = readLong();
		long leastSigBits = readLong();
		
		// Yields 32 hex characters with the dashes of the standard UUID text removed.
		return new UUID(mostSigBits, leastSigBits).toString().replace("-", "");
	}
	
	public int readUnsignedByte() {
		return readByte() & 0xFF;
	}
	
	public int readUnsignedShort() {
		return readShort() & 0xFFFF;
	}

	public int readVarInt() throws IOException {
		int readByte;
        int numRead = 0;
        int result = 0;
        do {
        	readByte = buffer.get();
            // Each byte gives 7 low bits, least significant group first; bytes 0xAC 0x02 give 0x2C
            // | (2 << 7) = 44 + 256 = 300.
            result |= (readByte & 0x7F) << (7 * numRead++);

            // An int needs at most five 7-bit groups, so a sixth byte with the continue bit still
            // set is rejected.
            if (numRead > 5) {
                throw new IOException("VarInt too big");
            }
        } while ((readByte & 0x80) != 0);
        return result;
	}
	
	public int readVarShort() {
		int accumulator = readUnsignedShort();
		int highByte = 0;
		if ((0x8000 & accumulator) != 0) {
			accumulator = 0x7FFF & accumulator;
			
			highByte = readUnsignedByte();
		}
		// The low 15 bits come from the short, and when its top bit is set an extra byte supplies
		// bits 15 to 22; 0x8001 followed by 0x02 gives (2 << 15) | 1 = 65537.
		return ((0xFF & highByte) << 15) | accumulator;
	}
	
	public int readableBytes() {
		return buffer.remaining();
	}
}

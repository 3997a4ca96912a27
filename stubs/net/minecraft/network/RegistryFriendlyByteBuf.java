// Stand-in for Minecraft's RegistryFriendlyByteBuf: a growable byte buffer with var-ints, strings and byte arrays.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class RegistryFriendlyByteBuf {
	private byte[] bytes = new byte[64];
	private int writerIndex;
	private int readerIndex;

	public RegistryFriendlyByteBuf writeByte(int value) {
		if (writerIndex == bytes.length) {
			bytes = Arrays.copyOf(bytes, writerIndex * 2);
		}
		bytes[writerIndex++] = (byte) value;
		return this;
	}

	public byte readByte() {
		if (readerIndex >= writerIndex) {
			throw new IndexOutOfBoundsException("Read past the end of the buffer");
		}
		return bytes[readerIndex++];
	}

	public RegistryFriendlyByteBuf writeVarLong(long value) {
		for (; (value & ~0x7FL) != 0; value >>>= 7) {
			writeByte((int) (value & 0x7F) | 0x80);
		}
		return writeByte((int) value);
	}

	public long readVarLong() {
		long value = 0;
		// No byte limit here, while Minecraft throws after 10 bytes.
		for (int shift = 0; ; shift += 7) {
			byte b = readByte();
			value |= (long) (b & 0x7F) << shift;
			if (b >= 0) {
				return value;
			}
		}
	}

	public RegistryFriendlyByteBuf writeVarInt(int value) {
		return writeVarLong(value & 0xFFFFFFFFL);
	}

	public int readVarInt() {
		// Longer var-longs are truncated here, while Minecraft throws after 5 bytes.
		return (int) readVarLong();
	}

	public RegistryFriendlyByteBuf writeByteArray(byte[] array) {
		writeVarInt(array.length);
		for (byte b : array) {
			writeByte(b);
		}
		return this;
	}

	public byte[] readByteArray(int maxLength) {
		int length = readVarInt();
		if (length > maxLength || length > writerIndex - readerIndex) {
			// Minecraft throws DecoderException here instead.
			throw new IllegalArgumentException("ByteArray with size " + length + " is bigger than allowed " + maxLength);
		}
		readerIndex += length;
		return Arrays.copyOfRange(bytes, readerIndex - length, readerIndex);
	}

	public RegistryFriendlyByteBuf writeUtf(String value) {
		// No length limit here, unlike Minecraft.
		return writeByteArray(value.getBytes(StandardCharsets.UTF_8));
	}

	public String readUtf() {
		return new String(readByteArray(Short.MAX_VALUE * 3), StandardCharsets.UTF_8);
	}
}

// Stand-in for Minecraft's NbtIo: reads and writes a tag's bytes unchanged.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;

public class NbtIo {
	public static CompoundTag read(InputStream input) throws IOException {
		return new CompoundTag(input.readAllBytes());
	}

	public static void write(CompoundTag tag, DataOutput output) throws IOException {
		output.write(tag.bytes);
	}
}

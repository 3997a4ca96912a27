// Stand-in for Minecraft's CompoundTag: carries a chunk's bytes unchanged.
package net.minecraft.nbt;

public class CompoundTag {
	final byte[] bytes;

	CompoundTag(byte[] bytes) {
		this.bytes = bytes;
	}
}

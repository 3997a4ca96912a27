// Stand-in for Minecraft's SectionPos: the packed section key.
package net.minecraft.core;

public class SectionPos {
	public static long asLong(int x, int y, int z) {
		return ((long) x & 0x3FFFFF) << 42 | ((long) y & 0xFFFFF) | ((long) z & 0x3FFFFF) << 20;
	}
}

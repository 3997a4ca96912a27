// Stand-in for FTB Library's XZ.
package dev.ftb.mods.ftblibrary.math;

public record XZ(int x, int z) {
	public static XZ of(int x, int z) {
		return new XZ(x, z);
	}

	public String toRegionString() {
		return String.format("%05X-%05X", x + 60000, z + 60000);
	}
}

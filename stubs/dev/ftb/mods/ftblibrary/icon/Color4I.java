// Stand-in for FTB Library's Color4I: compile-only.
package dev.ftb.mods.ftblibrary.icon;

public class Color4I extends Icon {
	public static Color4I rgba(int r, int g, int b, int a) {
		return new Color4I();
	}
}

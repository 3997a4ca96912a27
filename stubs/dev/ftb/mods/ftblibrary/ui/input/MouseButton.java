// Stand-in for FTB Library's MouseButton: compile-only.
package dev.ftb.mods.ftblibrary.ui.input;

public class MouseButton {
	public boolean isLeft() {
		return false;
	}
}

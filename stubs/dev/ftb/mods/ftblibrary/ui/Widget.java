// Stand-in for FTB Library's Widget: compile-only.
package dev.ftb.mods.ftblibrary.ui;

import dev.ftb.mods.ftblibrary.util.TooltipList;

public class Widget {
	public Widget(Panel panel) {
	}

	/**
	 * Always false here, while FTB Library checks the keyboard.
	 */
	public static boolean isShiftKeyDown() {
		return false;
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}

	public boolean isMouseOver() {
		return false;
	}

	public void setPosAndSize(int x, int y, int w, int h) {
	}

	public void addMouseOverText(TooltipList list) {
	}
}

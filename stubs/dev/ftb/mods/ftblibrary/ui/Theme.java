// Stand-in for FTB Library's Theme: compile-only.
package dev.ftb.mods.ftblibrary.ui;

import net.minecraft.client.gui.GuiGraphics;

public class Theme {
	public int drawString(GuiGraphics graphics, Object text, int x, int y) {
		return 0;
	}
}

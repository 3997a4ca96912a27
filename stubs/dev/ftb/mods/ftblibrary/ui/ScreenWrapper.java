// Stand-in for FTB Library's ScreenWrapper: compile-only.
package dev.ftb.mods.ftblibrary.ui;

import net.minecraft.client.gui.screens.Screen;

public class ScreenWrapper extends Screen {
	public BaseScreen getGui() {
		return null;
	}
}

// Stand-in for FTB Chunks' LargeMapScreen: compile-only.
package dev.ftb.mods.ftbchunks.client.gui;

import dev.ftb.mods.ftblibrary.ui.BaseScreen;

public class LargeMapScreen extends BaseScreen {
	public int getRegionTileSize() {
		return 0;
	}
}

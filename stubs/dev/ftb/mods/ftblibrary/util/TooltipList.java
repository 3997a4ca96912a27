// Stand-in for FTB Library's TooltipList: compile-only.
package dev.ftb.mods.ftblibrary.util;

import net.minecraft.network.chat.Component;

public class TooltipList {
	public void add(Component component) {
	}
}

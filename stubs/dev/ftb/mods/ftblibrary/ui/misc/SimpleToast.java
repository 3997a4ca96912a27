// Stand-in for FTB Library's SimpleToast: prints the toast.
package dev.ftb.mods.ftblibrary.ui.misc;

import net.minecraft.network.chat.Component;

public class SimpleToast {
	/**
	 * Printed to stdout here, not shown as a toast.
	 */
	public static void info(Component title, Component text) {
		System.out.println("[toast] " + title.getString() + ": " + text.getString());
	}

	public static void error(Component title, Component text) {
		System.out.println("[toast error] " + title.getString() + ": " + text.getString());
	}
}

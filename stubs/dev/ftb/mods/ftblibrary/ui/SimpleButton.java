// Stand-in for FTB Library's SimpleButton: compile-only.
package dev.ftb.mods.ftblibrary.ui;

import dev.ftb.mods.ftblibrary.icon.Icon;
import dev.ftb.mods.ftblibrary.ui.input.MouseButton;

import net.minecraft.network.chat.Component;

public class SimpleButton extends Widget {
	/**
	 * The text, icon and callback are ignored here.
	 */
	public SimpleButton(Panel panel, Component text, Icon icon, Callback callback) {
		super(panel);
	}

	public interface Callback {
		void onClicked(SimpleButton widget, MouseButton button);
	}
}

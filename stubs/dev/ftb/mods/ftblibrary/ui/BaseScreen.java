// Stand-in for FTB Library's BaseScreen: compile-only.
package dev.ftb.mods.ftblibrary.ui;

public class BaseScreen extends Panel {
	public BaseScreen() {
		super(null);
	}
}

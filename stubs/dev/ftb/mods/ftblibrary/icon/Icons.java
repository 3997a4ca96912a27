// Stand-in for FTB Library's Icons: compile-only.
package dev.ftb.mods.ftblibrary.icon;

public interface Icons {
	Icon BIN = new Icon();
}

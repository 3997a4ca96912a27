// Stand-in for FTB Library's Panel: compile-only.
package dev.ftb.mods.ftblibrary.ui;

public class Panel extends Widget {
	public Panel(Panel panel) {
		super(panel);
	}

	public void add(Widget widget) {
	}

	public double getScrollX() {
		return 0;
	}

	public double getScrollY() {
		return 0;
	}
}

// Stand-in for Minecraft's GuiGraphics: compile-only.
package net.minecraft.client.gui;

public class GuiGraphics {
}

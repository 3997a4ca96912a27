// Stand-in for Minecraft's Screen: compile-only.
package net.minecraft.client.gui.screens;

public class Screen {
}

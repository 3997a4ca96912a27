// Stand-in for Minecraft's client: the local player and the open screen.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();

	public LocalPlayer player;
	public Screen screen;

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	/** Whether the local player owns the server it is connected to. */
	public boolean isSingleplayer() {
		return player != null && player.connection.server.isSingleplayerOwner(player.getGameProfile());
	}
}

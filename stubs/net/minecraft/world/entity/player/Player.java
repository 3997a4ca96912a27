// Stand-in for Minecraft's Player: a game profile, a permission level and a chat.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;

public abstract class Player {
	private final GameProfile gameProfile;
	private final int permissionLevel;

	protected Player(GameProfile gameProfile, int permissionLevel) {
		this.gameProfile = gameProfile;
		this.permissionLevel = permissionLevel;
	}

	public GameProfile getGameProfile() {
		return gameProfile;
	}

	public int getPermissionLevel() {
		return permissionLevel;
	}

	public boolean hasPermissions(int level) {
		return permissionLevel >= level;
	}

	/**
	 * Prints to standard output and ignores actionBar, where Minecraft shows the text in chat or
	 * the action bar.
	 */
	public void displayClientMessage(Component message, boolean actionBar) {
		System.out.println("[chat] " + message.getString());
	}
}

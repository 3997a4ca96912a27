// Stand-in for Minecraft's LocalPlayer: the client's player, joined to its ServerPlayer on the server.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
	/** The server's player at the other end of this client's connection. */
	public final ServerPlayer connection;

	public LocalPlayer(ServerPlayer connection) {
		super(connection.getGameProfile(), connection.getPermissionLevel());
		this.connection = connection;
	}
}

// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, and where its replies go.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
	private final MinecraftServer server;
	private final ServerLevel level;
	private final ServerPlayer player;

	/** A null player is the console, which has every permission. */
	public CommandSourceStack(MinecraftServer server, ServerLevel level, @Nullable ServerPlayer player) {
		this.server = server;
		this.level = level;
		this.player = player;
	}

	public boolean hasPermission(int level) {
		return player == null || player.hasPermissions(level);
	}

	public MinecraftServer getServer() {
		return server;
	}

	public ServerLevel getLevel() {
		return level;
	}

	@Nullable
	public ServerPlayer getPlayer() {
		return player;
	}

	/**
	 * Ignores allowLogging, so other operators get nothing, while Minecraft broadcasts logged
	 * successes to them.
	 */
	public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
		sendFailure(message.get());
	}

	/**
	 * Sent unstyled here, while Minecraft colors failures red.
	 */
	public void sendFailure(Component message) {
		if (player != null) {
			player.displayClientMessage(message, false);
		} else {
			System.out.println(message.getString());
		}
	}
}

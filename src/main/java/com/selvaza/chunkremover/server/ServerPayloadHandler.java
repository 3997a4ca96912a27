/*
 * Receives a client's chunk delete request on the server, runs it through the deletion service for
 * that player and sends the resulting payload back to the same player.
 */
package com.selvaza.chunkremover.server;

import com.selvaza.chunkremover.network.DeleteChunksRequestPayload;
import com.selvaza.chunkremover.network.DeleteChunksResultPayload;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ServerPayloadHandler {
	private ServerPayloadHandler() {
	}

	public static void handleDeleteRequest(final DeleteChunksRequestPayload payload, final IPayloadContext context) {
		// Contexts whose player is not a ServerPlayer are ignored, and nothing is sent back.
		if (context.player() instanceof final ServerPlayer player) {
			final DeleteChunksResultPayload result = ChunkDeletionService.handleRequest(
					player.server,
					player,
					payload.dimension(),
					payload.areas()
			);

			PacketDistributor.sendToPlayer(player, result);
		}
	}
}

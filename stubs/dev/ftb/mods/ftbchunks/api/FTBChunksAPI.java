// Stand-in for FTB Chunks' FTBChunksAPI: the claim manager, and claiming a chunk.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftblibrary.math.ChunkDimPos;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class FTBChunksAPI {
	private static final API API = new API();

	public static API api() {
		return API;
	}

	public static class API {
		private final ClaimedChunkManager manager = new ClaimedChunkManager();

		public ClaimedChunkManager getManager() {
			return manager;
		}

		/**
		 * Claims without checks and replaces any owner, while FTB Chunks checks existing claims
		 * and limits.
		 */
		public void claimAsPlayer(ServerPlayer player, ResourceKey<Level> dimension, ChunkPos pos, boolean checkOnly) {
			if (!checkOnly) {
				manager.claims.put(new ChunkDimPos(dimension, pos.x, pos.z), new ClaimedChunk(player.getGameProfile()));
			}
		}
	}
}

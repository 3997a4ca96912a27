package com.selvaza.chunkremover.devtest;

import com.selvaza.chunkremover.ChunkRemover;
import com.selvaza.chunkremover.common.ChunkArea;
import com.selvaza.chunkremover.common.DeletionStats;
import com.selvaza.chunkremover.server.ChunkDeletionService;

import java.util.BitSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * Deletes the 3 x 3 chunks around the overworld spawn once the server has started, and checks that
 * every loaded one among them was skipped.
 */
public final class SelfTest {
	private SelfTest() {
	}

	public static void register() {
		NeoForge.EVENT_BUS.addListener(SelfTest::onServerStarted);
	}

	private static void onServerStarted(ServerStartedEvent event) {
		ServerLevel level = event.getServer().getLevel(Level.OVERWORLD);
		ChunkPos spawn = new ChunkPos(level.getSharedSpawnPos());
		ChunkArea area = ChunkArea.ofChunks(spawn.x - 1, spawn.z - 1, spawn.x + 1, spawn.z + 1);

		BitSet loaded = new BitSet();
		for (int cz = area.minChunkZ(); cz <= area.maxChunkZ(); cz++) {
			for (int cx = area.minChunkX(); cx <= area.maxChunkX(); cx++) {
				if (ChunkDeletionService.isChunkLoaded(level, ChunkPos.asLong(cx, cz))) {
					loaded.set(area.index(cx, cz));
				}
			}
		}

		ChunkDeletionService.Outcome outcome = ChunkDeletionService.deleteChunks(level, area);
		DeletionStats stats = outcome.stats();
		if (stats.skippedLoaded() == loaded.cardinality() && !outcome.deletedBits().intersects(loaded)) {
			ChunkRemover.LOGGER.info("Self-test passed: {} loaded chunks skipped, {}", loaded.cardinality(), stats);
		} else {
			ChunkRemover.LOGGER.error("Self-test failed: {} loaded chunks, {}", loaded.cardinality(), stats);
		}
	}
}

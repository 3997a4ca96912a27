// Stand-in for Minecraft's ServerLevel: one dimension's chunk, POI and entity storage.
package net.minecraft.server.level;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.storage.EntityStorage;
import net.minecraft.world.level.chunk.storage.RegionStorageInfo;
import net.minecraft.world.level.chunk.storage.SimpleRegionStorage;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;

public class ServerLevel extends Level {
	private final ResourceKey<Level> dimension;
	private final ServerChunkCache chunkSource;
	private final PoiManager poiManager;
	public final PersistentEntitySectionManager<Entity> entityManager;

	public ServerLevel(ResourceKey<Level> dimension, Path folder) {
		this.dimension = dimension;
		chunkSource = new ServerChunkCache(new ChunkMap(new RegionStorageInfo("world", dimension, "chunk"), folder.resolve("region")));
		poiManager = new PoiManager(new RegionStorageInfo("world", dimension, "poi"), folder.resolve("poi"));
		entityManager = new PersistentEntitySectionManager<>(new EntityStorage(
				new SimpleRegionStorage(new RegionStorageInfo("world", dimension, "entities"), folder.resolve("entities"))));
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	public ServerChunkCache getChunkSource() {
		return chunkSource;
	}

	public PoiManager getPoiManager() {
		return poiManager;
	}

	/** The stand-in reads no level.dat, so the spawn stays at the world's origin. */
	public BlockPos getSharedSpawnPos() {
		return BlockPos.ZERO;
	}

	/** The overworld's sections run from y -64 to 320, the other dimensions' from 0 to 256. */
	public int getMinSection() {
		// Any dimension other than the overworld gets sections 0 to 16 here, whereas Minecraft
		// takes these bounds from the dimension's type.
		return dimension.equals(OVERWORLD) ? -4 : 0;
	}

	public int getMaxSection() {
		return dimension.equals(OVERWORLD) ? 20 : 16;
	}
}

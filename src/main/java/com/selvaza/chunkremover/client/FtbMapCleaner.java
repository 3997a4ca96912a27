/*
 * Removes chunks the server reported as deleted from FTB Chunks' client map cache for one
 * dimension. For each map region overlapping the area, it drops the chunk entries whose bit is set
 * and blanks their pixels. Regions left with no chunks are discarded and their zip file is deleted
 * on the map executor. All other touched regions are updated. Cache edits happen under the map
 * manager's lock, and saving plus a minimap refresh follow only when at least one chunk was
 * removed.
 */
package com.selvaza.chunkremover.client;

import com.selvaza.chunkremover.ChunkRemover;
import com.selvaza.chunkremover.common.ChunkArea;
import com.selvaza.chunkremover.mixin.client.MapRegionAccessor;

import dev.ftb.mods.ftbchunks.client.FTBChunksClient;
import dev.ftb.mods.ftbchunks.client.map.MapChunk;
import dev.ftb.mods.ftbchunks.client.map.MapDimension;
import dev.ftb.mods.ftbchunks.client.map.MapManager;
import dev.ftb.mods.ftbchunks.client.map.MapRegion;
import dev.ftb.mods.ftbchunks.client.map.MapRegionData;
import dev.ftb.mods.ftblibrary.math.XZ;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.BitSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Forgets deleted chunks from FTB Chunks' client-side map cache. */
public final class FtbMapCleaner {
	private FtbMapCleaner() {
	}

	public static void forgetChunks(ResourceKey<Level> dimensionKey, ChunkArea area, BitSet deleted) {
		// Does nothing when the map manager is absent.
		MapManager.getInstance().ifPresent(manager -> forgetChunks(manager, dimensionKey, area, deleted));
	}

	private static void forgetChunks(MapManager manager, ResourceKey<Level> dimensionKey, ChunkArea area, BitSet deleted) {
		MapDimension dimension = manager.getDimensions().get(dimensionKey);
		if (dimension == null) {
			return;
		}

		Set<MapRegion> touched = new LinkedHashSet<>();
		int removed = 0;

		// The region and chunk maps are edited only while holding the manager's lock. The save and
		// minimap refresh run after the lock is released.
		synchronized (manager.lock) {
			Map<XZ, MapRegion> regions = dimension.getRegions();

			for (int rz = area.minRegionZ(); rz <= area.maxRegionZ(); rz++) {
				for (int rx = area.minRegionX(); rx <= area.maxRegionX(); rx++) {
					MapRegion region = regions.get(XZ.of(rx, rz));

					if (region == null) {
						continue;
					}

					Map<XZ, MapChunk> chunks = ((MapRegionAccessor) region).chunkremover$getChunks();
					MapRegionData data = null;

					// A region is 32 by 32 chunks and rx << 5 is rx * 32. For example, region 2
					// with local 3 gives chunk 67, and region -1 with local 0 gives chunk -32.
					for (int cz = 0; cz < 32; cz++) {
						for (int cx = 0; cx < 32; cx++) {
							int chunkX = (rx << 5) + cx;
							int chunkZ = (rz << 5) + cz;

							// The contains check guards area.index, because a region can extend
							// past the area's edge. Only chunks the map actually held are counted,
							// and region data is loaded once per region, only when a chunk is
							// really removed.
							if (area.contains(chunkX, chunkZ) && deleted.get(area.index(chunkX, chunkZ)) && chunks.remove(XZ.of(cx, cz)) != null) {
								if (data == null) {
									data = region.getDataBlocking();
								}

								clearChunkPixels(data, cx, cz);
								touched.add(region);
								removed++;
							}
						}
					}
				}
			}

			// A region with no chunks left is removed, released and its file deleted off this
			// thread. Regions that still hold chunks are updated instead.
			for (MapRegion region : touched) {
				if (((MapRegionAccessor) region).chunkremover$getChunks().isEmpty()) {
					regions.remove(region.pos);
					region.release(true);
					dimension.markDirty();

					Path file = dimension.directory.resolve(region.pos.toRegionString() + ".zip");
					FTBChunksClient.MAP_EXECUTOR.execute(() -> {
						try {
							Files.deleteIfExists(file);
						} catch (IOException e) {
							ChunkRemover.LOGGER.warn("Could not delete FTB Chunks map region file {}", file, e);
						}
					});
				} else {
					region.update(true);
				}
			}
		}

		// Nothing is saved or refreshed if no chunk matched.
		if (removed > 0) {
			manager.saveAllRegions();
			FTBChunksClient.INSTANCE.scheduleMinimapUpdate();
			ChunkRemover.LOGGER.debug("Forgot {} chunks on the FTB Chunks map in {}", removed, dimensionKey.location());
		}
	}

	/** Reset the 16x16 block of pixels for one chunk. */
	private static void clearChunkPixels(MapRegionData data, int cx, int cz) {
		for (int z = 0; z < 16; z++) {
			// Region pixels form a 512-wide grid with 16 pixels per chunk. For example, cx 2, cz 1
			// and z 0 give a row start of (16 + 0) * 512 + 32 = 8224.
			int row = (cz * 16 + z) * 512 + cx * 16;

			for (int x = 0; x < 16; x++) {
				int index = row + x;
				data.height[index] = -32767;
				data.waterLightAndBiome[index] = 0;
				data.foliage[index] = 0;
				data.grass[index] = 0;
				data.water[index] = 0;
			}
		}
	}
}

// Stand-in for Minecraft's ChunkMap: the chunk IO worker and the maps that say a chunk is loaded.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.chunk.storage.IOWorker;
import net.minecraft.world.level.chunk.storage.RegionStorageInfo;

public class ChunkMap {
	public final IOWorker worker;
	public final Map<Long, Object> visibleChunkMap = new HashMap<>();
	public final Map<Long, Object> updatingChunkMap = new HashMap<>();
	public final Map<Long, Object> pendingUnloads = new HashMap<>();

	public ChunkMap(RegionStorageInfo info, Path folder) {
		worker = new IOWorker(info, folder, false);
	}

	public Object getVisibleChunkIfPresent(long chunkKey) {
		return visibleChunkMap.get(chunkKey);
	}
}

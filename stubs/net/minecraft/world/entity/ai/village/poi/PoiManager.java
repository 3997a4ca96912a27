// Stand-in for Minecraft's PoiManager: the cached POI sections, the dirty set and the POI region storage.
package net.minecraft.world.entity.ai.village.poi;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.level.chunk.storage.RegionStorageInfo;
import net.minecraft.world.level.chunk.storage.SimpleRegionStorage;

public class PoiManager {
	public final SimpleRegionStorage simpleRegionStorage;
	public final Map<Long, Object> storage = new HashMap<>();
	public final Set<Long> dirty = new HashSet<>();

	public PoiManager(RegionStorageInfo info, Path folder) {
		simpleRegionStorage = new SimpleRegionStorage(info, folder);
	}

	public void remove(long sectionKey) {
		storage.remove(sectionKey);
	}
}

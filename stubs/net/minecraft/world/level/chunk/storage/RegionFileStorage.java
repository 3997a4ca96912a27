// Stand-in for Minecraft's RegionFileStorage: a region folder and its cache of open region files.
package net.minecraft.world.level.chunk.storage;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class RegionFileStorage {
	public final Map<Long, RegionFile> regionCache = new LinkedHashMap<>();
	private final RegionStorageInfo info;
	public final Path folder;

	public RegionFileStorage(RegionStorageInfo info, Path folder) {
		this.info = info;
		this.folder = folder;
	}

	public RegionStorageInfo info() {
		return info;
	}
}

// Stand-in for Minecraft's SimpleRegionStorage: a region folder and its IO worker.
package net.minecraft.world.level.chunk.storage;

import java.nio.file.Path;

public class SimpleRegionStorage {
	public final IOWorker worker;

	public SimpleRegionStorage(RegionStorageInfo info, Path folder) {
		worker = new IOWorker(info, folder, false);
	}
}

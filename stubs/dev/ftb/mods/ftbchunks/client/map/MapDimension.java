// Stand-in for FTB Chunks' MapDimension: compile-only.
package dev.ftb.mods.ftbchunks.client.map;

import dev.ftb.mods.ftblibrary.math.XZ;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class MapDimension {
	public ResourceKey<Level> dimension;
	public Path directory;

	/**
	 * Always empty here, while FTB Chunks loads its regions.
	 */
	public Map<XZ, MapRegion> getRegions() {
		return Map.of();
	}

	public void markDirty() {
	}
}

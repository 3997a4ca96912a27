// Stand-in for FTB Chunks' MapManager: no map is open in this host, so there is no instance.
package dev.ftb.mods.ftbchunks.client.map;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class MapManager {
	public final Object lock = new Object();

	public static Optional<MapManager> getInstance() {
		return Optional.empty();
	}

	public Map<ResourceKey<Level>, MapDimension> getDimensions() {
		return Map.of();
	}

	public void saveAllRegions() {
	}
}

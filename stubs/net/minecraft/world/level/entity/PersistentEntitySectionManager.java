// Stand-in for Minecraft's PersistentEntitySectionManager: the entity storage and the maps that say a chunk is loaded.
package net.minecraft.world.level.entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PersistentEntitySectionManager<T> {
	public final Object permanentStorage;
	public final Map<Long, Object> chunkLoadStatuses = new HashMap<>();
	public final Set<Long> chunksToUnload = new HashSet<>();

	public PersistentEntitySectionManager(Object permanentStorage) {
		this.permanentStorage = permanentStorage;
	}
}

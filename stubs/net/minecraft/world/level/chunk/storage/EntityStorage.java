// Stand-in for Minecraft's EntityStorage: the entity region storage.
package net.minecraft.world.level.chunk.storage;

public class EntityStorage {
	public final SimpleRegionStorage simpleRegionStorage;

	public EntityStorage(SimpleRegionStorage simpleRegionStorage) {
		this.simpleRegionStorage = simpleRegionStorage;
	}
}

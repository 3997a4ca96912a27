// Stand-in for Minecraft's ServerChunkCache: holds the chunk map.
package net.minecraft.server.level;

public class ServerChunkCache {
	public final ChunkMap chunkMap;

	public ServerChunkCache(ChunkMap chunkMap) {
		this.chunkMap = chunkMap;
	}
}

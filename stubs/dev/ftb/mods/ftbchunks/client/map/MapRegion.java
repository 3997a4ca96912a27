// Stand-in for FTB Chunks' MapRegion: compile-only.
package dev.ftb.mods.ftbchunks.client.map;

import dev.ftb.mods.ftblibrary.math.XZ;

public class MapRegion {
	public XZ pos;

	/**
	 * Always null here, unlike FTB Chunks.
	 */
	public MapRegionData getDataBlocking() {
		return null;
	}

	public void release(boolean releaseMapChunks) {
	}

	public void update(boolean save) {
	}
}

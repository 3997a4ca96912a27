// Stand-in for FTB Chunks' FTBChunksClient: compile-only.
package dev.ftb.mods.ftbchunks.client;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum FTBChunksClient {
	INSTANCE;

	public static final ExecutorService MAP_EXECUTOR = Executors.newSingleThreadExecutor();

	/**
	 * Does nothing here, unlike FTB Chunks.
	 */
	public void scheduleMinimapUpdate() {
	}
}

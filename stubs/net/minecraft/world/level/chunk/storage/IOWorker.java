// Stand-in for Minecraft's IOWorker: runs the tasks on one region storage on its own IO thread.
package net.minecraft.world.level.chunk.storage;

import com.mojang.datafixers.util.Either;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

public class IOWorker {
	public final RegionFileStorage storage;
	public final Map<Long, Object> regionCacheForBlender = new HashMap<>();
	private final ExecutorService executor;

	public IOWorker(RegionStorageInfo info, Path folder, boolean sync) {
		storage = new RegionFileStorage(info, folder);
		executor = Executors.newSingleThreadExecutor(task -> {
			Thread thread = new Thread(task, "IOWorker-" + info.type());
			thread.setDaemon(true);
			return thread;
		});
	}

	/** Completes with the left value, or fails with the right. */
	public <T> CompletableFuture<T> submitTask(Supplier<Either<T, Exception>> task) {
		return CompletableFuture.supplyAsync(task, executor)
				.thenCompose(result -> result.map(CompletableFuture::completedFuture, CompletableFuture::failedFuture));
	}

	/** Completes once every task submitted before it has run. */
	public CompletableFuture<Void> synchronize(boolean flush) {
		// Ignores flush, which in Minecraft also writes out the region files.
		return CompletableFuture.runAsync(() -> {
		}, executor);
	}
}

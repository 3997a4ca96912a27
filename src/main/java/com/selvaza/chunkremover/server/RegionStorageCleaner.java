/*
 * Deletes chosen chunks from a dimension's region files on the IO worker's thread and reports what
 * changed. For each region touched by the area, the wanted chunks are mapped to local slot bits
 * and the region is dropped from both caches. The file is then scanned for stored chunks and
 * either deleted outright or rebuilt through a temp file holding only the kept chunks. Matching
 * external chunk files are removed too, and counts and freed bytes are added into one Result.
 */
package com.selvaza.chunkremover.server;

import com.mojang.datafixers.util.Either;
import com.selvaza.chunkremover.ChunkRemover;
import com.selvaza.chunkremover.common.ChunkArea;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.BitSet;
import java.util.concurrent.CompletableFuture;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.storage.IOWorker;
import net.minecraft.world.level.chunk.storage.RegionFile;
import net.minecraft.world.level.chunk.storage.RegionFileStorage;
import net.minecraft.world.level.chunk.storage.RegionStorageInfo;

public final class RegionStorageCleaner {
	private RegionStorageCleaner() {
	}

	/**
	 * Counts and freed bytes for one clean; deletedBits uses the same area indexing as the wanted
	 * set and is filled only when collectDeleted is set.
	 */
	public record Result(int deleted, int notGenerated, int filesDeleted, int filesRewritten, long bytesFreed, BitSet deletedBits) {
		public static final Result EMPTY = new Result(0, 0, 0, 0, 0, new BitSet());
	}

	/**
	 * Blocks the calling thread until the IO worker has finished every region in the area.
	 */
	public static Result clean(final IOWorker ioWorker, final ChunkArea area, final BitSet wanted, final boolean collectDeleted) {
		// Runs on the worker's IO thread so the region files are not touched concurrently.
		final CompletableFuture<Result> future = ioWorker.submitTask(() -> {
			try {
				return Either.<Result, Exception>left(cleanOnIoThread(ioWorker, area, wanted, collectDeleted));
			} catch (final IOException exception) {
				// An IOException is handed back as the right side of the Either instead of being
				// thrown inside the task.
				return Either.<Result, Exception>right(exception);
			}
		});

		return future.join();
	}

	private static Result cleanOnIoThread(final IOWorker ioWorker, final ChunkArea area, final BitSet wanted, final boolean collectDeleted) throws IOException {
		final RegionFileStorage storage = ioWorker.storage;
		final RegionStorageInfo reusableInfo = storage.info();
		final Path folder = storage.folder;

		int deleted = 0;
		int notGenerated = 0;
		int filesDeleted = 0;
		int filesRewritten = 0;
		long bytesFreed = 0L;
		final BitSet deletedBits = new BitSet();

		for (int regionZ = area.minRegionZ(); regionZ <= area.maxRegionZ(); regionZ++) {
			for (int regionX = area.minRegionX(); regionX <= area.maxRegionX(); regionX++) {
				final BitSet local = localWanted(area, wanted, regionX, regionZ);
				if (local.isEmpty()) {
					continue;
				}

				// Region coordinates are packed the same way as chunk coordinates, giving the key
				// both caches use.
				final long regionKey = ChunkPos.asLong(regionX, regionZ);
				ioWorker.regionCacheForBlender.remove(regionKey);
				// A cached RegionFile is closed before the file is replaced or deleted, so no open
				// handle outlives the change on disk.
				final RegionFile cached = storage.regionCache.remove(regionKey);
				if (cached != null) {
					cached.close();
				}

				final Path file = folder.resolve("r." + regionX + "." + regionZ + ".mca");
				// With no region file, every wanted chunk in this region counts as not generated.
				if (!Files.isRegularFile(file)) {
					notGenerated += local.cardinality();
					continue;
				}

				final long sizeBefore = Files.size(file);
				final BitSet existing = new BitSet(1024);
				final RegionFile region = new RegionFile(reusableInfo, file, folder, false);
				boolean closed = false;

				try {
					// Each of the 1024 slots is checked, so existing holds the chunks actually
					// stored in the file.
					for (int i = 0; i < 1024; i++) {
						if (region.hasChunk(chunkPos(regionX, regionZ, i))) {
							existing.set(i);
						}
					}

					final BitSet toDelete = (BitSet) existing.clone();
					toDelete.and(local);
					final BitSet toKeep = (BitSet) existing.clone();
					toKeep.andNot(local);

					final BitSet missing = (BitSet) local.clone();
					missing.andNot(existing);
					notGenerated += missing.cardinality();

					// Nothing wanted is stored here, so the file is left as it is; the finally
					// block still closes it.
					if (toDelete.isEmpty()) {
						continue;
					}

					// When no stored chunk survives, the whole file is deleted and its full size
					// counts as freed.
					if (toKeep.isEmpty()) {
						region.close();
						closed = true;
						Files.delete(file);
						bytesFreed += sizeBefore;
						filesDeleted++;
					} else {
						// Kept chunks are copied into a fresh file beside the original, which is
						// then moved over it.
						final Path temp = folder.resolve(file.getFileName() + ".chunkremover-tmp");
						Files.deleteIfExists(temp);

						final RegionFile rewritten = new RegionFile(reusableInfo, temp, folder, false);
						try {
							for (int i = toKeep.nextSetBit(0); i >= 0; i = toKeep.nextSetBit(i + 1)) {
								copyChunk(region, rewritten, chunkPos(regionX, regionZ, i));
							}
						} finally {
							rewritten.close();
						}

						// The source must be closed before the move replaces it, and closed marks
						// this so the finally block does not close it twice.
						region.close();
						closed = true;
						Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
						bytesFreed += sizeBefore - Files.size(file);
						filesRewritten++;
					}

					// External chunk files are removed only for chunks really deleted, not for
					// wanted ones that were never stored.
					bytesFreed += deleteExternalFiles(folder, regionX, regionZ, toDelete);
					deleted += toDelete.cardinality();

					if (collectDeleted) {
						for (int i = toDelete.nextSetBit(0); i >= 0; i = toDelete.nextSetBit(i + 1)) {
							final ChunkPos pos = chunkPos(regionX, regionZ, i);
							deletedBits.set(area.index(pos.x, pos.z));
						}
					}
				} finally {
					if (!closed) {
						region.close();
					}
				}
			}
		}

		return new Result(deleted, notGenerated, filesDeleted, filesRewritten, bytesFreed, deletedBits);
	}

	// Bits are indexed as localX + localZ * 32 within the 32x32 chunk region.
	private static BitSet localWanted(final ChunkArea area, final BitSet wanted, final int regionX, final int regionZ) {
		final BitSet local = new BitSet(1024);

		for (int localZ = 0; localZ < 32; localZ++) {
			for (int localX = 0; localX < 32; localX++) {
				final int chunkX = (regionX << 5) + localX;
				final int chunkZ = (regionZ << 5) + localZ;

				if (area.contains(chunkX, chunkZ) && wanted.get(area.index(chunkX, chunkZ))) {
					local.set(localX + localZ * 32);
				}
			}
		}

		return local;
	}

	/**
	 * Example: regionX -1, regionZ 0, localIndex 33 gives local (1, 1) and chunk (-31, 1).
	 */
	private static ChunkPos chunkPos(final int regionX, final int regionZ, final int localIndex) {
		return new ChunkPos((regionX << 5) + (localIndex & 0x1f),
				(regionZ << 5) + (localIndex >> 5));
	}

	private static void copyChunk(final RegionFile from, final RegionFile to, final ChunkPos pos) throws IOException {
		final CompoundTag tag;
		try (final DataInputStream in = from.getChunkDataInputStream(pos)) {
			// A chunk whose data cannot be read is logged and left out of the rewritten file.
			if (in == null) {
				ChunkRemover.LOGGER.warn("Chunk {} of {} could not be read and will be dropped while rewriting the file", pos, from.getPath());
				return;
			}

			tag = NbtIo.read(in);
		}

		try (final DataOutputStream out = to.getChunkDataOutputStream(pos)) {
			NbtIo.write(tag, out);
		}
	}

	/**
	 * Returns the total size of the deleted external files, skipping chunks that have none.
	 */
	private static long deleteExternalFiles(final Path folder, final int regionX, final int regionZ, final BitSet toDelete) throws IOException {
		long freed = 0L;

		for (int i = toDelete.nextSetBit(0); i >= 0; i = toDelete.nextSetBit(i + 1)) {
			final ChunkPos pos = chunkPos(regionX, regionZ, i);
			final Path external = folder.resolve("c." + pos.x + "." + pos.z + ".mcc");

			if (Files.isRegularFile(external)) {
				freed += Files.size(external);
				Files.delete(external);
			}
		}

		return freed;
	}
}

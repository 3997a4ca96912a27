package com.selvaza.chunkremover.server;

import com.selvaza.chunkremover.ChunkRemover;
import com.selvaza.chunkremover.ChunkRemoverConfig;
import com.selvaza.chunkremover.common.ChunkArea;
import com.selvaza.chunkremover.common.DeletionStats;
import com.selvaza.chunkremover.common.DeletionStatus;
import com.selvaza.chunkremover.network.DeleteChunksResultPayload;

import dev.ftb.mods.ftbchunks.api.ClaimedChunkManager;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;

import java.util.BitSet;
import java.util.List;

import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.storage.EntityStorage;
import net.minecraft.world.level.chunk.storage.IOWorker;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;

import org.jetbrains.annotations.Nullable;

/**
 * Deletes chunks' stored data: it drops the chunks, POIs and entities from their region files and
 * rewrites or deletes each touched file to free the space.
 */
public final class ChunkDeletionService {

    private ChunkDeletionService() {
    }

    /**
     * A resolved deletion: the bounds deleted, the summary stats, and the bitmap of deleted chunks
     * indexed relative to {@link #bounds()}.
     */
    public record Outcome(ChunkArea bounds, DeletionStats stats, BitSet deletedBits) {
    }

    /** @return whether the given player may delete chunks, by permission level or as the singleplayer owner. */
    public static boolean isAllowed(MinecraftServer server, ServerPlayer player) {
        // The singleplayer owner may delete even without the configured permission level, for
        // example when cheats are off.
        return player.hasPermissions(ChunkRemoverConfig.REQUIRED_PERMISSION_LEVEL.get())
                || server.isSingleplayerOwner(player.getGameProfile());
    }

    /**
     * Validates and executes a deletion request.
     *
     * @param requester the requesting player, or {@code null} when the request is executed from the
     *                  server console
     */
    public static DeleteChunksResultPayload handleRequest(MinecraftServer server,
                                                          @Nullable ServerPlayer requester,
                                                          ResourceKey<Level> dimension,
                                                          List<ChunkArea> areas) {
        // A null requester is the console, which skips the permission check below.
        String who = requester != null ? requester.getGameProfile().getName() : "console";

        if (areas.isEmpty()) {
            // There are no bounds to report for an empty list, so a zero-filled area stands in for
            // them in the reply.
            return DeleteChunksResultPayload.error(dimension, new ChunkArea(0, 0, 0, 0), DeletionStatus.FAILED);
        }

        /* The reported bounds cover every rectangle, not only the first. */
        ChunkArea bounds = ChunkArea.bounding(areas);

        // Permission is checked after the bounds are computed, so the refusal can still report
        // which area was asked for.
        if (requester != null && !isAllowed(server, requester)) {
            ChunkRemover.LOGGER.warn("{} tried to delete chunks in {} without permission", who, dimension.location());
            return DeleteChunksResultPayload.error(dimension, bounds, DeletionStatus.NO_PERMISSION);
        }

        /*
         * The limit is on the chunks actually selected, not just the bounding box. The bounding box
         * is still bounded separately, since the reply bitmap is sized by it.
         */
        long maxChunks = ChunkRemoverConfig.MAX_CHUNKS_PER_REQUEST.get();
        long selected = ChunkArea.unionCount(areas);
        // Example: with a limit of 1000, two single-chunk rectangles 400 chunks apart are only 2
        // selected chunks, but their bounding box of 401 chunks is still checked against 64000.
        if (selected > maxChunks || bounds.chunkCount() > maxChunks * 64L) {
            return DeleteChunksResultPayload.error(dimension, bounds, DeletionStatus.TOO_LARGE);
        }

        ServerLevel level = server.getLevel(dimension);
        if (level == null) {
            return DeleteChunksResultPayload.error(dimension, bounds, DeletionStatus.UNKNOWN_DIMENSION);
        }

        // Any failure during the disk work is logged and turned into a FAILED reply rather than
        // propagated to the network or command thread.
        try {
            long start = System.nanoTime();
            Outcome outcome = deleteChunks(level, areas);

            if (ChunkRemoverConfig.LOG_DELETIONS.get()) {
                DeletionStats stats = outcome.stats();
                ChunkRemover.LOGGER.info(
                        "{} deleted {} chunks in {} ({} rectangle(s) between chunk ({}, {}) and ({}, {})) in {} ms: "
                                + "{} skipped (loaded), {} skipped (claimed), {} not generated, "
                                + "{} region files deleted, {} rewritten, {} freed",
                        who, stats.deleted(), dimension.location(), areas.size(),
                        bounds.minChunkX(), bounds.minChunkZ(), bounds.maxChunkX(), bounds.maxChunkZ(),
                        (System.nanoTime() - start) / 1_000_000L,
                        stats.skippedLoaded(), stats.skippedClaimed(), stats.notGenerated(),
                        stats.regionFilesDeleted(), stats.regionFilesRewritten(),
                        DeletionStats.formatBytes(stats.bytesFreed()));
            }

            return DeleteChunksResultPayload.success(dimension, bounds, outcome.stats(), outcome.deletedBits());
        } catch (Exception e) {
            ChunkRemover.LOGGER.error("Chunk deletion requested by {} failed for {} in {}", who, bounds, dimension.location(), e);
            return DeleteChunksResultPayload.error(dimension, bounds, DeletionStatus.FAILED);
        }
    }

    /**
     * Deletes every chunk inside {@code area} that is not currently loaded and reclaims its space.
     * Returns the bitmap of deleted chunks, indexed relative to the area.
     */
    public static Outcome deleteChunks(ServerLevel level, ChunkArea area) {
        return deleteChunks(level, List.of(area));
    }

    /**
     * Deletes every chunk that is not currently loaded inside the given rectangles and reclaims
     * their space. Returns the bitmap of deleted chunks, indexed against the union of the
     * rectangles' bounds.
     *
     * <p>Claimed chunks are kept when claim protection is enabled in the config.</p>
     */
    public static Outcome deleteChunks(ServerLevel level, List<ChunkArea> areas) {
        ChunkArea bounds = ChunkArea.bounding(areas);
        ChunkMap chunkMap = level.getChunkSource().chunkMap;
        PersistentEntitySectionManager<Entity> entityManager = level.entityManager;
        PoiManager poiManager = level.getPoiManager();
        ClaimedChunkManager claims = ChunkRemoverConfig.PROTECT_CLAIMED_CHUNKS.get()
                ? FTBChunksAPI.api().getManager() : null;

        /*
         * Reject loaded and claimed chunks before anything touches the disk. Rectangles can
         * overlap, so each chunk is checked once, against the index of the union.
         */
        BitSet candidates = new BitSet((int) bounds.chunkCount());
        BitSet deletable = new BitSet((int) bounds.chunkCount());
        int skippedLoaded = 0;
        int skippedClaimed = 0;

        for (ChunkArea area : areas) {
            for (int cz = area.minChunkZ(); cz <= area.maxChunkZ(); cz++) {
                for (int cx = area.minChunkX(); cx <= area.maxChunkX(); cx++) {
                    int index = bounds.index(cx, cz);
                    // A chunk covered by several overlapping rectangles is counted only once in
                    // the skip totals.
                    if (candidates.get(index)) {
                        continue;
                    }
                    candidates.set(index);

                    // Loaded chunks are kept, since their in-memory state would be saved back over
                    // the cleaned files.
                    if (isLoaded(chunkMap, entityManager, ChunkPos.asLong(cx, cz))) {
                        skippedLoaded++;
                    } else if (claims == null
                            || claims.getChunk(new ChunkDimPos(level.dimension(), cx, cz)) == null) {
                        deletable.set(index);
                    } else {
                        skippedClaimed++;
                    }
                }
            }
        }

        // With nothing to delete, no POI state is touched and no storage is flushed or rewritten.
        if (deletable.isEmpty()) {
            return new Outcome(bounds, new DeletionStats(0, skippedLoaded, skippedClaimed, 0, 0, 0, 0L), new BitSet());
        }

        /* Forget the in-memory POI sections first, so they are not written back over the cleaned files. */
        forgetPoiSections(poiManager, level, bounds, deletable);

        /* Flush pending writes of the chunk, POI and entity storage before editing their region files. */
        IOWorker chunkWorker = chunkMap.worker;
        IOWorker poiWorker = poiManager.simpleRegionStorage.worker;
        // Entity storage is cleaned only when the manager is backed by EntityStorage; otherwise
        // its totals are zero.
        IOWorker entityWorker = entityManager.permanentStorage instanceof EntityStorage entityStorage
                ? entityStorage.simpleRegionStorage.worker : null;

        // Each flush is joined before cleaning so that no queued write lands in a region file
        // after it has been rewritten or deleted.
        chunkWorker.synchronize(true).join();
        poiWorker.synchronize(true).join();
        if (entityWorker != null) {
            entityWorker.synchronize(true).join();
        }

        /* Only the chunk storage result supplies the deleted and not-generated counts and the bitmap. */
        RegionStorageCleaner.Result chunks = RegionStorageCleaner.clean(chunkWorker, bounds, deletable, true);
        RegionStorageCleaner.Result poi = RegionStorageCleaner.clean(poiWorker, bounds, deletable, false);
        RegionStorageCleaner.Result entities = entityWorker != null
                ? RegionStorageCleaner.clean(entityWorker, bounds, deletable, false) : RegionStorageCleaner.Result.EMPTY;

        DeletionStats stats = new DeletionStats(
                chunks.deleted(),
                skippedLoaded,
                skippedClaimed,
                chunks.notGenerated(),
                chunks.filesDeleted() + poi.filesDeleted() + entities.filesDeleted(),
                chunks.filesRewritten() + poi.filesRewritten() + entities.filesRewritten(),
                chunks.bytesFreed() + poi.bytesFreed() + entities.bytesFreed());

        return new Outcome(bounds, stats, chunks.deletedBits());
    }

    /**
     * @return whether the chunk is present in any of the structures the world uses to keep chunks in
     *         memory, counting chunks being loaded and unloaded.
     */
    public static boolean isChunkLoaded(ServerLevel level, long chunkKey) {
        return isLoaded(level.getChunkSource().chunkMap, level.entityManager, chunkKey);
    }

    private static boolean isLoaded(ChunkMap chunkMap,
                                    PersistentEntitySectionManager<Entity> entityManager,
                                    long chunkKey) {
        // A chunk counts as loaded while it is visible, being loaded or scheduled to unload, in
        // either the chunk map or the entity manager.
        return chunkMap.getVisibleChunkIfPresent(chunkKey) != null
                || chunkMap.updatingChunkMap.containsKey(chunkKey)
                || chunkMap.pendingUnloads.containsKey(chunkKey)
                || entityManager.chunkLoadStatuses.containsKey(chunkKey)
                || entityManager.chunksToUnload.contains(chunkKey);
    }

    /**
     * Drops the cached POI sections of every {@code wanted} chunk, over the level's full section
     * height, and removes them from the dirty set so they are not saved again.
     */
    private static void forgetPoiSections(PoiManager poiManager, ServerLevel level, ChunkArea bounds, BitSet wanted) {
        int minSection = level.getMinSection();
        int maxSection = level.getMaxSection();
        int width = bounds.width();

        for (int index = wanted.nextSetBit(0); index >= 0; index = wanted.nextSetBit(index + 1)) {
            // Index to coordinates is row-major: with width 10, index 23 is offset x 3 and z 2
            // from the minimum corner.
            int cx = bounds.minChunkX() + index % width;
            int cz = bounds.minChunkZ() + index / width;

            // maxSection is exclusive, so this covers every section from the bottom of the world
            // to the top.
            for (int sy = minSection; sy < maxSection; sy++) {
                long sectionKey = SectionPos.asLong(cx, sy, cz);
                poiManager.remove(sectionKey);
                // Removing the key from the dirty set stops a later save from writing this section
                // back to disk.
                poiManager.dirty.remove(sectionKey);
            }
        }
    }
}

package com.selvaza.chunkremover.network;

import com.selvaza.chunkremover.ChunkRemover;
import com.selvaza.chunkremover.common.ChunkArea;
import com.selvaza.chunkremover.common.DeletionStats;
import com.selvaza.chunkremover.common.DeletionStatus;

import java.util.BitSet;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Server-to-client result of a deletion request.
 * Carries the raw bytes of the deleted-chunk {@link java.util.BitSet}, indexed relative to
 * {@link #area}.
 */
public record DeleteChunksResultPayload(
        ResourceKey<Level> dimension,
        ChunkArea area,
        DeletionStatus status,
        DeletionStats stats,
        byte[] deletedBits) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<DeleteChunksResultPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(ChunkRemover.MOD_ID, "delete_chunks_result"));

    /** A 1024x1024 chunk bitmap is 128 KiB. Anything larger than this is rejected by the codec. */
    public static final int MAX_BITS_BYTES = 512 * 1024;

    public static final StreamCodec<RegistryFriendlyByteBuf, DeleteChunksResultPayload> STREAM_CODEC = StreamCodec.composite(
            ResourceKey.streamCodec(Registries.DIMENSION), DeleteChunksResultPayload::dimension,
            ChunkArea.STREAM_CODEC, DeleteChunksResultPayload::area,
            DeletionStatus.STREAM_CODEC, DeleteChunksResultPayload::status,
            DeletionStats.STREAM_CODEC, DeleteChunksResultPayload::stats,
            ByteBufCodecs.byteArray(MAX_BITS_BYTES), DeleteChunksResultPayload::deletedBits,
            DeleteChunksResultPayload::new);

    /**
     * Error replies carry empty stats and an empty bitmap, so hasDeletedBits() is false for every
     * non-OK status.
     */
    public static DeleteChunksResultPayload error(ResourceKey<Level> dimension, ChunkArea area,
                                                  DeletionStatus status) {
        return new DeleteChunksResultPayload(dimension, area, status, DeletionStats.EMPTY, new byte[0]);
    }

    public static DeleteChunksResultPayload success(ResourceKey<Level> dimension, ChunkArea area,
                                                    DeletionStats stats, BitSet deletedBits) {
        // toByteArray() drops trailing zero bytes, so the length follows the highest deleted
        // index, not the area size; an all-zero set gives an empty array.
        byte[] bytes = deletedBits.toByteArray();
        /*
         * A request within the configured chunk limit may have a bounding box up to 64x that limit,
         * whose byte form can be larger than the codec will accept. Drop the bitmap rather than
         * failing the packet: the deletion itself already succeeded.
         */
        if (bytes.length > MAX_BITS_BYTES) {
            bytes = new byte[0];
        }
        return new DeleteChunksResultPayload(dimension, area, DeletionStatus.OK, stats, bytes);
    }

    /** @return whether the server attached a deleted-chunk bitmap. */
    public boolean hasDeletedBits() {
        // An empty array means either no bitmap was attached or nothing was deleted; the two cases
        // look the same here.
        return this.deletedBits.length > 0;
    }

    /** @return the decoded deleted-chunk bitmap, indexed relative to {@link #area}. */
    public BitSet deletedBitSet() {
        // valueOf reverses toByteArray, so bit i is the chunk at offset i within area in row-major
        // order.
        return BitSet.valueOf(this.deletedBits);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

/*
 * Defines the client-to-server deletion request: a record of a dimension key and a list of chunk
 * rectangles, with its payload type id and stream codec. The codec writes the dimension key, then
 * the list of areas, each through ChunkArea.STREAM_CODEC. Decoding rebuilds the record through its
 * canonical constructor, in the same field order.
 */
package com.selvaza.chunkremover.network;

import com.selvaza.chunkremover.ChunkRemover;
import com.selvaza.chunkremover.common.ChunkArea;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Client-to-server request to delete every chunk inside one or more rectangular selections in a dimension.
 */
public record DeleteChunksRequestPayload(
        ResourceKey<Level> dimension,
        List<ChunkArea> areas) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<DeleteChunksRequestPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(ChunkRemover.MOD_ID, "delete_chunks"));

    /** Upper bound on rectangles per request. */
    public static final int MAX_AREAS = 256;

    /**
     * ByteBufCodecs.list(MAX_AREAS) checks the list length, so a packet claiming more than 256
     * rectangles fails to decode and never reaches the server handler.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DeleteChunksRequestPayload> STREAM_CODEC = StreamCodec.composite(
            ResourceKey.streamCodec(Registries.DIMENSION), DeleteChunksRequestPayload::dimension,
            ChunkArea.STREAM_CODEC.apply(ByteBufCodecs.list(MAX_AREAS)), DeleteChunksRequestPayload::areas,
            DeleteChunksRequestPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

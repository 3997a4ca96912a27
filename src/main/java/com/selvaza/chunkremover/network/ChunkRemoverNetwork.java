/*
 * Registers the mod's two play-phase payloads when the payload-handler registration event fires.
 * Deletion requests go from client to server and are passed to the server handler. Deletion
 * results go from server to client and are passed to the client handler. Both payloads share the
 * registrar version "1".
 */
package com.selvaza.chunkremover.network;

import com.selvaza.chunkremover.ChunkRemover;
import com.selvaza.chunkremover.client.ClientPayloadHandler;
import com.selvaza.chunkremover.server.ServerPayloadHandler;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = ChunkRemover.MOD_ID)
public final class ChunkRemoverNetwork {

    private ChunkRemoverNetwork() {
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");

        // Each payload is decoded with its STREAM_CODEC before the lambda forwards it with its
        // context to the handler for that direction.
        registrar.playToServer(
                DeleteChunksRequestPayload.TYPE,
                DeleteChunksRequestPayload.STREAM_CODEC,
                (payload, context) -> ServerPayloadHandler.handleDeleteRequest(payload, context));

        registrar.playToClient(
                DeleteChunksResultPayload.TYPE,
                DeleteChunksResultPayload.STREAM_CODEC,
                (payload, context) -> ClientPayloadHandler.handleResult(payload, context));
    }
}

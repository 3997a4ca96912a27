/*
 * Builds the command tree /chunkremover delete chunks|blocks x1 z1 x2 z2 [dimension] and runs it
 * through ChunkDeletionService.handleRequest. The four integers become one ChunkArea. The result
 * status chooses between a failure message and success messages. A player who runs the command
 * also receives the result payload.
 */
package com.selvaza.chunkremover.server;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.selvaza.chunkremover.ChunkRemoverConfig;
import com.selvaza.chunkremover.common.ChunkArea;
import com.selvaza.chunkremover.common.DeletionMessages;
import com.selvaza.chunkremover.common.DeletionStatus;
import com.selvaza.chunkremover.network.DeleteChunksResultPayload;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.DimensionArgument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Registers the {@code /chunkremover delete} command.
 */
public final class ChunkRemoverCommands {

    private ChunkRemoverCommands() {
    }

    public static void register(RegisterCommandsEvent event) {
        // This permission gate covers the whole tree. handleRequest checks a player again, where
        // the singleplayer owner is also allowed, while a console source skips that check.
        event.getDispatcher().register(Commands.literal("chunkremover")
                .requires(source -> source.hasPermission(ChunkRemoverConfig.REQUIRED_PERMISSION_LEVEL.get()))
                .then(Commands.literal("delete")
                        .then(Commands.literal("chunks").then(coordinates(false)))
                        .then(Commands.literal("blocks").then(coordinates(true)))));
    }

    /** x1 z1 x2 z2 [dimension], with either chunk or block coordinates. */
    private static ArgumentBuilder<CommandSourceStack, ?> coordinates(boolean blocks) {
        // All four integers are required. z2 either executes with the source's own level or
        // continues to the optional dimension argument.
        return Commands.argument("x1", IntegerArgumentType.integer())
                .then(Commands.argument("z1", IntegerArgumentType.integer())
                        .then(Commands.argument("x2", IntegerArgumentType.integer())
                                .then(Commands.argument("z2", IntegerArgumentType.integer())
                                        .executes(ctx -> run(ctx, blocks, ctx.getSource().getLevel()))
                                        .then(Commands.argument("dimension", DimensionArgument.dimension())
                                                .executes(ctx -> run(ctx, blocks, DimensionArgument.getDimension(ctx, "dimension")))))));
    }

    private static int run(CommandContext<CommandSourceStack> ctx, boolean blocks, ServerLevel level) {
        int x1 = IntegerArgumentType.getInteger(ctx, "x1");
        int z1 = IntegerArgumentType.getInteger(ctx, "z1");
        int x2 = IntegerArgumentType.getInteger(ctx, "x2");
        int z2 = IntegerArgumentType.getInteger(ctx, "z2");
        ChunkArea area = blocks ? ChunkArea.ofBlocks(x1, z1, x2, z2) : ChunkArea.ofChunks(x1, z1, x2, z2);

        CommandSourceStack source = ctx.getSource();
        // This is null for the console or another non-player source, which handleRequest then logs
        // as "console".
        ServerPlayer player = source.getPlayer();
        DeleteChunksResultPayload result = ChunkDeletionService.handleRequest(source.getServer(), player, level.dimension(), List.of(area));

        if (result.status() != DeletionStatus.OK) {
            source.sendFailure(DeletionMessages.error(result.status(), area, level.dimension()));
            return 0;
        }

        // The summary is broadcast to operators (second argument true), while the file details go
        // only to this source.
        source.sendSuccess(() -> DeletionMessages.result(result.stats()), true);
        source.sendSuccess(() -> DeletionMessages.files(result.stats()), false);

        /* Send the deleted-chunk bitmap to the executing player, as for a client request. */
        if (player != null && result.hasDeletedBits()) {
            // The payload is sent only when a bitmap is attached. success drops the bitmap when
            // its bytes exceed MAX_BITS_BYTES.
            PacketDistributor.sendToPlayer(player, result);
        }

        // A successful run that deletes nothing returns 0, the same value a failure returns.
        return result.stats().deleted();
    }
}

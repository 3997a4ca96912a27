/*
 * Shows the server's reply to a chunk deletion request on the client. On success it prints the
 * result and file lines in chat, shows an info toast with the deleted count and bytes freed, and
 * drops those chunks from the FTB Chunks map cache. On failure it shows the error in chat and as
 * an error toast. In both cases an open map screen is then told that the deletion finished.
 */
package com.selvaza.chunkremover.client;

import com.selvaza.chunkremover.common.DeletionMessages;
import com.selvaza.chunkremover.common.DeletionStats;
import com.selvaza.chunkremover.common.DeletionStatus;
import com.selvaza.chunkremover.network.DeleteChunksResultPayload;

import dev.ftb.mods.ftblibrary.ui.ScreenWrapper;
import dev.ftb.mods.ftblibrary.ui.misc.SimpleToast;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ClientPayloadHandler {
	private ClientPayloadHandler() {
	}

	public static void handleResult(DeleteChunksResultPayload payload, IPayloadContext context) {
		Minecraft mc = Minecraft.getInstance();
		// Without a local player there is nowhere to show the reply. It is dropped, and the map
		// screen is not notified either.
		if (mc.player == null) {
			return;
		}

		Component title = Component.translatable("chunkremover.toast.title");
		if (payload.status() == DeletionStatus.OK) {
			DeletionStats stats = payload.stats();
			mc.player.displayClientMessage(DeletionMessages.result(stats), false);
			mc.player.displayClientMessage(DeletionMessages.files(stats), false);

			SimpleToast.info(title, Component.translatable("chunkremover.toast.deleted",
				DeletionMessages.number(stats.deleted()),
				DeletionStats.formatBytes(stats.bytesFreed())));

			// Map chunks are only cleared when the payload carries per-chunk deleted bits. A
			// successful reply without them leaves the map cache untouched.
			if (payload.hasDeletedBits()) {
				FtbMapCleaner.forgetChunks(payload.dimension(), payload.area(), payload.deletedBitSet());
			}
		} else {
			Component error = DeletionMessages.error(payload.status(), payload.area(), payload.dimension());
			mc.player.displayClientMessage(error, false);
			SimpleToast.error(title, error);
		}

		// FTB Library screens are wrapped, so the map screen is reached through the wrapper's GUI.
		// Other open screens get no notification.
		if (mc.screen instanceof ScreenWrapper wrapper && wrapper.getGui() instanceof ChunkRemoverMapScreen mapScreen) {
			mapScreen.chunkremover$onDeletionFinished();
		}
	}
}

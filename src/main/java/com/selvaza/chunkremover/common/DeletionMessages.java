package com.selvaza.chunkremover.common;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The messages shown for a deletion, the same for the command and the map. */
public final class DeletionMessages {
	private DeletionMessages() {
	}

	public static Component result(DeletionStats stats) {
		return Component.translatable("chunkremover.message.result", number(stats.deleted()), number(stats.skippedLoaded()),
			number(stats.skippedClaimed()), number(stats.notGenerated()));
	}

	public static Component files(DeletionStats stats) {
		return Component.translatable("chunkremover.message.files", number(stats.regionFilesDeleted()),
			number(stats.regionFilesRewritten()), DeletionStats.formatBytes(stats.bytesFreed()));
	}

	public static Component error(DeletionStatus status, ChunkArea area, ResourceKey<Level> dimension) {
		return Component.translatable("chunkremover.error." + status.name().toLowerCase(Locale.ROOT), area.minChunkX(), area.minChunkZ(),
			area.maxChunkX(), area.maxChunkZ(), dimension.location().toString());
	}

	/** Digits grouped by thousands, e.g. 262,144. */
	public static String number(int value) {
		return String.format(Locale.ROOT, "%,d", value);
	}
}

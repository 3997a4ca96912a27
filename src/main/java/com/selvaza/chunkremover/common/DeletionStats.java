package com.selvaza.chunkremover.common;

import java.util.Locale;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** The totals of one deletion. */
public record DeletionStats(int deleted, int skippedLoaded, int skippedClaimed, int notGenerated,
	int regionFilesDeleted, int regionFilesRewritten, long bytesFreed) {
	public static final DeletionStats EMPTY = new DeletionStats(0, 0, 0, 0, 0, 0, 0L);

	public static final StreamCodec<RegistryFriendlyByteBuf, DeletionStats> STREAM_CODEC = StreamCodec.of(
		(buf, stats) -> buf.writeVarInt(stats.deleted).writeVarInt(stats.skippedLoaded).writeVarInt(stats.skippedClaimed)
			.writeVarInt(stats.notGenerated).writeVarInt(stats.regionFilesDeleted).writeVarInt(stats.regionFilesRewritten)
			.writeVarLong(stats.bytesFreed),
		buf -> new DeletionStats(buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
			buf.readVarInt(), buf.readVarLong()));

	/** Bytes in binary units, e.g. "512 B" or "1.5 MiB". */
	public static String formatBytes(long bytes) {
		if (bytes < 1024) {
			return bytes + " B";
		}
		int unit = (63 - Long.numberOfLeadingZeros(bytes)) / 10;
		return String.format(Locale.ROOT, "%.1f %siB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
	}
}

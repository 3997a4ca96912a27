package com.selvaza.chunkremover.common;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public enum DeletionStatus {
	OK,
	NO_PERMISSION,
	TOO_LARGE,
	UNKNOWN_DIMENSION,
	FAILED;

	public static final StreamCodec<RegistryFriendlyByteBuf, DeletionStatus> STREAM_CODEC = StreamCodec.of(
		(buf, status) -> buf.writeVarInt(status.ordinal()), buf -> values()[buf.readVarInt()]);
}

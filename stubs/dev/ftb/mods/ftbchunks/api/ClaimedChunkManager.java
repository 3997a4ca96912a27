// Stand-in for FTB Chunks' ClaimedChunkManager: the claimed chunks, in a map.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftblibrary.math.ChunkDimPos;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class ClaimedChunkManager {
	final Map<ChunkDimPos, ClaimedChunk> claims = new HashMap<>();

	@Nullable
	public ClaimedChunk getChunk(ChunkDimPos pos) {
		return claims.get(pos);
	}
}

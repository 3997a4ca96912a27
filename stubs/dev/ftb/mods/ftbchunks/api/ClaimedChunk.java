// Stand-in for FTB Chunks' ClaimedChunk: a chunk and who claimed it.
package dev.ftb.mods.ftbchunks.api;

import com.mojang.authlib.GameProfile;

public record ClaimedChunk(GameProfile owner) {
}

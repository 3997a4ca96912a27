package com.selvaza.chunkremover.mixin.client;

import dev.ftb.mods.ftbchunks.client.map.MapChunk;
import dev.ftb.mods.ftbchunks.client.map.MapRegion;
import dev.ftb.mods.ftblibrary.math.XZ;

import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reaches the private chunk map of FTB Chunks' map regions. */
@Mixin(MapRegion.class)
public interface MapRegionAccessor {
	@Accessor(value = "chunks", remap = false)
	Map<XZ, MapChunk> chunkremover$getChunks();
}

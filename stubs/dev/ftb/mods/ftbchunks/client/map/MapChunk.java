// Stand-in for FTB Chunks' MapChunk: compile-only.
package dev.ftb.mods.ftbchunks.client.map;

public class MapChunk {
}

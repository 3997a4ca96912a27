// Stand-in for FTB Chunks' MapRegionData: compile-only.
package dev.ftb.mods.ftbchunks.client.map;

public class MapRegionData {
	public short[] height;
	public short[] waterLightAndBiome;
	public int[] foliage;
	public int[] grass;
	public int[] water;
}

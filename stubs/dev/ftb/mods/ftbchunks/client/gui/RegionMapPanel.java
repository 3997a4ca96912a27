// Stand-in for FTB Chunks' RegionMapPanel: compile-only.
package dev.ftb.mods.ftbchunks.client.gui;

public class RegionMapPanel {
}

/*
 * Holds the world map's chunk selection as a list of finished rectangles plus one rectangle being
 * dragged. A drag starts with beginDrag, follows the cursor through updateDrag, and is stored as
 * an area by endDrag. Turning the selection off or calling reset clears everything.
 */
package com.selvaza.chunkremover.client;

import com.selvaza.chunkremover.common.ChunkArea;

import java.util.ArrayList;
import java.util.List;

/** The state of the chunk selection on FTB Chunks' world map. */
public final class MapSelection {
	private boolean active;
	private boolean dragging;
	private final List<ChunkArea> areas = new ArrayList<>();
	private int startX;
	private int startZ;
	private int endX;
	private int endZ;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
		if (!active) {
			// Leaving selection mode discards all areas, including an unfinished drag.
			clearAreas();
		}
	}

	public boolean isDragging() {
		return dragging;
	}

	public boolean hasArea() {
		return !areas.isEmpty();
	}

	public void beginDrag(int chunkX, int chunkZ, boolean additive) {
		// A non-additive drag replaces earlier areas, while an additive one keeps them.
		if (!additive) {
			areas.clear();
		}

		dragging = true;
		// Start and end begin at the same chunk, so a click without movement selects a single
		// chunk.
		endX = startX = chunkX;
		endZ = startZ = chunkZ;
	}

	public void updateDrag(int chunkX, int chunkZ) {
		endX = chunkX;
		endZ = chunkZ;
	}

	public void endDrag(int chunkX, int chunkZ) {
		updateDrag(chunkX, chunkZ);
		dragging = false;
		// The final cursor chunk is applied before the area is stored.
		areas.add(currentDrag());
	}

	public void clearAreas() {
		dragging = false;
		areas.clear();
	}

	public void reset() {
		active = false;
		clearAreas();
	}

	private ChunkArea currentDrag() {
		return ChunkArea.ofChunks(startX, startZ, endX, endZ);
	}

	public List<ChunkArea> areas() {
		// Callers get an immutable snapshot that cannot change the selection.
		return List.copyOf(areas);
	}

	/** Finished areas plus the one currently being dragged, for rendering. */
	public List<ChunkArea> visibleAreas() {
		List<ChunkArea> visible = new ArrayList<>(areas);

		if (dragging) {
			visible.add(currentDrag());
		}

		return visible;
	}

	public long chunkCount() {
		// The count includes the area still being dragged.
		return ChunkArea.unionCount(visibleAreas());
	}
}

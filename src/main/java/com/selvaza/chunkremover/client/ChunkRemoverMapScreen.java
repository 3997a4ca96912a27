package com.selvaza.chunkremover.client;

/**
 * Implemented (via mixin) by FTB Chunks' world map screen.
 */
public interface ChunkRemoverMapScreen {
	/**
	 * The chunkremover$ prefix keeps these mixin-added methods from clashing with the map screen's
	 * own members.
	 */
	MapSelection chunkremover$getSelection();

	/** Called when the delete button is pressed. */
	void chunkremover$onDeleteButtonClicked();

	/** Called once the server has reported back. */
	void chunkremover$onDeletionFinished();
}

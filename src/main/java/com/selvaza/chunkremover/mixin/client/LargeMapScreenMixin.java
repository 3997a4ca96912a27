package com.selvaza.chunkremover.mixin.client;

import com.selvaza.chunkremover.client.ChunkRemoverMapScreen;
import com.selvaza.chunkremover.client.MapSelection;
import com.selvaza.chunkremover.client.gui.DeleteChunksButton;
import com.selvaza.chunkremover.network.DeleteChunksRequestPayload;

import dev.ftb.mods.ftbchunks.client.gui.LargeMapScreen;
import dev.ftb.mods.ftbchunks.client.map.MapDimension;
import dev.ftb.mods.ftblibrary.ui.BaseScreen;

import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Gives FTB Chunks' large map the delete button and the chunk selection. */
@Mixin(value = LargeMapScreen.class, remap = false)
public abstract class LargeMapScreenMixin extends BaseScreen implements ChunkRemoverMapScreen {
	@Shadow
	MapDimension dimension;

	@Unique
	private final MapSelection chunkremover$selection = new MapSelection();
	@Unique
	private DeleteChunksButton chunkremover$button;
	@Unique
	private boolean chunkremover$waiting;

	@Inject(method = "addWidgets", at = @At("TAIL"))
	private void chunkremover$addWidgets(CallbackInfo ci) {
		if (DeleteChunksButton.canUse()) {
			add(chunkremover$button = new DeleteChunksButton(this, this));
		}
	}

	/** The next free slot of the left button column. */
	@Inject(method = "alignWidgets", at = @At("TAIL"))
	private void chunkremover$alignWidgets(CallbackInfo ci) {
		if (chunkremover$button != null) {
			chunkremover$button.setPosAndSize(1, 91, 16, 16);
		}
	}

	@Inject(method = "onClosed", at = @At("HEAD"))
	private void chunkremover$onClosed(CallbackInfo ci) {
		chunkremover$selection.reset();
	}

	@Override
	public MapSelection chunkremover$getSelection() {
		return chunkremover$selection;
	}

	@Override
	public void chunkremover$onDeleteButtonClicked() {
		if (chunkremover$waiting) {
			return;
		}

		if (!chunkremover$selection.isActive()) {
			chunkremover$selection.setActive(true);
		} else if (chunkremover$selection.hasArea()) {
			PacketDistributor.sendToServer(new DeleteChunksRequestPayload(dimension.dimension, chunkremover$selection.areas()));
			chunkremover$waiting = true;
		} else {
			chunkremover$selection.setActive(false);
		}
	}

	@Override
	public void chunkremover$onDeletionFinished() {
		chunkremover$waiting = false;
		chunkremover$selection.clearAreas();
	}
}

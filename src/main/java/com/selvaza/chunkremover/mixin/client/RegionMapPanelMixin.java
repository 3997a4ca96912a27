package com.selvaza.chunkremover.mixin.client;

import com.selvaza.chunkremover.client.ChunkRemoverMapScreen;
import com.selvaza.chunkremover.client.MapSelection;
import com.selvaza.chunkremover.common.ChunkArea;

import dev.ftb.mods.ftbchunks.client.gui.LargeMapScreen;
import dev.ftb.mods.ftbchunks.client.gui.RegionMapPanel;
import dev.ftb.mods.ftblibrary.icon.Color4I;
import dev.ftb.mods.ftblibrary.ui.Panel;
import dev.ftb.mods.ftblibrary.ui.Theme;
import dev.ftb.mods.ftblibrary.ui.input.MouseButton;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** While selection mode is on, a left drag on the map selects chunks instead of panning. */
@Mixin(value = RegionMapPanel.class, remap = false)
public abstract class RegionMapPanelMixin extends Panel {
	@Unique
	private static final Color4I chunkremover$SELECTED = Color4I.rgba(255, 60, 60, 90);

	@Shadow
	@Final
	LargeMapScreen largeMap;
	@Shadow
	int regionMinX;
	@Shadow
	int regionMinZ;
	@Shadow
	int blockX;
	@Shadow
	int blockZ;

	private RegionMapPanelMixin() {
		super(null);
	}

	@Unique
	private MapSelection chunkremover$selection() {
		return ((ChunkRemoverMapScreen) largeMap).chunkremover$getSelection();
	}

	@Inject(method = "mousePressed", at = @At("HEAD"), cancellable = true)
	private void chunkremover$mousePressed(MouseButton button, CallbackInfoReturnable<Boolean> cir) {
		if (chunkremover$selection().isActive() && button.isLeft() && isMouseOver()) {
			chunkremover$selection().beginDrag(blockX >> 4, blockZ >> 4, isShiftKeyDown());
			cir.setReturnValue(true);
		}
	}

	@Inject(method = "mouseReleased", at = @At("HEAD"))
	private void chunkremover$mouseReleased(MouseButton button, CallbackInfo ci) {
		if (chunkremover$selection().isDragging()) {
			chunkremover$selection().endDrag(blockX >> 4, blockZ >> 4);
		}
	}

	/** blockX and blockZ follow the mouse in draw(), so the drag is updated after it. */
	@Inject(method = "draw", at = @At("TAIL"))
	private void chunkremover$draw(GuiGraphics graphics, Theme theme, int x, int y, int w, int h, CallbackInfo ci) {
		MapSelection selection = chunkremover$selection();
		if (!selection.isActive()) {
			return;
		}
		if (selection.isDragging()) {
			selection.updateDrag(blockX >> 4, blockZ >> 4);
		}

		// A region is drawn at (region - regionMin) * tile - scroll, and a chunk is 1/32 of it.
		double chunk = largeMap.getRegionTileSize() / 32D;
		double originX = getX() - getScrollX() - regionMinX * 32D * chunk;
		double originZ = getY() - getScrollY() - regionMinZ * 32D * chunk;
		for (ChunkArea area : selection.visibleAreas()) {
			int height = area.maxChunkZ() - area.minChunkZ() + 1;
			chunkremover$SELECTED.draw(graphics, (int) (originX + area.minChunkX() * chunk), (int) (originZ + area.minChunkZ() * chunk),
				(int) Math.ceil(area.width() * chunk), (int) Math.ceil(height * chunk));
		}
		theme.drawString(graphics, Component.translatable("chunkremover.gui.selected", selection.chunkCount()), x + 20, y + h - 12);
	}
}

/*
 * A bin-icon button for the FTB Chunks map panel that forwards clicks to the map screen. Its
 * tooltip text and background depend on whether the screen's selection is active. canUse is a
 * client-side permission check.
 */
package com.selvaza.chunkremover.client.gui;

import com.selvaza.chunkremover.client.ChunkRemoverMapScreen;

import dev.ftb.mods.ftblibrary.icon.Color4I;
import dev.ftb.mods.ftblibrary.icon.Icons;
import dev.ftb.mods.ftblibrary.ui.Panel;
import dev.ftb.mods.ftblibrary.ui.SimpleButton;
import dev.ftb.mods.ftblibrary.ui.Theme;
import dev.ftb.mods.ftblibrary.util.TooltipList;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class DeleteChunksButton extends SimpleButton {
	private static final Color4I ACTIVE_BACKGROUND = Color4I.rgba(255, 70, 70, 110);

	private final ChunkRemoverMapScreen mapScreen;

	public DeleteChunksButton(Panel panel, ChunkRemoverMapScreen mapScreen) {
		// The click handler ignores which mouse button was pressed.
		super(panel, Component.literal("Chunk Remover"), Icons.BIN, (button, mouseButton) -> mapScreen.chunkremover$onDeleteButtonClicked());
		this.mapScreen = mapScreen;
	}

	/** Whether the local player is an operator or the singleplayer owner. */
	public static boolean canUse() {
		Minecraft mc = Minecraft.getInstance();
		// LEVEL_GAMEMASTERS is permission level 2. This check does not read the configured
		// requiredPermissionLevel, and in singleplayer it passes regardless of permissions.
		return mc.player != null && (mc.player.hasPermissions(Commands.LEVEL_GAMEMASTERS) || mc.isSingleplayer());
	}

	@Override
	public void addMouseOverText(TooltipList list) {
		super.addMouseOverText(list);

		// The tooltip key is picked from the selection state each time the tooltip is built.
		String key = mapScreen.chunkremover$getSelection().isActive() ? "chunkremover.gui.delete_chunks.tooltip.active" : "chunkremover.gui.delete_chunks.tooltip";
		list.add(Component.translatable(key).withStyle(ChatFormatting.GRAY));
	}

	/**
	 * No background is drawn without an active selection. When active, the red box extends one
	 * pixel past each edge.
	 */
	public void drawBackground(GuiGraphics graphics, Theme theme, int x, int y, int w, int h) {
		if (mapScreen.chunkremover$getSelection().isActive()) {
			ACTIVE_BACKGROUND.draw(graphics, x - 1, y - 1, w + 2, h + 2);
		}
	}
}

/*
 * Client-only entry point that registers NeoForge's generic ConfigurationScreen as this mod's
 * config screen. This lets the config values be edited in game.
 */
package com.selvaza.chunkremover.client;

import com.selvaza.chunkremover.ChunkRemover;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = ChunkRemover.MOD_ID, dist = Dist.CLIENT)
public class ChunkRemoverClient {
	public ChunkRemoverClient(ModContainer container) {
		container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
	}
}

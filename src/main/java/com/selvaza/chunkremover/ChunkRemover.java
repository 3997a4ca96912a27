/*
 * Mod entry point that registers the COMMON config spec and adds command registration as a
 * listener on the game event bus. It adds the self-test only when the chunkremover.selftest JVM
 * system property is "true".
 */
package com.selvaza.chunkremover;

import com.mojang.logging.LogUtils;
import com.selvaza.chunkremover.devtest.SelfTest;
import com.selvaza.chunkremover.server.ChunkRemoverCommands;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(ChunkRemover.MOD_ID)
public class ChunkRemover {
	public static final String MOD_ID = "chunkremover";
	public static final Logger LOGGER = LogUtils.getLogger();

	public ChunkRemover(IEventBus modEventBus, ModContainer modContainer) {
		modContainer.registerConfig(ModConfig.Type.COMMON, ChunkRemoverConfig.SPEC);
		NeoForge.EVENT_BUS.addListener(ChunkRemoverCommands::register);

		// Boolean.getBoolean reads a JVM system property such as -Dchunkremover.selftest=true, not
		// the mod config, so this cannot be switched on from the config file.
		if (Boolean.getBoolean("chunkremover.selftest")) {
			SelfTest.register();
		}
	}
}

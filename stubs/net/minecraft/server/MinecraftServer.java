// Stand-in for Minecraft's MinecraftServer: a world folder with the overworld, the nether and the end.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
	private final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();
	private final GameProfile singleplayerProfile;

	/** A null profile is a dedicated server, which has no owner. */
	public MinecraftServer(Path world, @Nullable GameProfile singleplayerProfile) {
		this.singleplayerProfile = singleplayerProfile;
		levels.put(Level.OVERWORLD, new ServerLevel(Level.OVERWORLD, world));
		levels.put(Level.NETHER, new ServerLevel(Level.NETHER, world.resolve("DIM-1")));
		levels.put(Level.END, new ServerLevel(Level.END, world.resolve("DIM1")));
	}

	@Nullable
	public ServerLevel getLevel(ResourceKey<Level> dimension) {
		return levels.get(dimension);
	}

	public boolean isSingleplayerOwner(GameProfile profile) {
		return profile.equals(singleplayerProfile);
	}
}

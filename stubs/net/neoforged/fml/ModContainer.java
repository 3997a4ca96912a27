// Stand-in for NeoForge's ModContainer: reads the mod's config file from the game folder and keeps its extensions.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
	private final String modId;
	private final Path gameDirectory;
	private final Map<Class<?>, Object> extensionPoints = new HashMap<>();

	public ModContainer(String modId, Path gameDirectory) {
		this.modId = modId;
		this.gameDirectory = gameDirectory;
	}

	/** Reads config/<modid>-<type>.toml when it exists. */
	public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
		Path file = gameDirectory.resolve("config").resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
		// A missing file keeps the defaults and is not created, unlike NeoForge, which writes a
		// default config file.
		if (Files.exists(file)) {
			spec.acceptConfig(new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR));
		}
	}

	public <T> void registerExtensionPoint(Class<T> point, T extension) {
		extensionPoints.put(point, extension);
	}
}

// Stand-in for Minecraft's Component: literal or translatable text, rendered with the assets/*/lang/en_us.json files on the classpath.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;

public final class Component {
	private static Map<String, String> language;

	private final String text;
	private final Object[] args;

	private Component(String text, Object[] args) {
		this.text = text;
		this.args = args;
	}

	public static Component literal(String text) {
		return new Component(text, null);
	}

	public static Component translatable(String key, Object... args) {
		return new Component(key, args);
	}

	/**
	 * The formatting is dropped here, while Minecraft applies it to the component's style.
	 */
	public Component withStyle(ChatFormatting format) {
		return this;
	}

	public String getString() {
		if (args == null) {
			return text;
		}
		Object[] shown = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
		// Uses String.format, so any Java specifier works here, while Minecraft supports only %s,
		// %n$s and %%.
		return String.format(language().getOrDefault(text, text), shown);
	}

	@SuppressWarnings("unchecked")
	private static synchronized Map<String, String> language() {
		if (language == null) {
			language = new HashMap<>();
			try {
				for (URL assets : Collections.list(Component.class.getClassLoader().getResources("assets"))) {
					List<Path> files;
					try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
						files = namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList();
					}
					for (Path file : files) {
						try (Reader reader = Files.newBufferedReader(file)) {
							language.putAll(new Gson().fromJson(reader, Map.class));
						}
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException("Could not read the language files", e);
			}
		}
		return language;
	}
}

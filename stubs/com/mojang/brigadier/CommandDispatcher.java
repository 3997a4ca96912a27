// Stand-in for Brigadier's CommandDispatcher: walks the registered nodes word by word and runs the last node's command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
	private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

	public void register(LiteralArgumentBuilder<S> command) {
		roots.add(command);
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		Map<String, Object> parsed = new HashMap<>();
		List<ArgumentBuilder<S, ?>> nodes = roots;
		Command<S> command = null;
		CommandSyntaxException incomplete = new CommandSyntaxException("Unknown or incomplete command");

		for (String word : input.trim().split("\\s+")) {
			ArgumentBuilder<S, ?> match = null;
			CommandSyntaxException error = incomplete;
			for (ArgumentBuilder<S, ?> node : nodes) {
				if (match == null && node.getRequirement().test(source)) {
					try {
						node.parse(word, parsed);
						match = node;
					} catch (CommandSyntaxException e) {
						error = e;
					}
				}
			}
			if (match == null) {
				throw error;
			}
			nodes = match.getArguments();
			command = match.getCommand();
		}

		if (command == null) {
			throw incomplete;
		}
		return command.run(new CommandContext<>(source, parsed));
	}
}

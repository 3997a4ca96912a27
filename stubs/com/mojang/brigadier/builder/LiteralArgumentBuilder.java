// Stand-in for Brigadier's LiteralArgumentBuilder: a node matching one fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
	private final String literal;

	public LiteralArgumentBuilder(String literal) {
		this.literal = literal;
	}

	@Override
	public void parse(String word, Map<String, Object> parsed) throws CommandSyntaxException {
		if (!literal.equals(word)) {
			throw new CommandSyntaxException("Unknown or incomplete command");
		}
	}
}

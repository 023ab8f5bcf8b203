// Stands in for Brigadier's CommandDispatcher: keeps the registered trees and runs typed commands.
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

	// Walks the tree word by word and runs the command of the node where the input ends.
	public int execute(String input, S source) throws CommandSyntaxException {
		List<ArgumentBuilder<S, ?>> nodes = roots;
		ArgumentBuilder<S, ?> node = null;
		Map<String, Object> arguments = new HashMap<>();
		for (String word : input.trim().split(" +")) {
			node = find(nodes, word, arguments);
			nodes = node.getChildren();
		}
		if (node.getCommand() == null) {
			throw new CommandSyntaxException("Incomplete command: '" + input + "' needs more arguments");
		}
		return node.getCommand().run(new CommandContext<>(source, arguments));
	}

	// Literals match by exact name; otherwise the first argument node parses the word.
	private ArgumentBuilder<S, ?> find(List<ArgumentBuilder<S, ?>> nodes, String word, Map<String, Object> arguments) throws CommandSyntaxException {
		for (ArgumentBuilder<S, ?> node : nodes) {
			if (node.getType() == null && node.getName().equals(word)) return node;
		}
		for (ArgumentBuilder<S, ?> node : nodes) {
			if (node.getType() != null) {
				arguments.put(node.getName(), node.getType().parse(word));
				return node;
			}
		}
		throw new CommandSyntaxException("Unknown command: '" + word + "'");
	}
}

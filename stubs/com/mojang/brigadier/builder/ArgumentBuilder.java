// Stands in for Brigadier's ArgumentBuilder: one node of a command tree, built by chained calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
	private final String name;
	private final ArgumentType<?> type;
	private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
	private Command<S> command;

	// A null type makes a literal.
	protected ArgumentBuilder(String name, ArgumentType<?> type) {
		this.name = name;
		this.type = type;
	}

	@SuppressWarnings("unchecked")
	public T then(ArgumentBuilder<S, ?> child) {
		children.add(child);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T executes(Command<S> command) {
		this.command = command;
		return (T) this;
	}

	public String getName() {
		return name;
	}

	public ArgumentType<?> getType() {
		return type;
	}

	public List<ArgumentBuilder<S, ?>> getChildren() {
		return children;
	}

	public Command<S> getCommand() {
		return command;
	}
}

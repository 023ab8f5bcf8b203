// Stands in for the game's server command source (class_2168): a player running a command on a server.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
	private final MinecraftServer server;
	private final class_3222 player;
	private final int level;

	public class_2168(MinecraftServer server, class_3222 player, int level) {
		this.server = server;
		this.player = player;
		this.level = level;
	}

	public MinecraftServer method_9211() {
		return server;
	}

	// Has at least this operator level.
	public boolean method_9259(int level) {
		return this.level >= level;
	}

	// Feedback goes into the player's chat.
	public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
		player.method_7353(feedback.get(), false);
	}

	public class_3222 method_9207() {
		return player;
	}
}

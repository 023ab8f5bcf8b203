// Stands in for the game's server: dedicated or integrated, with its player manager.
package net.minecraft.server;

import net.minecraft.class_3324;

public class MinecraftServer {
	private final boolean dedicated;
	private final class_3324 playerManager = new class_3324();

	public MinecraftServer(boolean dedicated) {
		this.dedicated = dedicated;
	}

	public boolean method_3816() {
		return dedicated;
	}

	// The game queues the task for the server thread; this server has none, so it runs at once.
	public void execute(Runnable task) {
		task.run();
	}

	public class_3324 method_3760() {
		return playerManager;
	}
}

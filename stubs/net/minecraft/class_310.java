// Stands in for the game's client (class_310): its player, integrated server and interaction manager.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_310 {
	private static class_310 instance;
	public final class_746 field_1724;
	public final class_636 field_1761;
	private final MinecraftServer server;

	public class_310(class_746 player, MinecraftServer server, class_636 interactionManager) {
		this.field_1724 = player;
		this.server = server;
		this.field_1761 = interactionManager;
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	// The integrated server in singleplayer, null on a multiplayer server.
	public MinecraftServer method_1576() {
		return server;
	}
}

// Stands in for the game's interaction manager (class_636): hands creative slots to the server side.
package net.minecraft;

public class class_636 {
	private final class_3222 serverPlayer;

	public class_636(class_3222 serverPlayer) {
		this.serverPlayer = serverPlayer;
	}

	// Slot 36 + i is hotbar slot i.
	public void method_2909(class_1799 stack, int slot) {
		serverPlayer.method_31548().hotbar[slot - 36] = stack;
	}
}

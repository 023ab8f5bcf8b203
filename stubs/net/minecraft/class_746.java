// Stands in for the game's client player (class_746): the client's copy of the player.
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_1657 {
	public class_746(UUID uuid, boolean creative, int slot, class_1799 stack) {
		super(uuid, creative, slot, stack);
	}
}

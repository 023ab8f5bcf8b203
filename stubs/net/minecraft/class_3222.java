// Stands in for the game's server player (class_3222): the server side's copy of the player.
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1657 {
	public class_3222(UUID uuid, boolean creative, int slot, class_1799 stack) {
		super(uuid, creative, slot, stack);
	}
}

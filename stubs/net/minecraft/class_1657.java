// Stands in for the game's player (class_1657): what the server and the client player share.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_1657 {
	public final List<String> chat = new ArrayList<>();
	private final UUID uuid;
	private final boolean creative;
	private final class_1661 inventory = new class_1661();

	public class_1657(UUID uuid, boolean creative, int slot, class_1799 stack) {
		this.uuid = uuid;
		this.creative = creative;
		inventory.field_7545 = slot;
		inventory.hotbar[slot] = stack;
	}

	// The main-hand stack is the one in the selected hotbar slot.
	public class_1799 method_6047() {
		return inventory.hotbar[inventory.field_7545];
	}

	public UUID method_5667() {
		return uuid;
	}

	public boolean method_7337() {
		return creative;
	}

	public class_1661 method_31548() {
		return inventory;
	}

	// A chat message to this player.
	public void method_7353(class_2561 message, boolean overlay) {
		chat.add(message.getString());
	}
}

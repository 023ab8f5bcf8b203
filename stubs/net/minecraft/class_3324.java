// Stands in for the game's player manager (class_3324): the players on a server.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_3324 {
	public final Map<UUID, class_3222> players = new HashMap<>();

	public class_3222 method_14602(UUID uuid) {
		return players.get(uuid);
	}
}

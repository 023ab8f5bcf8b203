// Stands in for Fabric API's Event: keeps the registered listeners and lets the host fire them.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class Event<T> {
	private final List<T> listeners = new ArrayList<>();

	public void register(T listener) {
		listeners.add(listener);
	}

	public void fire(Consumer<T> call) {
		listeners.forEach(call);
	}
}

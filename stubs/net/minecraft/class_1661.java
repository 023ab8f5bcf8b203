// Stands in for the game's player inventory (class_1661): the hotbar and its selected slot.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
	public final class_1799[] hotbar = new class_1799[9];
	public int field_7545;

	public class_1661() {
		Arrays.fill(hotbar, new class_1799("air", 0, 0));
	}
}

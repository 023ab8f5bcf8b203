// Stands in for the game's item stack (class_1799): an item's name, max damage and damage taken.
package net.minecraft;

public class class_1799 {
	private final String name;
	private final int maxDamage;
	private int damage;

	public class_1799(String name, int maxDamage, int damage) {
		this.name = name;
		this.maxDamage = maxDamage;
		this.damage = damage;
	}

	// Empty: the hand holds air.
	public boolean method_7960() {
		return name.equals("air");
	}

	// Has durability.
	public boolean method_7963() {
		return maxDamage > 0;
	}

	public class_2561 method_7964() {
		return class_2561.method_43470(name);
	}

	public int method_7936() {
		return maxDamage;
	}

	public int method_7919() {
		return damage;
	}

	public void method_7974(int damage) {
		this.damage = damage;
	}

	public class_1799 method_7972() {
		return new class_1799(name, maxDamage, damage);
	}
}

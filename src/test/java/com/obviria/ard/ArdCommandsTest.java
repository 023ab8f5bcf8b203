/*
 * Sends the ARD chat commands through the stub Game host in four modes: dedicated server,
 * singleplayer, multiplayer creative and multiplayer survival. Each test then checks the chat text
 * a command prints and the durability left on the held item. Each test builds a fresh Game per
 * case and types lines through chat, or through run for a chosen source. It reads durability back
 * through the remaining helpers, which also require the client and server copies to match whenever
 * a client exists.
 */
package com.obviria.ard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

import net.minecraft.class_1657;
import net.minecraft.class_2168;

// Runs typed /ard commands through the mod as the example host loads it.
class ArdCommandsTest {

	// Each job on a dedicated server (ArdCommand) and in singleplayer (ArdClient), starting from 80%.
	// Random jobs run 30 times: every result lies in low..high and both halves of that range show up.
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
		"ard               | 250 | 200 | 200 | === AsRandomizedDurability",
		"ard help          | 250 | 200 | 200 | §e/ard random <min> <max> §7- Custom random range",
		"ard info          | 250 | 200 | 200 | '§e200 §7/ §e250\n§7Damage Taken: §c50\n§7Health: §680%'",
		"ard random        | 250 | 38  | 213 | Randomized durability of §bIron Pickaxe",
		"ard radom         | 250 | 38  | 213 | Randomized durability of §bIron Pickaxe",
		"ard random 300 50 | 250 | 50  | 250 | Randomized durability of §bIron Pickaxe",
		"ard random 7 7    | 250 | 7   | 7   | §e7§7/§e250 §a(§63%§a)",
		"ard set 100       | 250 | 100 | 100 | Durability set to §e100§7/§e250 §a(§640%§a) for §bIron Pickaxe",
		"ard set 9999      | 250 | 250 | 250 | Durability set to §e250§7/§e250",
		"ard percent 1     | 250 | 3   | 3   | Durability set to §61% §a(§e3§7/§e250§a)",
		"ard percent 1     | 10  | 1   | 1   | Durability set to §61% §a(§e1§7/§e10§a)",
		"ard full          | 250 | 250 | 250 | Fully repaired §bIron Pickaxe §a(§e250§7/§e250§a - §6100%§a)!",
		"ard repair        | 250 | 250 | 250 | Fully repaired §bIron Pickaxe",
		"ard low           | 250 | 1   | 1   | to critical durability (§c1§7/§e250§6)",
		"ard break         | 250 | 1   | 1   | to critical durability (§c1§7/§e250§6)",
	})
	void jobChangesTheHeldItemOnEachSide(String command, int maxDamage, int low, int high, String told) throws Exception {
		for (String mode : new String[] {"server", "singleplayer"}) {
			int seenLow = Integer.MAX_VALUE;
			int seenHigh = 0;
			for (int i = 0; i < 30; i++) {
				// The arguments are operator level 2, hotbar slot 0 and damage maxDamage / 5. With
				// a max damage of 250 that is damage 50, so 200 (80%) remain before the command
				// runs.
				Game game = new Game(mode, 2, 0, "Iron Pickaxe", maxDamage, maxDamage / 5);
				String chat = game.chat("/" + command);
				assertTrue(chat.contains(told), mode + ": " + chat);
				// This also fails if the client copy differs from the server copy.
				int left = remaining(game);
				assertTrue(left >= low && left <= high, mode + ": " + left);
				seenLow = Math.min(seenLow, left);
				seenHigh = Math.max(seenHigh, left);
			}
			// Fixed jobs pass trivially, since low equals high. For ard random with 38..213, some
			// run must land at 125 or below and another at 126 or above.
			assertTrue(seenLow <= (low + high) / 2 && seenHigh >= (low + high + 1) / 2, mode + ": " + seenLow + ".." + seenHigh);
		}
	}

	@Test
	void clientSyncsByGameMode() throws Exception {
		// Multiplayer creative hands the copy to slot 36 + the selected hotbar slot.
		Game creative = new Game("creative", 0, 3, "Iron Pickaxe", 250, 0);
		// In creative, slot 3 is handed to the server as slot 39 (36 + 3).
		creative.chat("/ard set 100");
		// This passes only if the server copy also holds 100, because remaining(Game) compares
		// both sides.
		assertEquals(100, remaining(creative));

		Game survival = new Game("survival", 0, 0, "Iron Pickaxe", 250, 0);
		assertTrue(survival.chat("/ard set 100").contains("§e[ARD] Applied on client. Note: In multiplayer survival"));
		// In survival only the client's copy changes: the client shows 100 while the server keeps
		// the undamaged 250.
		assertEquals(100, remaining(survival.clientPlayer));
		assertEquals(250, remaining(survival.serverPlayer));
	}

	@Test
	void operatorIsNeededOnlyOnADedicatedServer() throws Exception {
		Game dedicated = new Game("server", 0, 0, "Iron Pickaxe", 250, 0);
		// A source at level 0 on a dedicated server is refused, so the item keeps all 250.
		assertTrue(dedicated.chat("/ard low").contains("§c[ARD] You must be an operator (OP)"));
		assertEquals(250, remaining(dedicated));

		Game integrated = new Game("singleplayer", 0, 0, "Iron Pickaxe", 250, 0);
		// Here chat would go through the client dispatcher. So the server dispatcher is called
		// directly with a level-0 source, and the job still takes effect.
		integrated.run(integrated.serverCommands, new class_2168(integrated.server, integrated.serverPlayer, 0), "/ard low");
		assertEquals(1, remaining(integrated.serverPlayer));
	}

	@ParameterizedTest
	@ValueSource(strings = {"server", "singleplayer"})
	void refusedCommandsChangeNothing(String mode) throws Exception {
		// Air and Stick both have max damage 0, so only the refusal messages are checked.
		assertTrue(new Game(mode, 2, 0, "air", 0, 0).chat("/ard full").contains("§c[ARD] You are not holding any item in your main hand!"));
		assertTrue(new Game(mode, 2, 0, "Stick", 0, 0).chat("/ard full").contains("§c[ARD] '§eStick§c' does not have durability!"));

		Game game = new Game(mode, 2, 0, "Iron Pickaxe", 250, 50);
		// Both lines are expected to be refused, which leaves the 200 that damage 50 of 250 gives.
		game.chat("/ard percent 101");
		game.chat("/ard set 0");
		assertEquals(200, remaining(game));
	}

	/**
	 * Gives the durability left in the main hand: max damage minus damage taken, for example 250 -
	 * 50 = 200.
	 */
	private static int remaining(class_1657 player) {
		return player.method_6047().method_7936() - player.method_6047().method_7919();
	}

	// The server side's remaining durability, after checking that the client side, if any, holds the same.
	private static int remaining(Game game) {
		// In dedicated-server mode there is no client player, so only the server copy is read.
		if (game.clientPlayer != null) assertEquals(remaining(game.serverPlayer), remaining(game.clientPlayer), "client and server differ");
		return remaining(game.serverPlayer);
	}
}

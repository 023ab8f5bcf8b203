/*
 * Adds a client-side /ard command that reads or rewrites the damage value of the item in the
 * player's main hand. onInitializeClient hooks the client command registration event, which builds
 * the Brigadier tree in registerClientCommands. Each editing handler validates the held stack
 * through getValidDamageableItem and computes a target remaining durability. It converts that
 * target to damage as maxDamage minus remaining and passes it to applyDurability, which edits the
 * client stack and then syncs it where the environment allows. The info handler only reads.
 * Handlers return 1 on success and 0 when there is no usable item or player.
 */
package com.obviria.ard.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

public class ArdClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		// Client-side command registration
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
			registerClientCommands(dispatcher);
		});
	}

	private static void registerClientCommands(CommandDispatcher<FabricClientCommandSource> dispatcher) {
		// Bare /ard runs help. The random subcommand takes either no arguments, passing -1 for
		// both bounds so executeRandom uses its default range, or min and max together; min alone
		// has no executes of its own. The radom subcommand runs the same default path, full and
		// repair share executeFull, and low and break share executeLow.
		LiteralArgumentBuilder<FabricClientCommandSource> ard = ClientCommandManager.literal("ard")
			.executes(ArdClient::executeHelp)
			.then(ClientCommandManager.literal("help")
				.executes(ArdClient::executeHelp))
			.then(ClientCommandManager.literal("info")
				.executes(ArdClient::executeInfo))
			.then(ClientCommandManager.literal("random")
				.executes(ctx -> executeRandom(ctx, -1, -1))
				// Range subcommand
				.then(ClientCommandManager.argument("min", IntegerArgumentType.integer(1))
					.then(ClientCommandManager.argument("max", IntegerArgumentType.integer(1))
						.executes(ctx -> executeRandom(ctx, 
							IntegerArgumentType.getInteger(ctx, "min"), 
							IntegerArgumentType.getInteger(ctx, "max"))))))
			.then(ClientCommandManager.literal("radom")
				.executes(ctx -> executeRandom(ctx, -1, -1)))
			.then(ClientCommandManager.literal("set")
				.then(ClientCommandManager.argument("durability", IntegerArgumentType.integer(1))
					.executes(ctx -> executeSet(ctx, IntegerArgumentType.getInteger(ctx, "durability")))))
			.then(ClientCommandManager.literal("percent")
				.then(ClientCommandManager.argument("percentage", IntegerArgumentType.integer(1, 100))
					.executes(ctx -> executePercent(ctx, IntegerArgumentType.getInteger(ctx, "percentage")))))
			.then(ClientCommandManager.literal("full")
				.executes(ArdClient::executeFull))
			.then(ClientCommandManager.literal("repair")
				.executes(ArdClient::executeFull))
			.then(ClientCommandManager.literal("low")
				.executes(ArdClient::executeLow))
			.then(ClientCommandManager.literal("break")
				.executes(ArdClient::executeLow));

		dispatcher.register(ard);
	}

	/**
	 * Returns the main-hand stack, or null after a red chat message when the hand is empty or
	 * method_7963 is false. A missing player returns null with no feedback. Callers treat null as
	 * failure and return 0, and they fetch the player again because only the stack is returned.
	 */
	private static class_1799 getValidDamageableItem(FabricClientCommandSource source) {
		class_310 client = class_310.method_1551();
		class_746 player = client.field_1724;
		if (player == null) return null;

		class_1799 stack = player.method_6047();
		if (stack.method_7960()) {
			source.sendFeedback(class_2561.method_43470("§c[ARD] You are not holding any item in your main hand!"));
			return null;
		}

		if (!stack.method_7963()) {
			source.sendFeedback(class_2561.method_43470("§c[ARD] '§e" + stack.method_7964().getString() + "§c' does not have durability!"));
			return null;
		}

		return stack;
	}

	/**
	 * The client stack is changed first, so the feedback each caller sends afterwards reads the
	 * new values. Only one sync path runs, checked in order: an integrated server, then creative
	 * mode with field_1761 present, otherwise just a chat note.
	 */
	private static void applyDurability(class_310 client, class_746 player, class_1799 clientStack, int newDamage) {
		// 1. Update the client-side item stack instantly
		clientStack.method_7974(newDamage);

		// 2. Synchronize with the authoritative server side
		if (client.method_1576() != null) {
			// Single player environment
			MinecraftServer server = client.method_1576();
			// Queued through server.execute so the server-side stack is edited as a server task
			// rather than directly from the command's thread. The server player is looked up by
			// the client player's method_5667 value, and nothing happens if no match is found.
			server.execute(() -> {
				class_3222 serverPlayer = server.method_3760().method_14602(player.method_5667());
				if (serverPlayer != null) {
					serverPlayer.method_6047().method_7974(newDamage);
				}
			});
		} else if (player.method_7337() && client.field_1761 != null) {
			// Creative Mode / Multiplayer Creative
			// Send packet to server to update the item slot instantly
			int slot = 36 + player.method_31548().field_7545; // Main hand inventory slot
			// Sends the method_7972 result of the already-updated client stack, so the slot update
			// carries the new damage value.
			client.field_1761.method_2909(clientStack.method_7972(), slot);
		} else {
			// Regular Multiplayer Survival
			// The server stays authoritative over durability, so only inform the player.
			player.method_7353(class_2561.method_43470("§e[ARD] Applied on client. Note: In multiplayer survival, durability is synced from server!"), false);
		}
	}

	/**
	 * A customMin and customMax of -1 select the default range. The typed arguments are declared
	 * with a minimum of 1, so positive values always mean the user supplied a range.
	 */
	private static int executeRandom(CommandContext<FabricClientCommandSource> ctx, int customMin, int customMax) {
		FabricClientCommandSource source = ctx.getSource();
		class_1799 stack = getValidDamageableItem(source);
		if (stack == null) return 0;

		class_310 client = class_310.method_1551();
		class_746 player = client.field_1724;
		if (player == null) return 0;

		int maxDamage = stack.method_7936();
		int minDurability;
		int maxDurability;

		// Use custom range if args were provided, otherwise use the natural range 15% to 85%
		if (customMin > 0 && customMax > 0) {
			// The bounds are ordered and clamped into 1..maxDamage, so swapped arguments still
			// work: with maxDamage 250, min 300 and max 50 give a range of 50 to 250.
			minDurability = Math.max(1, Math.min(Math.min(customMin, customMax), maxDamage));
			maxDurability = Math.min(maxDamage, Math.max(customMin, customMax));
		} else {
			// The default range is 15% to 85% of maxDamage, rounded: for 250 that is 38 to 213. If
			// rounding collapses the range while maxDamage exceeds 1, it widens to 1..maxDamage-1.
			minDurability = Math.max(1, (int) Math.round(maxDamage * 0.15));
			maxDurability = Math.max(minDurability, (int) Math.round(maxDamage * 0.85));
			if (maxDurability <= minDurability && maxDamage > 1) {
				minDurability = 1;
				maxDurability = maxDamage - 1;
			}
		}

		// The upper bound of nextInt is exclusive, hence the +1 to make maxDurability reachable. A
		// collapsed range yields minDurability directly.
		int targetRemaining = maxDurability <= minDurability ? minDurability 
				: ThreadLocalRandom.current().nextInt(minDurability, maxDurability + 1);

		// Remaining durability is converted to damage: a maximum of 250 with 100 remaining gives
		// damage 150.
		int newDamage = Math.max(0, maxDamage - targetRemaining);
		applyDurability(client, player, stack, newDamage);

		// The percentage is computed in double before rounding: 100 of 250 gives 40.
		int percent = (int) Math.round(((double) targetRemaining / maxDamage) * 100.0);
		String itemName = stack.method_7964().getString();

		source.sendFeedback(class_2561.method_43470("§a[ARD] Randomized durability of §b" + itemName + 
				"§a: §e" + targetRemaining + "§7/§e" + maxDamage + " §a(§6" + percent + "%§a)"));

		return 1;
	}

	private static int executeSet(CommandContext<FabricClientCommandSource> ctx, int requestedDurability) {
		FabricClientCommandSource source = ctx.getSource();
		class_1799 stack = getValidDamageableItem(source);
		if (stack == null) return 0;

		class_310 client = class_310.method_1551();
		class_746 player = client.field_1724;
		if (player == null) return 0;

		int maxDamage = stack.method_7936();
		// The request is clamped to 1..maxDamage, so asking for 999 on a 250-durability item sets
		// damage 0, and the result never lands at 0 remaining.
		int targetRemaining = Math.max(1, Math.min(requestedDurability, maxDamage));

		int newDamage = Math.max(0, maxDamage - targetRemaining);
		applyDurability(client, player, stack, newDamage);

		int percent = (int) Math.round(((double) targetRemaining / maxDamage) * 100.0);
		String itemName = stack.method_7964().getString();

		source.sendFeedback(class_2561.method_43470("§a[ARD] Durability set to §e" + targetRemaining + "§7/§e" + maxDamage + 
				" §a(§6" + percent + "%§a) for §b" + itemName + "§a!"));

		return 1;
	}

	private static int executePercent(CommandContext<FabricClientCommandSource> ctx, int percentage) {
		FabricClientCommandSource source = ctx.getSource();
		class_1799 stack = getValidDamageableItem(source);
		if (stack == null) return 0;

		class_310 client = class_310.method_1551();
		class_746 player = client.field_1724;
		if (player == null) return 0;

		int maxDamage = stack.method_7936();
		// Math.round rounds halves up, so 33% of 250 is 82.5, which gives 83 remaining and damage
		// 167. The floor of 1 keeps small percentages, such as 1% of 10, from reaching 0
		// remaining.
		int targetRemaining = Math.max(1, (int) Math.round(maxDamage * (percentage / 100.0)));

		int newDamage = Math.max(0, maxDamage - targetRemaining);
		applyDurability(client, player, stack, newDamage);

		String itemName = stack.method_7964().getString();
		source.sendFeedback(class_2561.method_43470("§a[ARD] Durability set to §6" + percentage + "% §a(§e" + targetRemaining + "§7/§e" + maxDamage + "§a) for §b" + itemName + "§a!"));

		return 1;
	}

	private static int executeFull(CommandContext<FabricClientCommandSource> ctx) {
		FabricClientCommandSource source = ctx.getSource();
		class_1799 stack = getValidDamageableItem(source);
		if (stack == null) return 0;

		class_310 client = class_310.method_1551();
		class_746 player = client.field_1724;
		if (player == null) return 0;

		// Damage 0 means full durability, which is why the message reports maxDamage out of
		// maxDamage.
		applyDurability(client, player, stack, 0);

		String itemName = stack.method_7964().getString();
		int maxDamage = stack.method_7936();
		source.sendFeedback(class_2561.method_43470("§a[ARD] Fully repaired §b" + itemName + " §a(§e" + maxDamage + "§7/§e" + maxDamage + "§a - §6100%§a)!"));

		return 1;
	}

	private static int executeLow(CommandContext<FabricClientCommandSource> ctx) {
		FabricClientCommandSource source = ctx.getSource();
		class_1799 stack = getValidDamageableItem(source);
		if (stack == null) return 0;

		class_310 client = class_310.method_1551();
		class_746 player = client.field_1724;
		if (player == null) return 0;

		int maxDamage = stack.method_7936();
		// Damage of maxDamage-1 leaves exactly 1 remaining, matching the 1 shown in the message.
		int newDamage = Math.max(0, maxDamage - 1);

		applyDurability(client, player, stack, newDamage);

		String itemName = stack.method_7964().getString();
		source.sendFeedback(class_2561.method_43470("§6[ARD] Set §b" + itemName + " §6to critical durability (§c1§7/§e" + maxDamage + "§6) - 1 hit from breaking!"));

		return 1;
	}

	private static int executeInfo(CommandContext<FabricClientCommandSource> ctx) {
		FabricClientCommandSource source = ctx.getSource();
		class_1799 stack = getValidDamageableItem(source);
		if (stack == null) return 0;

		// No player check is needed here because nothing is written back to the stack.
		int maxDamage = stack.method_7936();
		int damage = stack.method_7919();
		// Remaining is clamped at 0 in case the stored damage exceeds maxDamage.
		int remaining = Math.max(0, maxDamage - damage);
		int percent = (int) Math.round(((double) remaining / maxDamage) * 100.0);
		String itemName = stack.method_7964().getString();

		source.sendFeedback(class_2561.method_43470(
			"§b=== [ARD Item Durability Info] ===\n" +
			"§7Item: §f" + itemName + "\n" +
			"§7Remaining Durability: §e" + remaining + " §7/ §e" + maxDamage + "\n" +
			"§7Damage Taken: §c" + damage + "\n" +
			"§7Health: §6" + percent + "%"
		));

		return 1;
	}

	private static int executeHelp(CommandContext<FabricClientCommandSource> ctx) {
		FabricClientCommandSource source = ctx.getSource();
		// Needs no held item, so this handler always returns 1.
		source.sendFeedback(class_2561.method_43470(
			"§b=== AsRandomizedDurability (by SampleDev) ===\n" +
			"§e/ard random §7(or §e/ard radom§7) - Sets a natural random durability (15%-85%)\n" +
			"§e/ard random <min> <max> §7- Custom random range\n" +
			"§e/ard set <number> §7- Set exact remaining durability\n" +
			"§e/ard percent <1-100> §7- Set durability percentage\n" +
			"§e/ard full §7- Restore item to 100% durability\n" +
			"§e/ard low §7- Set durability to 1 (near break)\n" +
			"§e/ard info §7- View current durability stats\n" +
			"§aPojavLauncher & Vanilla Fabric compatible!"
		));
		return 1;
	}
}

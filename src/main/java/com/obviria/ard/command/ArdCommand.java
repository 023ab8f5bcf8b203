/*
 * Builds a Brigadier command tree rooted at "ard" and registers it through Fabric's command
 * registration event; each subcommand is a static handler that reads or rewrites the damage of the
 * item stack in the executing player's main hand. Every handler except help first calls
 * getValidDamageableItem, which runs the permission check and rejects empty or durability-less
 * stacks by returning null, so the handler stops with result 0. Changing handlers compute a target
 * remaining durability, store damage as maximum minus remaining, and report the result in a
 * colour-coded chat message.
 */
package com.obviria.ard.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Command handling for the AsRandomizedDurability mod.
 * Allows players to randomize, set, or restore the durability of held items.
 */
public class ArdCommand {

    /**
     * Must be called during mod initialisation: the tree is only added when the registration event
     * fires, so calling this later leaves /ard unregistered until commands are rebuilt.
     */
    public static void register() {
        // Register commands using the V2 API
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            registerCommands(dispatcher);
        });
    }

    private static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        // Each executes target returns 1 on success and 0 when validation failed, which Brigadier
        // passes back as the command result.
        LiteralArgumentBuilder<class_2168> ard = class_2170.method_9247("ard")
            // Default behavior if just `/ard` is typed
            .executes(ArdCommand::executeHelp)

            // Help commands
            .then(class_2170.method_9247("help").executes(ArdCommand::executeHelp))

            // 1. Info command
            .then(class_2170.method_9247("info").executes(ArdCommand::executeInfo))

            // 2. Random command: `/ard random [min] [max]` or alias `/ard radom`
            .then(
                class_2170.method_9247("random")
                    .executes(ctx -> executeRandom(ctx, -1, -1))
                    .then(
                        class_2170.method_9244("min", IntegerArgumentType.integer(1))
                            .then(
                                class_2170.method_9244("max", IntegerArgumentType.integer(1))
                                    .executes(ctx -> executeRandom(
                                        ctx, 
                                        IntegerArgumentType.getInteger(ctx, "min"),
                                        IntegerArgumentType.getInteger(ctx, "max")
                                    ))
                            )
                    )
            )
            .then(
                class_2170.method_9247("radom")
                    .executes(ctx -> executeRandom(ctx, -1, -1))
            )

            // 3. Set command: `/ard set <number>`
            .then(
                class_2170.method_9247("set")
                    .then(
                        class_2170.method_9244("durability", IntegerArgumentType.integer(1))
                            .executes(ctx -> executeSet(ctx, IntegerArgumentType.getInteger(ctx, "durability")))
                    )
            )

            // 4. Percent command: `/ard percent <1-100>`
            .then(
                class_2170.method_9247("percent")
                    .then(
                        class_2170.method_9244("percentage", IntegerArgumentType.integer(1, 100))
                            .executes(ctx -> executePercent(ctx, IntegerArgumentType.getInteger(ctx, "percentage")))
                    )
            )

            // 5. Full repair command: `/ard full` or alias `/ard repair`
            .then(class_2170.method_9247("full").executes(ArdCommand::executeFull))
            .then(class_2170.method_9247("repair").executes(ArdCommand::executeFull))

            // 6. Low command: `/ard low` or alias `/ard break`
            .then(class_2170.method_9247("low").executes(ArdCommand::executeLow))
            .then(class_2170.method_9247("break").executes(ArdCommand::executeLow));

        // The aliases are separate literal nodes rather than redirects, so the "radom" alias
        // accepts no min/max arguments and only reaches the natural random mode.
        dispatcher.register(ard);
    }

    /**
     * Checks if the player executing the command has server-side command permissions.
     */
    private static boolean checkServerPermission(class_2168 source) {
        // Allows everyone when the server lookup returns null or method_3816 is false, and
        // requires permission level 2 otherwise; any throwable from these calls ends in the allow
        // branch.
        try {
            if (source.method_9211() == null || !source.method_9211().method_3816()) {
                return true; // Not a dedicated server - always allow
            }
            return source.method_9259(2); // Dedicated server - require OP level 2
        } catch (Throwable t) {
            return true; // Fallback allow
        }
    }

    /**
     * Checks the permission and the item held in the main hand.
     * @return The held item stack if it has durability, null otherwise.
     */
    private static class_1799 getValidDamageableItem(class_2168 source) throws CommandSyntaxException {
        // Permission is checked before the player lookup, so a refused source gets the OP message
        // even if it has no player.
        if (!checkServerPermission(source)) {
            source.method_9226(() -> class_2561.method_43470("§c[ARD] You must be an operator (OP) to use this command on a dedicated server!"), false);
            return null;
        }

        // Any CommandSyntaxException from fetching the player is not caught here and propagates
        // through the handler to Brigadier.
        class_3222 player = source.method_9207();
        class_1799 stack = player.method_6047();

        if (stack.method_7960()) {
            source.method_9226(() -> class_2561.method_43470("§c[ARD] You are not holding any item in your main hand!"), false);
            return null;
        }

        // Emptiness is tested first so the durability check and the item name in its message only
        // run on a real stack.
        if (!stack.method_7963()) {
            source.method_9226(() -> class_2561.method_43470("§c[ARD] '§e" + stack.method_7964().getString() + "§c' does not have durability! Please hold a tool, weapon, or armor."), false);
            return null;
        }

        return stack;
    }

    /**
     * The -1 values passed by the bare "random" and "radom" routes act as a marker for natural
     * mode, because the argument nodes only accept integers of at least 1.
     */
    private static int executeRandom(CommandContext<class_2168> ctx, int customMin, int customMax) throws CommandSyntaxException {
        class_2168 source = ctx.getSource();
        class_1799 stack = getValidDamageableItem(source);
        if (stack == null) return 0;

        int maxDamage = stack.method_7936(); // Max durability
        int minDurability;
        int maxDurability;

        // Custom mode clamps both bounds into 1..maxDamage and tolerates swapped arguments: with
        // maxDamage 250, min 300 and max 20 give the range 20..250, while 300 and 400 both clamp
        // to 250.
        if (customMin > 0 && customMax > 0) {
            minDurability = Math.max(1, Math.min(Math.min(customMin, customMax), maxDamage));
            maxDurability = Math.min(maxDamage, Math.max(customMin, customMax));
        } else {
            // Natural Random mode: drop durability to between 15% and 85% of its max value
            minDurability = Math.max(1, (int) Math.round(maxDamage * 0.15));
            // With maxDamage 250 the bounds are round(37.5) = 38 and round(212.5) = 213, so
            // remaining lands in 38..213; with maxDamage 1 both bounds are 1.
            maxDurability = Math.max(minDurability, (int) Math.round(maxDamage * 0.85));
            // Guards against the two rounded bounds meeting on items with more than one point of
            // durability by widening the range to everything except fully repaired.
            if (maxDurability <= minDurability && maxDamage > 1) {
                minDurability = 1;
                maxDurability = maxDamage - 1;
            }
        }

        int targetRemaining;
        // When the range has collapsed to one value it is used directly, because nextInt requires
        // the origin to be below the bound.
        if (maxDurability <= minDurability) {
            targetRemaining = minDurability;
        } else {
            // The bound of nextInt is exclusive, so 1 is added to make maxDurability itself
            // reachable.
            targetRemaining = ThreadLocalRandom.current().nextInt(minDurability, maxDurability + 1);
        }

        // In vanilla, damage = max_damage - remaining_health
        int newDamage = Math.max(0, maxDamage - targetRemaining);
        stack.method_7974(newDamage);

        // The percentage is rounded from the chosen remaining value, for example 38 of 250 gives
        // 15.2, shown as 15%.
        int percent = (int) Math.round((double) targetRemaining / maxDamage * 100.0);
        String itemName = stack.method_7964().getString();

        source.method_9226(() -> class_2561.method_43470("§a[ARD] Randomized durability of §b" + itemName + "§a: §e" + targetRemaining + "§7/§e" + maxDamage + " §a(§6" + percent + "%§a)"), false);
        return 1;
    }

    private static int executeSet(CommandContext<class_2168> ctx, int requestedDurability) throws CommandSyntaxException {
        class_2168 source = ctx.getSource();
        class_1799 stack = getValidDamageableItem(source);
        if (stack == null) return 0;

        int maxDamage = stack.method_7936();
        // The request is clamped to 1..maxDamage, so asking for 5000 on a 250-point item sets
        // damage 0, and the item is never left at 0 remaining.
        int targetRemaining = Math.max(1, Math.min(requestedDurability, maxDamage));
        int newDamage = Math.max(0, maxDamage - targetRemaining);
        stack.method_7974(newDamage);

        int percent = (int) Math.round((double) targetRemaining / maxDamage * 100.0);
        String itemName = stack.method_7964().getString();

        source.method_9226(() -> class_2561.method_43470("§a[ARD] Durability set to §e" + targetRemaining + "§7/§e" + maxDamage + " §a(§6" + percent + "%§a) for §b" + itemName + "§a!"), false);
        return 1;
    }

    private static int executePercent(CommandContext<class_2168> ctx, int percentage) throws CommandSyntaxException {
        class_2168 source = ctx.getSource();
        class_1799 stack = getValidDamageableItem(source);
        if (stack == null) return 0;

        int maxDamage = stack.method_7936();
        // Rounds the share of maxDamage and floors it at 1: 50% of 250 gives 125 remaining (damage
        // 125), while 1% of 40 rounds to 0 and is raised to 1.
        int targetRemaining = Math.max(1, (int) Math.round(maxDamage * (percentage / 100.0)));
        int newDamage = Math.max(0, maxDamage - targetRemaining);
        stack.method_7974(newDamage);

        String itemName = stack.method_7964().getString();
        source.method_9226(() -> class_2561.method_43470("§a[ARD] Durability set to §6" + percentage + "% §a(§e" + targetRemaining + "§7/§e" + maxDamage + "§a) for §b" + itemName + "§a!"), false);
        return 1;
    }

    private static int executeFull(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_2168 source = ctx.getSource();
        class_1799 stack = getValidDamageableItem(source);
        if (stack == null) return 0;

        stack.method_7974(0); // 0 damage = 100% durability
        String itemName = stack.method_7964().getString();
        // Maximum durability is read after the damage is reset; the message reports it as both the
        // remaining and the maximum value.
        int maxDamage = stack.method_7936();

        source.method_9226(() -> class_2561.method_43470("§a[ARD] Fully repaired §b" + itemName + " §a(§e" + maxDamage + "§7/§e" + maxDamage + "§a - §6100%§a)!"), false);
        return 1;
    }

    private static int executeLow(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_2168 source = ctx.getSource();
        class_1799 stack = getValidDamageableItem(source);
        if (stack == null) return 0;

        int maxDamage = stack.method_7936();
        // Damage of maximum minus one leaves exactly one point, matching the fixed "1" in the
        // message below.
        int newDamage = Math.max(0, maxDamage - 1); // Leaves 1 durability left
        stack.method_7974(newDamage);

        String itemName = stack.method_7964().getString();
        source.method_9226(() -> class_2561.method_43470("§6[ARD] Set §b" + itemName + " §6to critical durability (§c1§7/§e" + maxDamage + "§6) - 1 hit from breaking!"), false);
        return 1;
    }

    private static int executeInfo(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_2168 source = ctx.getSource();
        class_1799 stack = getValidDamageableItem(source);
        if (stack == null) return 0;

        int maxDamage = stack.method_7936();
        int damage = stack.method_7919();
        // Clamping at 0 keeps the display from going negative if the stored damage exceeds the
        // maximum; the percentage is rounded from this clamped value.
        int remaining = Math.max(0, maxDamage - damage);
        int percent = (int) Math.round((double) remaining / maxDamage * 100.0);

        String itemName = stack.method_7964().getString();
        source.method_9226(() -> class_2561.method_43470("§b=== [ARD Item Durability Info] ===\n" +
                "§7Item: §f" + itemName + "\n" +
                "§7Remaining Durability: §e" + remaining + " §7/ §e" + maxDamage + "\n" +
                "§7Damage Taken: §c" + damage + "\n" +
                "§7Health: §6" + percent + "%"), false);

        return 1;
    }

    /**
     * Help skips getValidDamageableItem, so it needs no held item and no permission and always
     * returns 1.
     */
    private static int executeHelp(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        source.method_9226(() -> class_2561.method_43470("§b=== AsRandomizedDurability (by SampleDev) ===\n" +
                "§e/ard random §7(or §e/ard radom§7) - Sets a natural random durability (15%-85%)\n" +
                "§e/ard random <min> <max> §7- Custom random range\n" +
                "§e/ard set <number> §7- Set exact remaining durability\n" +
                "§e/ard percent <1-100> §7- Set durability percentage\n" +
                "§e/ard full §7- Restore item to 100% durability\n" +
                "§e/ard low §7- Set durability to 1 (near break)\n" +
                "§e/ard info §7- View current durability stats\n" +
                "§aPojavLauncher & Vanilla Fabric compatible!"), false);
        return 1;
    }
}

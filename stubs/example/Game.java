// Stands in for the game and Fabric Loader: loads the mod's entrypoints from fabric.mod.json, builds
// a world with one player holding one item, and runs the chat commands typed on standard input.
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_636;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

public class Game {
	// Like the loader, each kind of entrypoint is created once per run.
	private static final Set<String> loaded = new HashSet<>();

	public final CommandDispatcher<class_2168> serverCommands = new CommandDispatcher<>();
	public final CommandDispatcher<FabricClientCommandSource> clientCommands = new CommandDispatcher<>();
	public final MinecraftServer server;
	public final class_3222 serverPlayer;
	public final class_746 clientPlayer;
	private final int level;

	// Modes: server (dedicated), singleplayer (integrated server), creative or survival (multiplayer).
	public Game(String mode, int level, int slot, String name, int maxDamage, int damage) throws Exception {
		this.level = level;
		boolean client = !mode.equals("server");
		boolean creative = mode.equals("creative");
		load("main");
		UUID uuid = UUID.randomUUID();
		serverPlayer = new class_3222(uuid, creative, slot, new class_1799(name, maxDamage, damage));
		if (mode.equals("server") || mode.equals("singleplayer")) {
			server = new MinecraftServer(!client);
			server.method_3760().players.put(uuid, serverPlayer);
			CommandRegistrationCallback.EVENT.fire(callback -> callback.register(serverCommands, null, null));
		} else {
			server = null;
		}
		if (client) {
			load("client");
			clientPlayer = new class_746(uuid, creative, slot, serverPlayer.method_6047().method_7972());
			new class_310(clientPlayer, server, new class_636(serverPlayer));
			ClientCommandRegistrationCallback.EVENT.fire(callback -> callback.register(clientCommands, null));
		} else {
			clientPlayer = null;
		}
	}

	private static void load(String kind) throws Exception {
		if (!loaded.add(kind)) return;
		JsonObject mod = JsonParser.parseReader(new InputStreamReader(Game.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
			Object instance = Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
			if (instance instanceof ModInitializer main) main.onInitialize();
			else ((ClientModInitializer) instance).onInitializeClient();
		}
	}

	// Runs one typed line where the game would: on the client in the client modes, else on the server.
	public String chat(String line) {
		if (clientPlayer == null) return run(serverCommands, new class_2168(server, serverPlayer, level), line);
		return run(clientCommands, message -> clientPlayer.method_7353(message, false), line);
	}

	// Returns what the line printed to chat, then the held item's durability on each side.
	public <S> String run(CommandDispatcher<S> dispatcher, S source, String line) {
		List<String> out = new ArrayList<>();
		try {
			dispatcher.execute(line.replaceFirst("^/", ""), source);
		} catch (CommandSyntaxException e) {
			out.add(e.getMessage());
		}
		for (class_1657 player : new class_1657[] {clientPlayer, serverPlayer}) {
			if (player == null) continue;
			out.addAll(player.chat);
			player.chat.clear();
		}
		out.add("[durability] " + (clientPlayer != null ? "client " + durability(clientPlayer) + ", " : "") + "server " + durability(serverPlayer));
		return String.join("\n", out);
	}

	private static String durability(class_1657 player) {
		class_1799 stack = player.method_6047();
		return (stack.method_7936() - stack.method_7919()) + "/" + stack.method_7936();
	}

	// Arguments: mode, [operator level, server mode only,] item name ("air": empty hand), max damage, damage.
	public static void main(String[] args) throws Exception {
		int i = args[0].equals("server") ? 2 : 1;
		int level = i == 2 ? Integer.parseInt(args[1]) : 0;
		Game game = new Game(args[0], level, 0, args[i], Integer.parseInt(args[i + 1]), Integer.parseInt(args[i + 2]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			if (line.isBlank()) continue;
			System.out.println("> " + line);
			System.out.println(game.chat(line));
		}
	}
}

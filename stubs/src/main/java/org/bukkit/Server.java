// Stand-in for a Bukkit server, which can't be had here: it loads the plugin that plugin.yml names,
// keeps one flat world with one player in it and runs the lines typed on standard input.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Level;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final World world = new World();
	private final Player player;
	private final Map<?, ?> commands;
	private final JavaPlugin plugin;
	private final PluginManager pluginManager = new PluginManager();

	public Server(ClassLoader loader, PrintStream out) throws Exception {
		player = new Player(new Location(world, 0.5, 64, 0.5), out);
		Map<?, ?> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		commands = (Map<?, ?>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor()
				.newInstance();
		plugin.init(this);
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void run(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		String label = words[0].substring(words[0].startsWith("/") ? 1 : 0).toLowerCase();
		if (words[0].startsWith("/") && commands.containsKey(label)) {
			try {
				// The boolean from onCommand is ignored here. Bukkit, when it is false, sends the
				// player the command's usage text from plugin.yml.
				plugin.onCommand(player, new Command(label), label, Arrays.copyOfRange(words, 1, words.length));
			} catch (Throwable e) {
				player.sendMessage("An internal error occurred while attempting to perform this command");
				plugin.getLogger().log(Level.SEVERE, "Exception executing command " + line, e);
			}
		} else if (label.equals("setblock"))
			world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]))
					.setType(Material.valueOf(words[4].toUpperCase()));
		else if (label.equals("tp")) {
			pluginManager.callEvent(new PlayerMoveEvent(player));
			player.teleport(new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]),
					Double.parseDouble(words[3])));
		} else if (label.equals("look")) {
			Location at = player.getLocation();
			int y = Integer.parseInt(words[1]);
			for (int z = at.getBlockZ() - 1; z < at.getBlockZ() + 15; z++) {
				StringBuilder row = new StringBuilder();
				for (int x = at.getBlockX() - 1; x < at.getBlockX() + 15; x++) {
					Material type = world.getBlockAt(x, y, z).getType();
					row.append(type == Material.AIR ? '.' : type.name().charAt(0));
				}
				player.sendMessage(row.toString());
			}
		} else
			player.sendMessage("Unknown command");
	}

	public void stop() {
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception {
		URL jar = new File(args[0]).toURI().toURL();
		Server server = new Server(new URLClassLoader(new URL[] { jar }, Server.class.getClassLoader()), System.out);
		Scanner in = new Scanner(System.in);
		String line;
		while (in.hasNextLine() && !(line = in.nextLine()).trim().equals("stop"))
			server.run(line);
		server.stop();
	}
}

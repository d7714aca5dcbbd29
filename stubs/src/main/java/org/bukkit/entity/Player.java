// Stand-in for the Bukkit API: a player, whose messages are printed without colour codes
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private Location location;
	private final PrintStream out;

	public Player(Location location, PrintStream out) {
		this.location = location;
		this.out = out;
	}

	public Location getLocation() {
		return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public void sendMessage(String message) {
		out.println(message.replaceAll("\u00a7.", ""));
	}
}

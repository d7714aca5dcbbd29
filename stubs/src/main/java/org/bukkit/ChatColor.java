// Stand-in for the Bukkit API: the chat colours the plugin sends
package org.bukkit;

public enum ChatColor {
	RED('c'), AQUA('b'), BLUE('9');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}

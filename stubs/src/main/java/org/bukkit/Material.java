// Stand-in for the Bukkit API: the block types the plugin uses
package org.bukkit;

public enum Material {
	AIR, STONE, TNT, GOLD_BLOCK, GOLD_ORE, IRON_ORE, COAL_ORE, DIAMOND_ORE, LAPIS_ORE,
	REDSTONE_ORE, GLOWING_REDSTONE_ORE, EMERALD_ORE, QUARTZ_ORE
}

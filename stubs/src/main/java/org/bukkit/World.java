// Stand-in for the Bukkit API: a flat world, stone below y = 64 and air from there up
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final Map<List<Integer>, Block> blocks = new HashMap<List<Integer>, Block>();

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(Arrays.asList(x, y, z),
				key -> new Block(y < 64 ? Material.STONE : Material.AIR));
	}
}

/*
 * Bukkit plugin class that answers chat commands and moves stone above moving players. quarry and
 * continue dig a square pit layer by layer with a spiral of gold blocks. The dig stops when it
 * reaches a block whose type is in the ore list. addore, delore, showore and showmyore edit and
 * print that list through the name-to-material map. polyomino asks PolyEngine for every shape of
 * the given block count and builds each shape from TNT in a grid beside the player. The quarry
 * corners sit in static fields that quarry sets and continue reuses.
 */
package com.obritro.polyominoes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	/**
	 * Loop positions of the running dig; static, so all instances share them.
	 */
	static int yPoint, zPoint, xPoint;
	/**
	 * Corners of the last pit started with quarry; continue reads them again, and before any
	 * quarry they hold the int default 0.
	 */
	static int x2, z2, x1, y1, z1;
	/**
	 * Pit size from the command; width also sets how many layers each spiral side lasts and where
	 * the S and W counters start.
	 */
	int width, length;

	enum Direction {
		N, S, E, W;
	}

	public void onEnable() {
		getLogger().info("Enabled!");
		// Registering this object as a listener is what makes onPlayerMove receive events.
		getServer().getPluginManager().registerEvents(this, this);
	}

	public void onDisable() {
		getLogger().info("Disabled!");
	}

	/**
	 * Counters for the gold spiral in quarryCraft: yCount counts layers on the current side, while
	 * zCount and xCount track the row and column that are compared against it.
	 */
	int yCount = 0;
	int zCount = 0;
	int xCount = 0;
	boolean right = true;

	/**
	 * Side of the pit the spiral is on; onCommand sets it to N on every command, so a continued
	 * dig restarts the spiral on the N side.
	 */
	Direction direction;

	/**
	 * Materials whose discovery stops the quarry.
	 */
	ArrayList<Material> oreList = new ArrayList<Material>();
	/**
	 * Chat name to ore material; refilled on each command, and put replaces existing keys, so it
	 * keeps nine entries.
	 */
	Map<String, Material> oreLookup = new HashMap<String, Material>();

	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Only a player can use this command");
			return true;
		}
		final Player player = (Player) sender;
		direction = Direction.N;
		if (cmd.getName().equalsIgnoreCase("quarry")) {
			// Only digits pass, so the parse in quarryCraft never sees a sign or letters; the one
			// number is used as both width and length.
			if (args.length == 0 || !args[0].matches("[0-9]+")) {
				player.sendMessage(ChatColor.RED + "Need to specify the quarry size");
				return true;
			}
			player.sendMessage(ChatColor.RED + "Digging a quarry!");
			quarryCraft(player, player.getLocation(), args[0], args[0], "newHole");
		}
		if (cmd.getName().equalsIgnoreCase("continue")) {
			player.sendMessage(ChatColor.RED + "...digging quarry resumed!");
			// Null sizes make quarryCraft skip its corner setup, so the corners from the last
			// quarry are reused and only the world comes from the player's location.
			quarryCraft(player, player.getLocation(), null, null, "contHole");

		}
		oreLookup.put("gold", Material.GOLD_ORE);
		oreLookup.put("iron", Material.IRON_ORE);
		oreLookup.put("coal", Material.COAL_ORE);
		oreLookup.put("diamond", Material.DIAMOND_ORE);
		oreLookup.put("lapis", Material.LAPIS_ORE);
		oreLookup.put("redstone", Material.REDSTONE_ORE);
		oreLookup.put("glowingredstone", Material.GLOWING_REDSTONE_ORE);
		oreLookup.put("emerald", Material.EMERALD_ORE);
		oreLookup.put("quartz", Material.QUARTZ_ORE);

		if (cmd.getName().equalsIgnoreCase("addore")) {
			if (args.length > 0) {
				try {
					// all replaces the list with every material whose name contains _ORE, as
					// returned by showOres.
					if (args[0].equals("all")) {
						oreList.clear();
						oreList.addAll(showOres(player));
					} else if (oreLookup.get(args[0]) == null) {
						showOres(player);
					} else if (!oreList.contains(oreLookup.get(args[0]))) {
						oreList.add(oreLookup.get(args[0]));
						player.sendMessage(ChatColor.AQUA + "Added:" + args[0]);
					} else
						player.sendMessage(ChatColor.RED + "Already added:"
								+ args[0]);
				} catch (IllegalArgumentException ex) {
					showOres(player);
				}
			} else
				showOres(player);

		}
		if (cmd.getName().equalsIgnoreCase("showore"))
			showOres(player);
		if (cmd.getName().equalsIgnoreCase("showmyore"))
			showMyOres(player);
		if (cmd.getName().equalsIgnoreCase("delore"))
			if (args.length == 0) {
				player.sendMessage(ChatColor.RED
						+ "Need to specify an ore to remove");
				player.sendMessage(ChatColor.RED + "Ores in list are:");
				showMyOres(player);
			} else {
				if (oreList.size() != 0) {
					// Removing a name that is not in the list, or null for an unknown name, leaves
					// the list as it was, but the removed message is still sent.
					oreList.remove(oreLookup.get(args[0]));
					player.sendMessage(ChatColor.RED + args[0] + " removed!");
				} else
					player.sendMessage(ChatColor.RED + "No Ores in the minelist");
			}
		if (cmd.getName().equalsIgnoreCase("polyomino")) {
			if (args.length != 0) {
				final Location loc = player.getLocation();
				int initXPos = loc.getBlockX();
				int initYPos = loc.getBlockY();
				int initZPos = loc.getBlockZ();
				int startxpos = initXPos;
				int startypos = initYPos;
				int startzpos = initZPos;
				World world = loc.getWorld();
				ArrayList<boolean[][][]> shapes;
				try {
					// NumberFormatException extends IllegalArgumentException, so non-numeric text
					// and out-of-range counts both land in this catch.
					shapes = new PolyEngine().getResultsList(args[0]);
				} catch (IllegalArgumentException ex) {
					player.sendMessage(ChatColor.RED
							+ "Need a number of blocks from 1 to " + PolyEngine.MAX_SQUARES);
					return true;
				}
				int count = 0;
				Iterator<boolean[][][]> it = shapes.iterator();
				// Shapes per row is the floor of the square root of the count, e.g. 10 shapes give
				// 3 per row.
				int rowSize = (int) Math.sqrt(shapes.size());
				while (it.hasNext()) {
					// Each shape after the first moves n + 1 blocks along x, which is one more
					// than a trimmed shape of n cubes can span, so neighbouring shapes never
					// touch.
					if (count > 0) {
						startxpos = startxpos + Integer.parseInt(args[0]) + 1;
					}
					// Every rowSize shapes, a new row starts n + 1 blocks higher and back at the
					// first x; with 3 per row, shapes 3, 6 and 9 each open a row.
					if (count % rowSize == 0 && count != 0) {
						startypos = startypos + Integer.parseInt(args[0]) + 1;
						startxpos = initXPos;
					}
					boolean[][][] shape = it.next();
					// Array axes map straight onto world x, y and z offsets from the cell corner;
					// only true cells become TNT, and other blocks are left unchanged.
					for (int iZ = 0; iZ < shape[0][0].length; iZ++) {
						for (int iY = 0; iY < shape[0].length; iY++) {
							for (int iX = 0; iX < shape.length; iX++) {
								try {
									if (shape[iX][iY][iZ]) {
										world.getBlockAt(iX + startxpos, iY + startypos,
												iZ + startzpos).setType(Material.TNT);
									}
								} catch (ArrayIndexOutOfBoundsException e) {
									e.printStackTrace();
								}

							}
						}
					}

					count++;

				}

			} else
				player.sendMessage(ChatColor.RED
						+ "Need to specify number of blocks");
		}
		return true;
	}

	/**
	 * Linear reverse lookup that returns the first key mapped to ore, or null when no key maps to
	 * it.
	 */
	public static String getKeyByValue(Map<String, Material> lookup,
			Material ore) {
		for (Map.Entry<String, Material> entry : lookup.entrySet()) {
			if (ore.equals(entry.getValue())) {
				if (ore == null)
					continue;
				return entry.getKey();
			}
		}
		return null;
	}

	private void showMyOres(Player player) {
		player.sendMessage(ChatColor.AQUA + "Ores to mine:");
		if (oreList.size() != 0)
			for (Material o : oreList)
				player.sendMessage(ChatColor.AQUA
						+ getKeyByValue(oreLookup, o).toString());
		else
			player.sendMessage(ChatColor.RED + "No Ores in the minelist");
	}

	/**
	 * Prints and returns every Material whose enum name contains _ORE; the printed names come from
	 * the reverse lookup in oreLookup.
	 */
	private List<Material> showOres(Player player) {
		List<Material> ores = new ArrayList<Material>();
		player.sendMessage(ChatColor.RED + "Available ores are :");
		for (Material m : Material.values())
			if (m.toString().contains("_ORE")) {
				player.sendMessage(ChatColor.BLUE
						+ getKeyByValue(oreLookup, m).toString());
				ores.add(m);
			}
		return ores;
	}

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {
		Location loc = event.getPlayer().getLocation();
		loc.setY(loc.getY() + 5);
		loc.getBlock().setType(Material.STONE);

	}

	/**
	 * Digs row by row along x within each z row, one layer at a time from y1 downwards. Each block
	 * becomes air or gold, and the method returns as soon as it reaches a block of a listed ore
	 * type.
	 */
	public void quarryCraft(Player player, Location loc, String widthArg,
			String lengthArg, String action) {
		// Any other action keeps the corners and width from the previous call.
		if (action.equals("newHole")) {
			x1 = loc.getBlockX();
			y1 = loc.getBlockY();
			z1 = loc.getBlockZ();
			width = Integer.parseInt(widthArg);
			length = Integer.parseInt(lengthArg);
			x2 = x1 + width - 1;
			z2 = z1 + length - 1;
		}
		World world = loc.getWorld();
		if (oreList.size() == 0) {
			player.sendMessage(ChatColor.RED
					+ "No oreType set, please use addOre <ore name>");
		}
		// The counters start at zero on every call, so a continued dig restarts the spiral from
		// the top corner y1.
		xCount = 0;
		yCount = 0;
		zCount = 0;
		int side = 0;

		// Digs layer by layer down to y = 0, leaving a spiral of gold blocks along the walls
		for (yPoint = y1; yPoint > 0; yPoint--) {
			// Each z row first resets xCount: to 0 counting up for E, and to width - 1 counting
			// down for W.
			for (zPoint = z1; zPoint <= z2; zPoint++) {
				if (direction == Direction.E)
					xCount = 0;
				else if (direction == Direction.W)
					xCount = width - 1;

				for (xPoint = x1; xPoint <= x2; xPoint++) {
					Block currentBlock = world.getBlockAt(xPoint, yPoint,
							zPoint);
					if (oreList.size() != 0) {
						// This check comes before setType, so the ore block and everything after
						// it stay in place.
						if (oreList.contains(currentBlock.getType())) {
							player.sendMessage(ChatColor.AQUA
									+ "Rock of type: " + currentBlock.getType()
									+ " found!!");
							return;
						}
					}
					if (direction == Direction.N)
						side = 1;
					else if (direction == Direction.E)
						side = 2;
					else if (direction == Direction.S && xPoint == x2)
						side = 3;
					else if (direction == Direction.W && zPoint == z1)
						side = 4;

					// Gold goes where the row or column counter equals the layer counter on the
					// current wall, moving one block per layer. With width 4, layers 1 to 4 put
					// gold at x1 on rows z1 to z1+3. The E side then puts it on z2 at x1+1, x1+2
					// and x1+3, and the S side goes along x2 from z1+2 back to z1.
					if (direction == Direction.N && zCount == yCount
							&& xPoint == x1)
						currentBlock.setType(Material.GOLD_BLOCK);
					else if (direction == Direction.E && xCount == yCount
							&& zPoint == z2)
						currentBlock.setType(Material.GOLD_BLOCK);
					else if (direction == Direction.S && zCount == yCount
							&& xPoint == x2)
						currentBlock.setType(Material.GOLD_BLOCK);
					else if (direction == Direction.W && xCount == yCount
							&& zPoint == z1)

						currentBlock.setType(Material.GOLD_BLOCK);
					else
						currentBlock.setType(Material.AIR);
					if (direction == Direction.E)
						xCount++;
					else if (direction == Direction.W)
						xCount--;
				}
				// zCount counts rows, up from 0 on N and down from width - 1 on S; E and W leave
				// it alone.
				if (direction == Direction.N)
					zCount++;
				else if (direction == Direction.S)
					zCount--;
			}

			// The first N side lasts width layers because yCount starts at 0; each later side
			// lasts width - 1 layers, since yCount is reset to 0 and then raised to 1 below.
			if (yCount == width - 1) {
				if (direction == Direction.N) {
					direction = Direction.E;

				}

				else if (direction == Direction.E) {
					direction = Direction.S;
				} else if (direction == Direction.S) {
					direction = Direction.W;
				} else if (direction == Direction.W)
					direction = Direction.N;
				yCount = 0;
			}
			// Resets the row counter for the next layer, including the first layer of a new side.
			if (direction == Direction.N)
				zCount = 0;
			else if (direction == Direction.S)
				zCount = width - 1;

			yCount++;
		}
	}
}

/*
 * Drives the plugin through a Server by typing command lines and checks the text the player is
 * sent back. Each test gets its own server from start(); run() empties the captured output before
 * feeding its lines, so its result holds only their messages. corner() reads one layer of blocks
 * through the server's look command. The tests cover the enable and disable log, the move
 * listener, quarry digging and resuming, the ore list commands and the polyomino builder.
 */
package com.obritro.polyominoes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Runs the plugin in the stand-in server, loaded from the test class path by its plugin.yml
class MainTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		// A new server per test starts from the flat world with the player at 0.5, 64, 0.5, so
		// blocks changed by one test never carry into another.
		server = new Server(getClass().getClassLoader(), new PrintStream(out, true));
	}

	private String run(String... lines) throws Exception {
		// Without the reset the returned text would also hold messages from earlier lines and from
		// enabling the plugin.
		out.reset();
		for (String line : lines)
			server.run(line);
		return out.toString();
	}

	// the 5 x 5 corner of layer y that holds a 3 x 3 quarry dug from the player, rows of z joined by |
	private String corner(int y) throws Exception {
		// look prints 16 rows of 16 cells starting one block before the player in x and z, so with
		// the player at block 0, 0 this takes x and z from -1 to 3. The joined cell for row r and
		// column c is at index r * 6 + c; index 7 is x 0, z 0.
		String[] rows = run("look " + y).split("\n");
		return rows[0].substring(0, 5) + "|" + rows[1].substring(0, 5) + "|" + rows[2].substring(0, 5) + "|"
				+ rows[3].substring(0, 5) + "|" + rows[4].substring(0, 5);
	}

	@Test
	void logsWhenEnabledAndDisabled() throws Exception {
		List<String> log = new ArrayList<String>();
		Logger logger = Logger.getLogger(Main.class.getName());
		// add returns true, so every record still reaches the normal handlers while its message is
		// collected.
		logger.setFilter(record -> log.add(record.getMessage()));
		// The server from start() was enabled before the filter was set, so only this second
		// server's enable and stop are recorded.
		new Server(getClass().getClassLoader(), new PrintStream(out)).stop();
		assertEquals(Arrays.asList("Enabled!", "Disabled!"), log);
	}

	@Test
	void movingSetsAStoneBlockFiveAboveThePlaceLeft() throws Exception {
		run("tp 1 64 1");
		// look runs after the teleport, so its first cell is x 0, z 0, the block the player left,
		// and 69 is its y of 64 plus five.
		assertTrue(run("look 69").startsWith("S...............\n"));
	}

	@Test
	void quarryStopsAtTheFirstOreInTheList() throws Exception {
		assertEquals("Added:diamond\nDigging a quarry!\nRock of type: DIAMOND_ORE found!!\n",
				run("setblock 1 60 1 diamond_ore", "/addore diamond", "/quarry 3"));
		// Layer 61 is fully dug, with the gold block at index 20 (x 1, z 2). Layer 60 is dug only
		// up to the ore at x 1, z 1, and the cells after it are still stone.
		assertEquals("SSSSS|S...S|S...S|S.G.S|SSSSS", corner(61));
		assertEquals("SSSSS|S...S|S.DSS|SSSSS|SSSSS", corner(60));
	}

	@Test
	void quarryWithNoOreListDigsAPitWithAGoldSpiralToTheBottom() throws Exception {
		assertTrue(run("/quarry 3").contains("No oreType set, please use addOre <ore name>"));
		// Indices are row * 6 + column of the joined corner: 7 is x 0, z 0, then the ring goes
		// round to z 2 and back, one step per layer down, repeating every 8 layers.
		int[] spiral = { 7, 13, 19, 20, 21, 15, 9, 8 }; // where the gold block stands, a layer each
		for (int y = 64; y > 0; y--) {
			// Layer 64 starts as air, so it has no stone wall, only the gold block.
			char[] expected = (y == 64 ? ".....|.....|.....|.....|....." : "SSSSS|S...S|S...S|S...S|SSSSS")
					.toCharArray();
			expected[spiral[(64 - y) % 8]] = 'G';
			assertEquals(new String(expected), corner(y), "layer " + y);
		}
		// Layer 0 is untouched, so the pit ends at y 1.
		assertEquals("SSSSS|SSSSS|SSSSS|SSSSS|SSSSS", corner(0));
	}

	@Test
	void continueDigsOnOnceTheOreIsTaken() throws Exception {
		// Setting the ore to air stands for the player taking it.
		run("setblock 1 60 1 diamond_ore", "/addore diamond", "/quarry 3", "setblock 1 60 1 air");
		assertEquals("...digging quarry resumed!\n", run("/continue"));
		// At layer 1, (64 - 1) % 8 is 7, so the gold is at spiral[7], index 8, which shows the
		// spiral carried on to the bottom.
		assertEquals("SSSSS|S.G.S|S...S|S...S|SSSSS", corner(1));
	}

	@Test
	void oreListCommands() throws Exception {
		String ores = "Available ores are :\ngold\niron\ncoal\ndiamond\nlapis\nredstone\nglowingredstone\nemerald\nquartz\n";
		assertEquals("Ores to mine:\nNo Ores in the minelist\n", run("/showmyore"));
		assertEquals(ores, run("/showore"));
		// An ore name not in the list adds nothing and prints the available ores instead.
		assertEquals(ores, run("/addore copper"));
		assertEquals("Added:diamond\nAlready added:diamond\n", run("/addore diamond", "/addore diamond"));
		assertEquals("Ores to mine:\ndiamond\n", run("/showmyore"));
		assertEquals("Need to specify an ore to remove\nOres in list are:\nOres to mine:\ndiamond\n", run("/delore"));
		assertEquals("diamond removed!\nNo Ores in the minelist\n", run("/delore diamond", "/delore diamond"));
		assertEquals(ores, run("/addore all"));
		// The substring from the first newline drops the heading, leaving every ore in list order.
		assertEquals("Ores to mine:" + ores.substring(ores.indexOf('\n')), run("/showmyore"));
	}

	@Test
	void polyominoBuildsEveryShapeOutOfTnt() throws Exception {
		run("/polyomino 3");
		Set<String> shapes = new HashSet<String>();
		int tnt = 0;
		for (int y = 64; y < 90; y++)
			for (String row : run("look " + y).split("\n"))
				for (int x = 0; x < row.length(); x++)
					if (row.charAt(x) == 'T') {
						tnt++;
						// Column x of look is world x minus one. Each shape is expected to sit in
						// its own 4-block cell of x and y, so the pair of quotients names its
						// shape.
						shapes.add((x - 1) / 4 + "," + (y - 64) / 4);
					}
		assertEquals(15, shapes.size());
		// 15 shapes of 3 blocks each give 45 TNT blocks.
		assertEquals(45, tnt);
		assertEquals("Need to specify number of blocks\n", run("/polyomino"));
		assertEquals("Need a number of blocks from 1 to 6\n",
				assertTimeoutPreemptively(Duration.ofSeconds(10), () -> run("/polyomino 7")));
	}
}

/*
 * Checks that PolyEngine.getUniqueShapes(n) gives 1, 3, 15 and 86 shapes for n from 1 to 4, and
 * that each shape's 3D boolean grid has exactly n cells set.
 */
package com.obritro.polyominoes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class PolyEngineTest {
	@Test
	void givesEveryPlacementOfNJoinedCubesOnce() {
		int[] counts = { 1, 3, 15, 86 };
		for (int n = 1; n <= 4; n++) {
			List<boolean[][][]> shapes = new PolyEngine().getUniqueShapes(n);
			assertEquals(counts[n - 1], shapes.size());
			for (boolean[][][] shape : shapes) {
				int cubes = 0;
				for (boolean[][] plane : shape)
					for (boolean[] row : plane)
						for (boolean cube : row)
							if (cube)
								cubes++;
				assertEquals(n, cubes);
			}
		}
	}
}

/*
 * Lists every shape of n face-connected unit cubes as boolean arrays. getUniqueShapes puts one
 * cube in the centre of a cube-shaped grid. make then grows it one neighbour at a time by
 * backtracking on that single shared grid. Each full shape is cropped by trimArray to its bounding
 * box and kept only if no stored array equals it. Cropping removes position, but rotated or
 * mirrored copies are different arrays and are kept unless they match exactly.
 */
package com.obritro.polyominoes;

import java.util.ArrayList;
import java.util.Arrays;

public class PolyEngine {



	private String message;
	/**
	 * Counts stored shapes; it is never reset, so it keeps growing across calls on one instance.
	 */
	int added = 0;
	/**
	 * Result list, replaced on each getUniqueShapes call and handed to the caller.
	 */
	private ArrayList<boolean[][][]> uShapes;
	private ArrayList<boolean[][][]> tempShapes;
	// 6 blocks take seconds; each block more makes the work tens of times longer
	static final int MAX_SQUARES = 6;

	public ArrayList<boolean[][][]> getUniqueShapes(int squares) {
		if (squares < 1 || squares > MAX_SQUARES)
			throw new IllegalArgumentException("Number of blocks must be from 1 to " + MAX_SQUARES);
		uShapes = new ArrayList<boolean[][][]>();
		tempShapes = new ArrayList<boolean[][][]>();
		// The grid side is 2n + 1 with the seed at index n. A shape of n cubes reaches at most n -
		// 1 steps from the seed, so every neighbour read in make stays inside the array.
		final boolean[][][] data = new boolean[(squares * 2) + 1][(squares * 2) + 1][(squares * 2) + 1];
		data[squares][squares][squares] = true;

		make(squares, data, 1);
		return uShapes;

	}

	/**
	 * Linear deepEquals scan; returns false when an identical array is already stored.
	 */
	boolean canIAddToList(ArrayList<boolean[][][]> shapes, boolean[][][] trimmed) {
		for (final boolean[][][] existing : shapes) {
			if (Arrays.deepEquals(existing, trimmed)) {
				return false;
			}
		}
		return true;
	}

	// Grows the shape one cube at a time next to existing cubes; each finished shape is trimmed and stored once
	private void make(int squares, boolean[][][] data, int size) {

		// data is one grid changed in place: each neighbour is set, explored recursively and
		// cleared again, so the grid is back to its input state on return. The same shape is
		// reached through many growth orders, and the duplicate check reduces them to one entry.
		if (size == squares) {
			final boolean[][][] trimmed = trimArray(data);
			if (canIAddToList(uShapes, trimmed)) {
				uShapes.add(trimmed);
				added++;
			}


		}

		else {
			for (int iX = 0; iX < data.length; iX++) {
				for (int iY = 0; iY < data.length; iY++) {
					for (int iZ = 0; iZ < data.length; iZ++) {

						if (data[iX][iY][iZ]) {
							// Only empty neighbours are tried, so no cell is filled twice.
							if (!data[iX + 1][iY][iZ]) {
								data[iX + 1][iY][iZ] = true;
								make(squares, data, size + 1);
								tempShapes.add(data);
								data[iX + 1][iY][iZ] = false;
							}

							if (!data[iX - 1][iY][iZ]) {
								data[iX - 1][iY][iZ] = true;
								make(squares, data, size + 1);
								tempShapes.add(data);
								data[iX - 1][iY][iZ] = false;
							}
							if (!data[iX][iY + 1][iZ]) {
								data[iX][iY + 1][iZ] = true;
								make(squares, data, size + 1);
								tempShapes.add(data);
								data[iX][iY + 1][iZ] = false;
							}
							if (!data[iX][iY - 1][iZ]) {
								data[iX][iY - 1][iZ] = true;
								make(squares, data, size + 1);
								tempShapes.add(data);
								data[iX][iY - 1][iZ] = false;
							}
							if (!data[iX][iY][iZ + 1]) {
								data[iX][iY][iZ + 1] = true;
								make(squares, data, size + 1);
								tempShapes.add(data);
								data[iX][iY][iZ + 1] = false;
							}
							if (!data[iX][iY][iZ - 1]) {
								data[iX][iY][iZ - 1] = true;
								make(squares, data, size + 1);
								tempShapes.add(data);
								data[iX][iY][iZ - 1] = false;
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Finds the smallest and largest set index on each axis and copies that box. For example,
	 * cubes at (3,3,3) and (4,3,3) give a 2 by 1 by 1 array of true. It needs at least one set
	 * cell, which the seed provides.
	 */
	private boolean[][][] trimArray(boolean[][][] data) {

		int maxX = 0;
		int maxY = 0;
		int maxZ = 0;

		int firstX = data.length;
		int firstY = data.length;
		int firstZ = data.length;

		for (int iX = 0; iX < data.length; iX++) {
			for (int iY = 0; iY < data.length; iY++) {
				for (int iZ = 0; iZ < data.length; iZ++) {

					if (data[iX][iY][iZ]) {
						if (iY < firstY) {
							firstY = iY;
						}
						if (iY > maxY) {
							maxY = iY;
						}
					}
				}
			}
		}

		for (int iY = 0; iY < data.length; iY++) {
			for (int iX = 0; iX < data.length; iX++) {
				for (int iZ = 0; iZ < data.length; iZ++) {

					if (data[iX][iY][iZ]) {
						if (iX < firstX) {
							firstX = iX;
						}
						if (iX > maxX) {
							maxX = iX;
						}
					}
				}
			}
		}

		for (int iZ = 0; iZ < data.length; iZ++) {
			for (int iY = 0; iY < data.length; iY++) {
				for (int iX = 0; iX < data.length; iX++) {

					if (data[iX][iY][iZ]) {
						if (iZ < firstZ) {
							firstZ = iZ;
						}
						if (iZ > maxZ) {
							maxZ = iZ;
						}
					}
				}
			}
		}

		final boolean[][][] trimmed = new boolean[maxX - firstX + 1][maxY
				- firstY + 1][maxZ - firstZ + 1];

		for (int iX = firstX; iX <= maxX; iX++) {
			for (int iY = firstY; iY <= maxY; iY++) {
				for (int iZ = firstZ; iZ <= maxZ; iZ++) {

					trimmed[iX - firstX][iY - firstY][iZ - firstZ] = data[iX][iY][iZ];
				}
			}
		}


		return trimmed;
	}
	
	/**
	 * Parses the count and runs a fresh engine, so this instance's fields are untouched;
	 * non-numeric text throws NumberFormatException.
	 */
	protected ArrayList<boolean[][][]> getResultsList(String numText) {
		return new PolyEngine().getUniqueShapes(Integer.parseInt(numText));
	}
}

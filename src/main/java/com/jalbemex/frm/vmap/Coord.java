/*
 * Holds one map point as two public integer fields set by the constructor.
 */
package com.jalbemex.frm.vmap;

/**
 * One point of a floor's map, in millimetres: x to the east, y south of the map's top edge.
 */
public class Coord {
	public int mX;
	public int mY;

	public Coord(int x, int y) {
		mX = x;
		mY = y;
	}
}

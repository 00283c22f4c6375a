/*
 * Carries the fill and border colours that one style of shape is drawn with; they are set once at
 * construction and read through the two getters.
 */
package com.jalbemex.frm.drawmap;

/**
 * How a shape of one style is drawn: fill and border colours (ARGB; -1, opaque white, means none).
 */
public class DrawStyle {
	private int mColorfill;
	private int mColorborder;

	public DrawStyle(int colorfill, int colorborder, float width) {
		mColorfill = colorfill;
		mColorborder = colorborder;
	}

	public int getColorfill() {
		return mColorfill;
	}

	public int getColorborder() {
		return mColorborder;
	}
}

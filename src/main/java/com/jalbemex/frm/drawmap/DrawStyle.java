package com.jalbemex.frm.drawmap;

/**
 * How a shape of one style is drawn: fill and border colours (ARGB; -1, opaque white, means none)
 * and the border's width.
 */
public class DrawStyle {
	private int mColorfill;
	private int mColorborder;
	private float mWidth;

	public DrawStyle(int colorfill, int colorborder, float width) {
		mColorfill = colorfill;
		mColorborder = colorborder;
		mWidth = width;
	}

	public int getColorfill() {
		return mColorfill;
	}

	public int getColorborder() {
		return mColorborder;
	}
}

/*
 * A mutable pair of float screen coordinates. The no-argument constructor starts at 0, 0, and the
 * set methods overwrite both values in place.
 */
package com.jalbemex.frm.map.data;

/**
 * A point on the screen, in pixels of the MapView.
 */
public class Point {

	private float mX;
	private float mY;

	public Point() {
	}

	public Point(float x, float y) {
		mX = x;
		mY = y;
	}

	public float getX() {
		return mX;
	}

	public void setX(float x) {
		mX = x;
	}

	public float getY() {
		return mY;
	}

	public void setY(float y) {
		mY = y;
	}

	public void set(float x, float y) {
		mX = x;
		mY = y;
	}

	public void set(Point p) {
		mX = p.mX;
		mY = p.mY;
	}
}

/*
 * A game bean on a floor of a building, with an id, a position, a big flag, and an eaten flag that
 * eatBean sets and nothing clears.
 */
package com.jalbemex.frm.map.data;

/**
 * A bean of the game laid on a floor of a building, at x, y in metres. Big beans may hold a prize.
 * Once eaten it stays eaten.
 */
public class Bean {

	private int mId;
	private String mBuildId;
	private String mFloorId;
	private float mX;
	private float mY;
	private boolean mBig;
	private boolean mEaten;

	public Bean(int id, String buildId, String floorId, float x, float y, boolean big) {
		mId = id;
		mBuildId = buildId;
		mFloorId = floorId;
		mX = x;
		mY = y;
		mBig = big;
	}

	public int getId() {
		return mId;
	}

	public String getBuildId() {
		return mBuildId;
	}

	public String getFloorId() {
		return mFloorId;
	}

	public float getX() {
		return mX;
	}

	/**
	 * y坐标，取绝对值
	 */
	public float getY() {
		// A stored -12.5 reads back as 12.5, so the sign is lost.
		return Math.abs(mY);
	}

	public boolean isBig() {
		return mBig;
	}

	public boolean isEaten() {
		return mEaten;
	}

	public void eatBean() {
		mEaten = true;
	}
}

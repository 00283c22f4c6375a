/*
 * A serializable position on a floor; its floor and building ids are optional and may be set after
 * construction. getY hides the sign of y, while getY_noABS keeps it.
 */
package com.jalbemex.frm.map.data;

import java.io.Serializable;

/**
 * A place on a floor's map, in metres: x to the east, y kept with the sign it was given (the map
 * files count y northwards, so their points have y <= 0). getY gives the distance south of the
 * map's top edge, the value the layers draw with; getY_noABS the stored value.
 */
public class Location implements Serializable {

	private static final long serialVersionUID = 1L;

	private float mX;
	private float mY;
	private String mFloor;
	private String mBuildId;

	public Location(float x, float y) {
		mX = x;
		mY = y;
	}

	public Location(float x, float y, String floor) {
		this(x, y);
		mFloor = floor;
	}

	public float getX() {
		return mX;
	}

	public void setX(float x) {
		mX = x;
	}

	/**
	 * y坐标，取绝对值
	 */
	public float getY() {
		// A stored 7.5 and a stored -7.5 both read back as 7.5.
		return Math.abs(mY);
	}

	/**
	 * y坐标，未取正数
	 */
	public float getY_noABS() {
		return mY;
	}

	public void setY(float y) {
		mY = y;
	}

	public String getFloor() {
		return mFloor;
	}

	public void setFloor(String floor) {
		mFloor = floor;
	}

	public String getBuildId() {
		return mBuildId;
	}

	public void setBuildId(String buildId) {
		mBuildId = buildId;
	}

	/**
	 * True when the place names no building or no floor, so it can't be shown on a map.
	 */
	public boolean isEmpty() {
		// Both ids must be non-null and non-empty. A place built by a constructor with no
		// setBuildId call is always empty.
		return mBuildId == null || mBuildId.length() == 0 || mFloor == null || mFloor.length() == 0;
	}
}

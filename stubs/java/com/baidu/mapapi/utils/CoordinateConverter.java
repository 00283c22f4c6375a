/*
 * Stand-in for the Baidu map SDK's CoordinateConverter: the stand-in map draws every coordinate system
 * alike, so convert() returns the point it was given unchanged.
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
	public enum CoordType {
		COMMON
	}

	private LatLng mCoord;

	/**
	 * Ignored here; the SDK shifts COMMON (GCJ-02) points to BD-09.
	 */
	public CoordinateConverter from(CoordType type) {
		return this;
	}

	public CoordinateConverter coord(LatLng latLng) {
		mCoord = latLng;
		return this;
	}

	/** The point given to coord(). */
	public LatLng convert() {
		return mCoord;
	}
}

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

	private CoordType mFrom;
	private LatLng mCoord;

	public CoordinateConverter from(CoordType type) {
		mFrom = type;
		return this;
	}

	public CoordinateConverter coord(LatLng latLng) {
		mCoord = latLng;
		return this;
	}

	/** The point given to coord() (null when none or no source type was given). */
	public LatLng convert() {
		return mFrom == null ? null : mCoord;
	}
}

/*
 * Stand-in for the Baidu map SDK's Projection: a linear mapping between degrees and the map view's
 * pixels, 256 * 2^zoom pixels for 360 degrees, with the map's centre at the middle of the view.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	private final LatLng mCenter;
	private final double mScale;
	private final int mWidth, mHeight;

	Projection(LatLng center, float zoom, int width, int height) {
		mCenter = center;
		mScale = 256 * Math.pow(2, zoom) / 360.0;
		mWidth = width;
		mHeight = height;
	}

	/** Pixels a distance in metres spans on screen at the map's centre. */
	float metersToPixels(float meters) {
		return (float) (meters / 111320.0 * mScale);
	}

	public Point toScreenLocation(LatLng latLng) {
		// Latitude maps linearly here, unlike the SDK's Mercator projection, so points away from
		// the centre's latitude land elsewhere.
		return new Point((int) Math.round(mWidth / 2.0 + (latLng.longitude - mCenter.longitude) * mScale),
				(int) Math.round(mHeight / 2.0 - (latLng.latitude - mCenter.latitude) * mScale));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(mCenter.latitude - (point.y - mHeight / 2.0) / mScale,
				mCenter.longitude + (point.x - mWidth / 2.0) / mScale);
	}
}

/*
 * Stand-in for the Baidu map SDK's MarkerOptions: position, icon and zIndex of a marker (the stand-in
 * map drags no markers, so draggable is not kept).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
	private LatLng mPosition;
	private BitmapDescriptor mIcon;
	private int mZIndex;

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		mZIndex = zIndex;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	@Override
	Overlay newOverlay() {
		if (mPosition == null) {
			throw new IllegalArgumentException("when you add a marker, you must set its position");
		}
		if (mIcon == null || mIcon.recycled) {
			throw new IllegalArgumentException("when you add a marker, you must set a live icon");
		}
		Marker marker = new Marker(mPosition);
		marker.zIndex = mZIndex;
		return marker;
	}
}

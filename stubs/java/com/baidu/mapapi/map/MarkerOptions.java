/*
 * Stand-in for the Baidu map SDK's MarkerOptions: position, icon, zIndex and draggable of a marker.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
	private LatLng mPosition;
	private BitmapDescriptor mIcon;
	private int mZIndex;
	private boolean mDraggable;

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
		mDraggable = draggable;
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
		Marker marker = new Marker(mPosition, mIcon.resId, mDraggable);
		marker.zIndex = mZIndex;
		return marker;
	}
}

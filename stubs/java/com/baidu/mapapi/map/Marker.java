/*
 * Stand-in for the Baidu map SDK's Marker: a point overlay with a title and extra info; the stand-in map
 * draws it as a dot and hands it to the OnMarkerClickListener when tapped.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	private final LatLng mPosition;
	final int iconResId;
	final boolean draggable;
	private String mTitle;
	private Bundle mExtraInfo;

	Marker(LatLng position, int iconResId, boolean draggable) {
		mPosition = position;
		this.iconResId = iconResId;
		this.draggable = draggable;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setExtraInfo(Bundle extraInfo) {
		mExtraInfo = extraInfo;
	}
}

/*
 * Stand-in for the Baidu map SDK's Marker: a point overlay with a title; the stand-in map draws it as a
 * dot and hands it to the OnMarkerClickListener when tapped. Extra info is taken and not kept (nothing
 * reads it back).
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	private final LatLng mPosition;
	private String mTitle;

	Marker(LatLng position) {
		mPosition = position;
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
	}
}

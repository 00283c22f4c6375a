/*
 * Stand-in for the Baidu map SDK's InfoWindow: a view that BaiduMap.showInfoWindow places on the map
 * with its bottom centre at a position; the listener (may be null) hears taps on it.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	final View view;
	final LatLng position;

	public InfoWindow(View view, LatLng position, final OnInfoWindowClickListener listener) {
		this.view = view;
		this.position = position;
		if (listener != null) {
			view.setOnClickListener(v -> listener.onInfoWindowClick());
		}
	}
}

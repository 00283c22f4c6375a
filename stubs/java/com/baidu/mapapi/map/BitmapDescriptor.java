/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: names the drawable resource of a marker icon. The
 * stand-in map draws markers as dots; a marker keeps working after its descriptor is recycled.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	final int resId;
	boolean recycled;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	public void recycle() {
		recycled = true;
	}
}

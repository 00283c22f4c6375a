/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: a marker icon. The stand-in map draws markers as
 * dots, so it only knows whether it was recycled; a marker keeps working after its descriptor is.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	boolean recycled;

	public void recycle() {
		recycled = true;
	}
}

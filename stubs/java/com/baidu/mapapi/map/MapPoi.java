/*
 * Stand-in for the Baidu map SDK's MapPoi (a point of interest printed on the map). The stand-in map
 * shows no points of interest, so BaiduMap.OnMapClickListener.onMapPoiClick is never called.
 */
package com.baidu.mapapi.map;

public final class MapPoi {
	private MapPoi() {
	}
}

/*
 * Stand-in for the Baidu map SDK's Overlay: something that BaiduMap keeps and draws, in zIndex order.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
	int zIndex;
}

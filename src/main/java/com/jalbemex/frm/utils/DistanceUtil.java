/*
 * Computes great-circle distance with the haversine formula on a sphere of radius 6378.137 km.
 */
package com.jalbemex.frm.utils;

import java.math.BigDecimal;

/**
 * 两点间距离
 */
public class DistanceUtil {
	private static final double EARTH_RADIUS = 6378.137;// 地球半径，公里

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * 经纬度两点的球面距离，单位公里，保留两位小数的文本（如 "1.25"）
	 */
	public static String GetDistance(double lng1, double lat1, double lng2, double lat2) {
		// Longitude comes before latitude. Two points 0.01 degree of latitude apart are about
		// 1.1132 km apart, returned as 1.11.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		return new BigDecimal(s).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}

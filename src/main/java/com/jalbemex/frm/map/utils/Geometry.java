package com.jalbemex.frm.map.utils;

import com.jalbemex.frm.map.data.Location;

/**
 * @ClassName: Geometry
 * @Description: 几何计算类
 */
public class Geometry {

	/**
	 * Lengths at or below 1e-6 count as zero, which routes the degenerate cases below.
	 */
	private final static double ZERO = 0.000001;

	/**
	 * 计算点到线段的距离 根据点线关系所沟整个三角形的面积 “三角形的面积=0.5 * 底 * 高”
	 * 
	 * @param lineX1
	 *            起点X位置
	 * @param lineY1
	 *            起点Y位置
	 * @param lineX2
	 *            终点X位置
	 * @param lineY2
	 *            终点Y位置
	 * @param pointX
	 *            点X位置
	 * @param pointY
	 *            点Y位置
	 * @return double...：到线段最短距离
	 */
	public static double pointToLine(float lineX1, float lineY1, float lineX2,
			float lineY2, float pointX, float pointY) {
		double minDistance = 0.0;
		double A = lineSpace(lineX1, lineY1, lineX2, lineY2);
		double B = lineSpace(lineX1, lineY1, pointX, pointY);
		double C = lineSpace(lineX2, lineY2, pointX, pointY);
		// A point on an endpoint gives 0, and a zero-length segment gives the distance to its end.
		// If the angle at either end is right or obtuse, the foot falls off the segment and that
		// end is nearest. Example: (0,0)-(4,0) with point (2,3) gives A=4, B=C≈3.606, p≈5.606,
		// area 6, distance 2*6/4 = 3.
		if (C <= ZERO || B <= ZERO) {
			minDistance = 0;
		} else if (A <= ZERO) {
			minDistance = B;
		} else if (C * C >= A * A + B * B) {
			minDistance = B;
		} else if (B * B >= A * A + C * C) {
			minDistance = C;
		} else {
			double p = (A + B + C) / 2;// 半周长
			double S = Math.sqrt(p * (p - A) * (p - B) * (p - C));// 海伦公式求面积
			minDistance = 2 * S / A;// 返回点到线的距离（利用三角形面积公式求高）
		}
		return minDistance;
	}

	/**
	 * 两点之间的直线距离公式
	 * 
	 * @param pointX
	 *            点X位置
	 * @param pointY
	 *            点Y位置
	 * @param lineX
	 *            另一点X位置
	 * @param lineY
	 *            另一点Y位置
	 * @return double直线距离
	 */
	public static double lineSpace(float pointX, float pointY, float lineX,
			float lineY) {
		// The squares are computed in float, and only the sum is widened to double for sqrt.
		return Math.sqrt((pointX - lineX) * (pointX - lineX)
				+ (pointY - lineY) * (pointY - lineY));
	}

	/**
	 * 计算点到线段的垂足，垂足落在线段外时取最近的端点
	 * 
	 * @param lineX1
	 *            线段起点X位置
	 * @param lineY1
	 *            线段起点Y位置
	 * @param lineX2
	 *            线段终点X位置
	 * @param lineY2
	 *            线段终点Y位置
	 * @param pointX
	 *            点X位置
	 * @param pointY
	 *            点Y位置
	 * @return 垂足位置
	 */
	public static Location projectpoint(float lineX1, float lineY1,
			float lineX2, float lineY2, float pointX, float pointY) {
		double A = lineSpace(lineX1, lineY1, lineX2, lineY2);
		double B = lineSpace(lineX1, lineY1, pointX, pointY);
		double C = lineSpace(lineX2, lineY2, pointX, pointY);
		// The end cases run in the same order as in pointToLine, so the two agree on which end is
		// nearest.
		if (C <= ZERO || B <= ZERO) {
			return new Location(pointX, pointY);
		} else if (A <= ZERO) {
			return new Location(lineX1, lineY1);
		} else if (C * C >= A * A + B * B) {
			return new Location(lineX1, lineY1);
		} else if (B * B >= A * A + C * C) {
			return new Location(lineX2, lineY2);
		} else {
			if (lineX1 == lineX2) {// 线段垂直于X轴
				return new Location(lineX2, pointY);
			}
			if (lineY1 == lineY2) {// 线段垂直于Y轴
				return new Location(pointX, lineY2);
			} else {
				// Vertical and horizontal segments returned above, so k is finite and non-zero
				// here. Example: (0,0)-(2,2) with point (0,2) gives k=1, x=1, y=1.
				double k = (lineY2 - lineY1) / (lineX2 - lineX1);
				float x = (float) ((k * lineX1 + (1 / k) * pointX + pointY - lineY1) / (k + 1 / k));
				float y = (float) (-(1 / k) * (x - pointX) + pointY);
				return new Location(x, y);
			}

		}
	}
}

/*
 * Planar geometry for matching a location to a navigation polyline. relation projects a point onto
 * a segment's line, pointToLineDistance clamps that projection to the segment to get the nearest
 * point and distance, and the two polyline methods scan consecutive point pairs for the smallest
 * distance.
 */
package com.jalbemex.frm.map.utils;

import com.jalbemex.frm.map.data.Location;
import com.jalbemex.frm.map.data.NavigatePoint;
import com.jalbemex.frm.map.data.Point;

import java.util.ArrayList;

public class MapMath {
	/* 定点destLocation 到所有lines点落在哪一条线最近 */
	public static int getTheClosedLine(Location destLocation,
			ArrayList<NavigatePoint> lines, String destFloor) {
		// Returns the index of the first point of the nearest segment (segment i-1 to i), or -1 if
		// there are no usable inputs or no segment has both ends on destFloor.
		if (destLocation == null || lines == null || lines.size() < 2)
			return -1;
		float minDistance = -1;
		int resultLine = -1; // no segment on destFloor
		NavigatePoint p1;
		float xl1 = 0;
		float yl1 = 0;
		float xl2 = 0;
		float yl2 = 0;
		String currentFloor =""; // 上一次循环的楼层
		int startLine = 0;
		// Starts at the first point on destFloor. If none exists, startLine stays 0 and every loop
		// pass takes the skip branch, so the result is -1.
		for(int i = 0; i < lines.size(); i++){
			if(lines.get(i).getFloor().equals(destFloor)){
				startLine = i;
				break;
			}
		}
		
		xl1 = lines.get(startLine).getX();
		yl1 = lines.get(startLine).getY();
		currentFloor =lines.get(startLine).getFloor(); // 当前起点楼层	
		Point point = new Point();
		for (int i = startLine + 1; i < lines.size(); i++) {
			p1 = lines.get(i);		
			
			// A segment counts only when both ends are on destFloor; otherwise this point becomes
			// the new start. With floors A,A,B,A and destFloor A, only segment 0 is measured.
			if(!p1.getFloor().equals(destFloor) || !currentFloor.equals(destFloor)){
				xl1 = p1.getX();
				yl1 = p1.getY();
				currentFloor = p1.getFloor();
				continue;
			}	
			xl2 = p1.getX();
			yl2 = p1.getY();
			float ret = pointToLineDistance(destLocation.getX(),
					destLocation.getY(), xl1, yl1, xl2, yl2, point);
			// A negative minDistance means nothing has been measured yet; ties keep the earlier
			// segment.
			if (minDistance < 0) {
				minDistance = ret;
				resultLine = i - 1;
			} else {
				if (ret < minDistance) {
					resultLine = i - 1;
					minDistance = ret;
				}
			}
			currentFloor = p1.getFloor();
			xl1 = xl2;
			yl1 = yl2;
		}
		return resultLine;
	}

	/**
	 * 计算点位P(x,y)到连线Line的最短距离。Line是首尾相连的节点数组stops。
	 * 
	 * @param x
	 * @param y
	 * @param stops
	 * @param out
	 *            接收方，Line上距离点位最近点
	 * @return
	 */
	public static float calMinDistanceFromPointToLineString(float x, float y,
			NavigatePoint[] stops, Point out) {
		// Returns 0 when there are fewer than two stops. out receives the nearest point on the
		// first segment that reaches the minimum.
		if (stops == null || stops.length < 2)
			return 0;
		float minDistance = -1;
		float xl1 = stops[0].getX();
		float yl1 = stops[0].getY();

		float xl2 = 0;
		float yl2 = 0;

		Point point = new Point();
		for (int i = 1; i < stops.length; i++) {
			xl2 = stops[i].getX();
			yl2 = stops[i].getY();
			float ret = pointToLineDistance(x, y, xl1, yl1, xl2, yl2, point);
			if (minDistance < 0) {
				if (null != out)
					out.set(point);
				minDistance = ret;
			} else if (ret < minDistance) {
				if (null != out)
					out.set(point);
				minDistance = ret;
			}
			xl1 = xl2;
			yl1 = yl2;
		}
		return minDistance;
	}

	/**
	 * 向量p1p0和向量p2p0的点积
	 * 
	 * @param x1
	 *            点p1的x坐标
	 * @param y1
	 *            点p1的y坐标
	 * @param x2
	 *            点p2的x坐标
	 * @param y2
	 *            点p2的y坐标
	 * @param x0
	 *            点p0的x坐标
	 * @param y0
	 *            点p0的y坐标
	 * @return
	 */
	public static float dotMultiply(float x1, float y1, float x2, float y2,
			float x0, float y0) {
		return ((x1 - x0) * (x2 - x0) + (y1 - y0) * (y2 - y0));
	}

	/**
	 * 计算点p0到线p1p2的垂足
	 * 
	 * @param x
	 *            点p0的x坐标
	 * @param y
	 *            点p0的y坐标
	 * @param x1
	 *            点p1的x坐标
	 * @param y1
	 *            点p1的y坐标
	 * @param x2
	 *            点p2的x坐标
	 * @param y2
	 *            点p2的y坐标
	 * @return 垂足点
	 */
	public static Point pointToLinePerpendicularFoot(float x, float y,
			float x1, float y1, float x2, float y2) {
		// r12/|p1p2|^2
		float r = relation(x, y, x1, y1, x2, y2);
		Point ret = new Point();
		// Interpolates along p1p2, so r=0 gives p1 and r=1 gives p2.
		ret.set((x2 - x1) * r + x1, (y2 - y1) * r + y1);

		return ret;
	}

	/**
	 * 两点间距离
	 * 
	 * @param x1
	 *            点p1的x坐标
	 * @param y1
	 *            点p1的y坐标
	 * @param x2
	 *            点p2的x坐标
	 * @param y2
	 *            点p2的y坐标
	 * @return 两点间距离
	 */
	public static float pointToPointDistance(float x1, float y1, float x2,
			float y2) {
		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2)
				* (y1 - y2));
	}

	/**
	 * 线段判别公式
	 * 
	 * @param x
	 *            点p0的x坐标
	 * @param y
	 *            点p0的y坐标
	 * @param x1
	 *            点p1的x坐标
	 * @param y1
	 *            点p1的y坐标
	 * @param x2
	 *            点p2的x坐标
	 * @param y2
	 *            点p2的y坐标
	 * @return
	 */
	public static float relation(float x, float y, float x1, float y1,
			float x2, float y2) {
		// Computes r = ((p0-p1)·(p2-p1)) / |p1p2|². For p1(0,0), p2(4,0) and p0(2,3): 8/16 = 0.5,
		// so the foot is at (2,0).
		float length = pointToPointDistance(x1, y1, x2, y2);
		// a zero-length segment is its point p1
		if (length == 0)
			return 0;
		return dotMultiply(x, y, x2, y2, x1, y1) / (length * length);
	}

	/**
	 * 垂足在两端点间的点到线段距离；若垂足落在直线上线段外，则S等于P0到较近端点的距离，而非S=|P0P|。
	 * 
	 * @param x
	 *            点p0的x坐标
	 * @param y
	 *            点p0的y坐标
	 * @param x1
	 *            点p1的x坐标
	 * @param y1
	 *            点p1的y坐标
	 * @param x2
	 *            点p2的x坐标
	 * @param y2
	 *            点p2的y坐标
	 * @param out
	 *            需要的垂足点；有可能为P1或P2
	 * @return 点p0到线p1p2的距离
	 */
	public static float pointToLineDistance(float x, float y, float x1,
			float y1, float x2, float y2, Point out) {
		float r = relation(x, y, x1, y1, x2, y2);
		// r<0 means the foot lies before p1 and r>1 means it lies past p2. For p0(6,1) on segment
		// (0,0)-(4,0), r=1.5, so the distance is taken to p2: sqrt(5) ≈ 2.236.
		if (r < 0) {
			if (null != out) {
				out.setX(x1);
				out.setY(y1);
			}
			return pointToPointDistance(x, y, x1, y1);
		} else if (r > 1) {
			if (null != out) {
				out.setX(x2);
				out.setY(y2);
			}
			return pointToPointDistance(x, y, x2, y2);
		} else {
			Point foot = pointToLinePerpendicularFoot(x, y, x1, y1, x2, y2);
			if (null != out) {
				out.set(foot);
			}
			return pointToPointDistance(x, y, foot.getX(), foot.getY());
		}
	}

}

/*
 * Builds a route to draw and its instructions from a list of navigation points. setNavigatePoints
 * replaces the points and picks the key ones: the first, the last, every type-2 point and each
 * same-floor turn sharper than 30 degrees. It records each key point's index into the route, then
 * totals the same-floor metres to the following key point. onDraw strokes only the points on the
 * floor the MapView shows, breaking the line where the route leaves that floor. The texts and
 * indexes are written into the NavigatePoint objects themselves, so the list passed in is changed.
 */
package com.jalbemex.frm.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.jalbemex.frm.map.data.NavigatePoint;
import com.jalbemex.frm.map.data.Point;
import com.jalbemex.frm.map.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A route on the map: the line through its points on the shown floor, and its key points (the
 * start, each turn, each change of floor, the end), each with its instruction (getMessageTurn) and
 * the metres to the next key point (getMessageDistance).
 */
public class RouteLayer extends BaseMapLayer {

	/** a change of heading above this many degrees is a turn */
	private static final double TURN_DEGREES = 30;

	private MapView mMapView;
	private Paint mPaint;
	private ArrayList<NavigatePoint> mNavigatePoints = new ArrayList<NavigatePoint>();
	private ArrayList<NavigatePoint> mKeyNavigatePoints = new ArrayList<NavigatePoint>();

	public RouteLayer(MapView mapView) {
		initLayer(mapView);
	}

	@Override
	public void initLayer(MapView mapView) {
		mMapView = mapView;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(0x15, 0x66, 0xf4));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(DisplayUtil.dip2px(mapView.getContext(), 4));
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setNavigatePoints(ArrayList<NavigatePoint> points) {
		// A null list gives an empty route; clearLayer relies on this.
		mNavigatePoints = points == null ? new ArrayList<NavigatePoint>() : points;
		mKeyNavigatePoints = new ArrayList<NavigatePoint>();
		int size = mNavigatePoints.size();
		for (int i = 0; i < size; i++) {
			NavigatePoint p = mNavigatePoints.get(i);
			String turn = null;
			if (i == 0) {
				turn = "从" + p.getName() + "出发";
			} else if (i == size - 1) {
				turn = "到达" + p.getName();
			} else if (p.getType() == 2) {
				// A change of floor takes its text from the next point's name.
				turn = p.getName(mNavigatePoints.get(i + 1).getName());
			} else if (sameFloor(mNavigatePoints.get(i - 1), p) && sameFloor(p, mNavigatePoints.get(i + 1))) {
				double change = heading(p, mNavigatePoints.get(i + 1)) - heading(mNavigatePoints.get(i - 1), p);
				// Normalises the change to -180..180 degrees. Headings of 170 then -170 give a raw
				// change of -340, which normalises to 20 and is not a turn.
				change = Math.toDegrees(Math.atan2(Math.sin(change), Math.cos(change)));
				if (Math.abs(change) > TURN_DEGREES) {
					// y grows southwards, so a clockwise change is a right turn
					turn = (p.getName() == null || p.getName().length() == 0 ? "" : "在" + p.getName())
							+ (change > 0 ? "右转" : "左转");
				}
			}
			if (turn != null) {
				p.setMessageTurn(turn);
				p.setmKeyIndex(i);
				mKeyNavigatePoints.add(p);
			}
		}
		// metres along the route to the next key point
		for (int k = 0; k < mKeyNavigatePoints.size() - 1; k++) {
			float metres = 0;
			for (int i = mKeyNavigatePoints.get(k).getmKeyIndex(); i < mKeyNavigatePoints.get(k + 1).getmKeyIndex(); i++) {
				// Segments that cross floors add nothing to the distance.
				if (sameFloor(mNavigatePoints.get(i), mNavigatePoints.get(i + 1))) {
					metres += Math.hypot(mNavigatePoints.get(i + 1).getX() - mNavigatePoints.get(i).getX(),
							mNavigatePoints.get(i + 1).getY() - mNavigatePoints.get(i).getY());
				}
			}
			NavigatePoint key = mKeyNavigatePoints.get(k);
			key.setMessageDistance(Math.round(metres));
			// A floor change with 0 metres to the next key point gets no "go straight" suffix.
			// Start A (0, 0) with end B (30, 40) gives 50 metres, appended to A's text.
			if (key.getType() != 2 || metres > 0) {
				key.setMessageTurn(key.getMessageTurn() + "，直行" + Math.round(metres) + "米");
			}
		}
	}

	private static boolean sameFloor(NavigatePoint a, NavigatePoint b) {
		return a.getFloor() != null && a.getFloor().equals(b.getFloor());
	}

	private static double heading(NavigatePoint from, NavigatePoint to) {
		return Math.atan2(to.getY() - from.getY(), to.getX() - from.getX());
	}

	public List<NavigatePoint> getmNavigatePoints() {
		return mNavigatePoints;
	}

	public List<NavigatePoint> getKeyNavigatePoints() {
		return mKeyNavigatePoints;
	}

	@Override
	public void onDraw(Canvas c) {
		String floor = mMapView.getFloor();
		Path path = new Path();
		boolean drawing = false;
		for (int i = 0; i < mNavigatePoints.size(); i++) {
			NavigatePoint p = mNavigatePoints.get(i);
			// A point on another floor ends the current stretch, and the next point on this floor
			// starts a new one with moveTo.
			if (floor == null || !floor.equals(p.getFloor())) {
				drawing = false;
				continue;
			}
			Point s = mMapView.fromLocation(p.getX(), p.getY());
			if (drawing) {
				path.lineTo(s.getX(), s.getY());
			} else {
				path.moveTo(s.getX(), s.getY());
				drawing = true;
			}
		}
		// When no point is on the shown floor the path is empty and nothing is drawn.
		c.drawPath(path, mPaint);
	}

	@Override
	public boolean onTap(MotionEvent e) {
		return false;
	}

	@Override
	public void clearLayer() {
		setNavigatePoints(null);
	}

	@Override
	public void destroyLayer() {
	}

	@Override
	public boolean hasData() {
		return !mNavigatePoints.isEmpty();
	}
}

/*
 * Draws the compass bitmap as a 40dp square centred on (mX, mY). It is turned by the map's
 * rotation less the floor's own angle. Each draw reads the loaded floor map from the MapView's
 * config and draws nothing until both that map and the bitmap exist. The layer takes no taps,
 * reports no data and only frees its bitmap in destroyLayer.
 */
package com.jalbemex.frm.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.jalbemex.frm.drawmap.DrawMapInPolygon;
import com.jalbemex.frm.map.utils.DisplayUtil;
import com.jalbemex.frm.map.utils.MapUtils;

/**
 * The compass over the map: the "compass" drawable centred at (x, y) pixels, its top turned to
 * north as the map shows it (the building's angle and the map's turn).
 */
public class CompassLayer extends BaseMapLayer {

	private MapView mMapView;
	private Bitmap mCompass;
	private Paint mPaint;
	private int mX;
	private int mY;

	public CompassLayer(MapView mapView) {
		initLayer(mapView);
	}

	@Override
	public void initLayer(MapView mapView) {
		mMapView = mapView;
		mCompass = MapUtils.decodeBitmap(mapView.getContext(), "compass");
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		// The default centre is 40dp in from the top-left corner on both axes, which leaves a 20dp
		// margin around the 20dp half-size drawn in onDraw.
		mX = DisplayUtil.dip2px(mapView.getContext(), 40);
		mY = mX;
	}

	public void setX(int x) {
		mX = x;
	}

	public void setY(int y) {
		mY = y;
	}

	@Override
	public void onDraw(Canvas c) {
		DrawMapInPolygon drawMap = mMapView.mConfig.getDrawMap();
		if (mCompass == null || drawMap == null) {
			return;
		}
		// The destination square is always 2 * half wide, whatever the bitmap's own size. At
		// density 2, half is 40 px and the square runs from mX-40 to mX+40.
		int half = DisplayUtil.dip2px(mMapView.getContext(), 20);
		c.save();
		// The pivot is the compass centre, so the icon turns in place. The angles are radians and
		// the canvas wants degrees: mapangle 0.5 with a floor angle of 0 turns it about 28.6
		// degrees.
		c.rotate((float) Math.toDegrees(mMapView.mapangle - drawMap.getAngle()), mX, mY);
		c.drawBitmap(mCompass, null, new Rect(mX - half, mY - half, mX + half, mY + half), mPaint);
		c.restore();
	}

	@Override
	public boolean onTap(MotionEvent e) {
		return false;
	}

	@Override
	public void clearLayer() {
	}

	@Override
	public void destroyLayer() {
		// The isRecycled check lets destroyLayer run more than once without recycling the bitmap
		// twice.
		if (mCompass != null && !mCompass.isRecycled()) {
			mCompass.recycle();
		}
	}

	@Override
	public boolean hasData() {
		return false;
	}
}

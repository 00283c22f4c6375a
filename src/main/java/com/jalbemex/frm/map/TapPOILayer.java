/*
 * Turns a finished tap on the map into a selected POI and can draw a pin over it. onTap asks the
 * MapView for the shape under the finger and builds a POI from it. It stores the POI both here and
 * in mMapView.selectPoi and reports it to the listener. setpoiselest does the same for a POI
 * chosen elsewhere, and setPOI only selects. onDraw draws only after setDrawpin(true), and only
 * while the selected POI is on the floor now shown.
 */
package com.jalbemex.frm.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.jalbemex.frm.map.data.AbstractPOI;
import com.jalbemex.frm.map.data.POI;
import com.jalbemex.frm.map.data.Point;
import com.jalbemex.frm.map.utils.Constants;
import com.jalbemex.frm.map.utils.DisplayUtil;
import com.jalbemex.frm.map.utils.MapUtils;
import com.jalbemex.frm.vmap.Shape;

/**
 * The shop the user picks: a tap on a shop of the shown floor selects it (the map colours it) and
 * reports it, with its id, name, floor and centre in metres, to the OnPOISelectedListener. A pin
 * picked on the POILayer is drawn here, a little larger, over the other pins.
 */
public class TapPOILayer extends BaseMapLayer {

	public interface OnPOISelectedListener {
		void onPOISelected(AbstractPOI poi);
	}

	private MapView mMapView;
	private AbstractPOI mPOI;
	private boolean mDisableTap;
	private boolean mDrawpin;
	private Bitmap mPin;
	private OnPOISelectedListener mOnPOISelectedListener;

	public TapPOILayer(MapView mapView) {
		initLayer(mapView);
	}

	@Override
	public void initLayer(MapView mapView) {
		mMapView = mapView;
		// Null when the app has no drawable named pin, and then onDraw never draws.
		mPin = MapUtils.decodeBitmap(mapView.getContext(), "pin");
	}

	public void setOnPOISelectedListener(OnPOISelectedListener listener) {
		mOnPOISelectedListener = listener;
	}

	/**
	 * true: taps on shops are let through to the layers below.
	 */
	public void setDisableTap(boolean disable) {
		mDisableTap = disable;
	}

	public AbstractPOI getPOI() {
		return mPOI;
	}

	/**
	 * Selects the shop (null: none), without reporting it.
	 */
	public void setPOI(AbstractPOI poi) {
		mPOI = poi;
		mMapView.selectPoi = poi;
		// Clearing also turns the pin off, so after a clear a new selection shows no pin until
		// setDrawpin(true) is called again.
		if (poi == null) {
			mDrawpin = false;
		}
	}

	/**
	 * Selects a pin tapped on the POILayer and reports it.
	 */
	public void setpoiselest(POI poi) {
		setPOI(poi);
		if (mOnPOISelectedListener != null) {
			mOnPOISelectedListener.onPOISelected(poi);
		}
	}

	public void setDrawpin(boolean drawpin) {
		mDrawpin = drawpin;
	}

	@Override
	public boolean onTap(MotionEvent e) {
		// Only the finger-up event counts. Returning false lets the tap pass to other layers when
		// taps are off or no map is loaded.
		if (mDisableTap || e.getAction() != MotionEvent.ACTION_UP || mMapView.mConfig.getDrawMap() == null) {
			return false;
		}
		Shape shape = mMapView.getShapeAt(e.getX(), e.getY());
		if (shape == null) {
			// A tap on empty map clears the selection and still returns false.
			setPOI(null);
			return false;
		}
		// Shape coordinates are divided by 1000, so a shape at mX 12500 gives x 12.5.
		POI poi = new POI(shape.mId, shape.mName, mMapView.getBuildId(), mMapView.getFloor(),
				shape.mX / 1000.0f, shape.mY / 1000.0f);
		setPOI(poi);
		if (mOnPOISelectedListener != null) {
			mOnPOISelectedListener.onPOISelected(poi);
		}
		return true;
	}

	@Override
	public void onDraw(Canvas c) {
		if (!mDrawpin || mPOI == null || mPin == null || !mPOI.getFloor().equals(mMapView.getFloor())) {
			return;
		}
		Point p = mMapView.fromLocation(mPOI.getX(), mPOI.getY());
		// The pin is 1.2 times the icon size and anchored by its bottom centre. At a width of 40
		// px it spans x-20 to x+20 and y-40 to y, so its tip sits on the POI.
		int width = (int) (DisplayUtil.dip2px(mMapView.getContext(), Constants.ICONWIDTH) * 1.2f);
		c.drawBitmap(mPin, null, new Rect((int) p.getX() - width / 2, (int) p.getY() - width, (int) p.getX() + width / 2,
				(int) p.getY()), null);
	}

	@Override
	public void clearLayer() {
		setPOI(null);
	}

	@Override
	public void destroyLayer() {
		if (mPin != null && !mPin.isRecycled()) {
			mPin.recycle();
		}
	}

	@Override
	public boolean hasData() {
		return mPOI != null;
	}
}

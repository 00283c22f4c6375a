/*
 * Keeps a list of POIs, draws a pin bitmap for each of them on the map, and turns a tap on a pin
 * into a selection on the tap layer. setPOIs stores the list and, when the draw map has sorted
 * shapes, moves each POI on the current floor to the position of its matching shape. mCenter marks
 * the POI the tap layer draws, and draw2D skips that one while the tap layer holds a POI with the
 * same id. calculatePinRect is shared by drawing and hit testing, so both agree on where a pin is.
 */
package com.jalbemex.frm.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.jalbemex.frm.map.data.AbstractPOI;
import com.jalbemex.frm.map.data.Location;
import com.jalbemex.frm.map.data.POI;
import com.jalbemex.frm.map.data.Point;
import com.jalbemex.frm.map.utils.Constants;
import com.jalbemex.frm.map.utils.DisplayUtil;
import com.jalbemex.frm.map.utils.MapUtils;
import com.jalbemex.frm.map.utils.ResourceUtil;

import java.util.ArrayList;

public class POILayer extends BaseMapLayer {

	private MapView mMapView;
	private Paint mPaint;
	private ArrayList<POI> mPOIs;
	private Bitmap mPin;
	/**
	 * Index into mPOIs of the selected POI, set by setPOIs or by a tap.
	 */
	private int mCenter;

	public POILayer(MapView map) {
		initLayer(map);
	}

	public void setPOIs(ArrayList<POI> pois, int center) {
		// Asks for labels again on the next frame, since the POIs changed.
		mMapView.getMainLayer().mGetlabels=true;
		mPOIs = pois;
		if (mMapView.mConfig.getDrawMap() != null && mMapView.mConfig.getDrawMap().mShapesSort != null) {
			resetPoiCrood();
		}
		mCenter = center;
	}

	public ArrayList<POI> getPOIs() {
		return mPOIs;
	}

	@Override
	public void initLayer(MapView map) {
		mMapView = map;
		mPaint = new Paint();
		mPaint.setColor(Color.rgb(140, 97, 63));
		mPaint.setAntiAlias(true);

		mPin = MapUtils.decodeBitmap(map.getContext(), ResourceUtil.getDrawableId(map.getContext(), "pin"));
		// Text size is a quarter of the pin height; a 96 px pin gives 24 px text.
		mPaint.setTextSize((float) (mPin.getHeight() / 4));
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * For each POI on the current floor, finds the first named shape whose id equals the POI
	 * number, copies that shape's mX and mY divided by 1000 into the POI, and sets the shape's
	 * level to -1; for example, mX 125000 becomes x 125.0. A POI with no match keeps its
	 * coordinates.
	 */
	public void resetPoiCrood() {
		if (mPOIs != null) {
			int poiCount = mPOIs.size();
			for (int i = 0; i < poiCount; i++) {
				if (mMapView.mConfig.getFloor().equals(mPOIs.get(i).getFloor())) {
					if (mPOIs.get(i) != null) {
						for (int j = 0; j < mMapView.mConfig.getDrawMap().mShapesSort.length; j++) {
							if (mMapView.mConfig.getDrawMap().mShapesSort[j] != null) {
								if (mMapView.mConfig.getDrawMap().mShapesSort[j].mName != null && !mMapView.mConfig.getDrawMap().mShapesSort[j].mName.equals("")) {
									if (mMapView.mConfig.getDrawMap().mShapesSort[j].mId == mPOIs.get(i).getNumber()) {
										mMapView.mConfig.getDrawMap().mShapesSort[j].mLevel = -1;
										mPOIs.get(i).setX(mMapView.mConfig.getDrawMap().mShapesSort[j].mX / 1000.0f);
										mPOIs.get(i).setY(mMapView.mConfig.getDrawMap().mShapesSort[j].mY / 1000.0f);
										break;
									}
								}
							}
						}
					}
				}

			}
		}
	}

	@Override
	public void onDraw(Canvas c) {
		if (mPOIs == null || mPOIs.size() == 0) {
			return;
		}

		draw2D(c);
	}

	private void draw2D(Canvas c) {
		int poiCount = mPOIs.size();
		for (int i = 0; i < poiCount; i++) {
			AbstractPOI poi = mPOIs.get(i);

			AbstractPOI tapPOI = mMapView.getTapPOILayer().getPOI();
			if (i == mCenter && tapPOI != null && tapPOI.getId() == poi.getId()) {
				continue;
			}
			// With mapType 3 pins are drawn for every floor; otherwise only POIs on the current
			// floor get a pin.
			if (mMapView.mapType == 3) {
				Rect pinRect = new Rect();
				calculatePinRect(poi, pinRect);
				c.drawBitmap(mPin, null, pinRect, null);
			} else {
				if (mMapView.mConfig.getFloor().equals(poi.getFloor())) {
					Rect pinRect = new Rect();
					calculatePinRect(poi, pinRect);
					c.drawBitmap(mPin, null, pinRect, null);
				}
			}

		}
	}

	@Override
	public void destroyLayer() {
		if (mPin != null && !mPin.isRecycled()) {
			mPin.recycle();
		}
	}

	/**
	 * Only ACTION_UP counts. The first POI on the current floor whose pin box holds the touch
	 * becomes mCenter and is handed to the tap layer to draw; this test checks the floor even when
	 * mapType is 3.
	 */
	@Override
	public boolean onTap(MotionEvent event) {
		boolean mTapable = false;

		Point point = new Point(event.getX(), event.getY());
		if (mPOIs == null || mPOIs.size() == 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int poiCount = mPOIs.size();
			for (int i = 0; i < poiCount; i++) {
				POI poi = mPOIs.get(i);
				if (poi.getFloor().equals(mMapView.mConfig.getFloor())) {
					Rect pinRect = new Rect();
					calculatePinRect(poi, pinRect);
					if (pinRect.contains((int) point.getX(), (int) point.getY())) {
						mTapable = true;
						mCenter = i;
						mMapView.getTapPOILayer().setpoiselest(mPOIs.get(mCenter));
						mMapView.getTapPOILayer().setDrawpin(true);
						break;
					}
				}
			}
		}

		return mTapable;
	}

	/**
	 * Builds a square box, ICONWIDTH dp on each side, whose bottom centre sits on the POI's screen
	 * point; a point at (300, 500) with a width of 40 px gives left 280, top 460, right 320,
	 * bottom 500. With mapType 3 the y comes from floorMap, keyed by the floor string with its
	 * dots removed.
	 */
	private void calculatePinRect(AbstractPOI poi, Rect pinRect) {
		Location location = null;
		if (mMapView.mapType != 3) {
			
			location = new Location(poi.getX(), poi.getY());
		} else {
			
			location = new Location(poi.getX(), mMapView.floorMap.get(poi.getFloor().replace(".", "")));
		}

		Point p = mMapView.fromLocation(location);
		int width = DisplayUtil.dip2px(mMapView.getContext(), Constants.ICONWIDTH);

		pinRect.left = (int) (p.getX() - width / 2);
		pinRect.top = (int) (p.getY() - width);
		pinRect.right = (int) (p.getX() + width / 2);
		pinRect.bottom = (int) (p.getY());
	}

	/**
	 * Empties the stored list in place; since setPOIs keeps the caller's own list, that list is
	 * emptied too.
	 */
	@Override
	public void clearLayer() {
		if (mPOIs != null) {
			mPOIs.clear();
			mMapView.getMainLayer().mGetlabels=true;
		}
	}

	@Override
	public boolean hasData() {
		return (mPOIs != null && mPOIs.size() != 0);
	}

}

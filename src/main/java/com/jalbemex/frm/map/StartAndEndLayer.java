/*
 * Draws the start and end markers of a navigation route on a MapView and tells a listener to start
 * navigation once both ends are set. In map type 3, both markers are drawn whatever the current
 * floor, with their vertical position taken from floorMap. In other map types, each marker is
 * drawn only on its own floor.
 */
package com.jalbemex.frm.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.MotionEvent;

import com.jalbemex.frm.map.data.AbstractPOI;
import com.jalbemex.frm.map.data.Location;
import com.jalbemex.frm.map.data.Point;
import com.jalbemex.frm.map.utils.MapUtils;
import com.jalbemex.frm.map.utils.ResourceUtil;

/**
 * 导航时地图显示起点和终点位置，用于水平模式和立体模式
 * 
 */

public class StartAndEndLayer extends BaseMapLayer {
	// 导航起点
	private AbstractPOI mStart;
	// 导航终点
	private AbstractPOI mEnd;
	private MapView mMapView;

	private Paint mPaint;
	private Rect mPopuprect;

	/** 导航起点标注图片 */
	private Bitmap startBitmap;
	/** 导航终点标注图片 */
	private Bitmap endBitmap;
	/**
	 * 绘制导航点弹出框
	 */
	private NinePatchDrawable mPopupDrawable;

	public StartAndEndLayer(MapView mapview) {
		initLayer(mapview);
	}

	/**
	 * 设置导航起点
	 * 
	 * @param poi
	 */
	public void setstart(AbstractPOI poi) {
		// Setting either end to a point while the other is set fires StartNavigate again, even when
		// the value did not change.
		mStart = poi;
		// 开始导航时，如果起点和终点都已设置，则开始进行导航
		if (mStart != null && mEnd != null && mStartNavigateListener != null) {
			// Called synchronously inside the setter, so the listener already sees both points
			// stored.
			mStartNavigateListener.StartNavigate();
		}
	}

	/**
	 * 设置导航终点，开始导航
	 * 
	 * @param poi
	 */
	public void setend(AbstractPOI poi) {
		mEnd = poi;
		// 开始导航时，如果起点和终点都已设置，则开始进行导航
		if (mEnd != null && mStart != null && mStartNavigateListener != null) {
			mStartNavigateListener.StartNavigate();
		}
	}

	public AbstractPOI getStartPoi() {
		return mStart;
	}

	public AbstractPOI getEndPoi() {
		return mEnd;
	}

	@Override
	public void initLayer(MapView mapview) {
		mMapView = mapview;
		mPaint = new Paint();
		mPaint.setColor(Color.BLACK);// 字体颜色
		mPaint.setTextAlign(Paint.Align.CENTER);// 字体位置
		mPaint.setTextSize(18f);// 字体大小

		startBitmap = MapUtils.decodeBitmap(mMapView.getContext(), ResourceUtil.getDrawableId(mMapView.getContext(),
				"icon_nav_start"));
		endBitmap = MapUtils.decodeBitmap(mMapView.getContext(), ResourceUtil.getDrawableId(mMapView.getContext(),
				"icon_nav_end"));

	}

	@Override
	public void onDraw(Canvas canvas) {
		// Type 3 applies no floor filter; instead, calculatePinRect maps each point's floor to a y
		// value through floorMap.
		if (mMapView.mapType == 3) {// 立体地图
			if (mStart != null) { // 显示导航起点
				Rect pinRect = new Rect();
				calculatePinRect(mStart, pinRect);

				canvas.drawBitmap(startBitmap, null, pinRect, null);
			}

			if (mEnd != null) { // 显示导航终点
				Rect pinRect = new Rect();
				calculatePinRect(mEnd, pinRect);

				canvas.drawBitmap(endBitmap, null, pinRect, null);
			}
		} else {// 平面地图
			// Flat maps draw a marker only when its floor equals the map's current floor.
			if (mStart != null && mMapView.getFloor().equals(mStart.getFloor())) { // 显示导航起点
				Rect pinRect = new Rect();
				calculatePinRect(mStart, pinRect);

				canvas.drawBitmap(startBitmap, null, pinRect, null);
			}

			if (mEnd != null && mMapView.getFloor().equals(mEnd.getFloor())) { // 显示导航终点
				Rect pinRect = new Rect();
				calculatePinRect(mEnd, pinRect);

				canvas.drawBitmap(endBitmap, null, pinRect, null);
			}
		}
	}

	@Override
	public void destroyLayer() {
		// Drawing a recycled bitmap throws, so onDraw must not run on this layer after this call.
		if (startBitmap != null && !startBitmap.isRecycled()) {
			startBitmap.recycle();
		}
		if (endBitmap != null && !endBitmap.isRecycled()) {
			endBitmap.recycle();
		}
	}

	@Override
	public boolean onTap(MotionEvent e) {
		return false;
	}

	/**
	 * Anchors the marker's bottom edge at the projected point and uses half the bitmap's width.
	 * For example, a 40 x 60 bitmap at screen point (100, 200) gives left 90, top 170, right 110
	 * and bottom 200. Both markers are sized from endBitmap.
	 */
	private void calculatePinRect(AbstractPOI poi, Rect pinRect) {
		Location loc;
		if (mMapView.mapType == 3) {
			// Dots are removed from the floor name to form the floorMap key; x is kept, and y
			// comes from that floor's entry.
			loc = new Location(poi.getX(), mMapView.floorMap.get(poi.getFloor().replace(".", "")));
		} else {
			loc = new Location(poi.getX(), poi.getY());
		}
		Point p = mMapView.fromLocation(loc);
		int width = endBitmap.getWidth();
		int height = endBitmap.getHeight();
		pinRect.left = (int) (p.getX() - width / 4);
		pinRect.top = (int) (p.getY() - height / 2);
		pinRect.right = (int) (p.getX() + width / 4);
		pinRect.bottom = (int) (p.getY());
	}

	public void setOnStartNavigateListener(OnStartNavigateListener listener) {
		this.mStartNavigateListener = listener;
	}
	/**
	 * 开始导航事件回调
	 * 
	 * 
	 */
	public interface OnStartNavigateListener {
		public void StartNavigate();
	}

	private OnStartNavigateListener mStartNavigateListener;

	@Override
	public void clearLayer() {
		// Clears both ends without notifying the listener.
		mStart = null;
		mEnd = null;
	}

	@Override
	public boolean hasData() {
		// Always reports no data, even when a start or end is set.
		return false;
	}
}

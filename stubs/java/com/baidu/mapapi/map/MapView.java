/*
 * Stand-in for the Baidu map SDK's MapView: a plain ViewGroup, no tiles. Its children are, in order, the
 * map surface (a background with a faint grid, the markers as dots, the my-location dot with its
 * accuracy circle), a logo, and ZoomControls that zoom the map; a shown info window is added as a
 * further child placed over its position. Taps on the surface go to BaiduMap's click listeners.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.SDKInitializer;

public class MapView extends FrameLayout {
	private final BaiduMap mMap;
	private final Surface mSurface;
	private View mInfoView;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (SDKInitializer.getContext() == null) {
			throw new IllegalStateException("call SDKInitializer.initialize(context) before making a MapView");
		}
		mMap = new BaiduMap(this);
		mSurface = new Surface(context);
		addView(mSurface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		TextView logo = new TextView(context);
		logo.setText("map");
		logo.setTextColor(Color.GRAY);
		addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.LEFT));

		ZoomControls zoom = new ZoomControls(context);
		zoom.setOnZoomInClickListener(v -> mMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mMap.zoom + 1)));
		zoom.setOnZoomOutClickListener(v -> mMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mMap.zoom - 1)));
		addView(zoom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/** Nothing runs in the background here, so pausing and resuming change nothing. */
	public void onPause() {
	}

	public void onResume() {
	}

	/** Drops the overlays, info window and my-location data. */
	public void onDestroy() {
		mMap.clear();
	}

	void invalidateMap() {
		mSurface.invalidate();
	}

	void showInfoView(View view) {
		mInfoView = view;
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	void removeInfoView(View view) {
		if (mInfoView == view) {
			mInfoView = null;
		}
		removeView(view);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mInfoView != null && mMap.infoWindow != null) {
			Point p = mMap.getProjection().toScreenLocation(mMap.infoWindow.position);
			int w = mInfoView.getMeasuredWidth(), h = mInfoView.getMeasuredHeight();
			mInfoView.layout(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
		}
	}

	private class Surface extends View {
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float mDensity;

		Surface(Context context) {
			super(context);
			mDensity = context.getResources().getDisplayMetrics().density;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
			float step = 48 * mDensity;
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(1);
			mPaint.setColor(Color.rgb(0xDD, 0xD8, 0xCE));
			for (float x = step; x < getWidth(); x += step) {
				canvas.drawLine(x, 0, x, getHeight(), mPaint);
			}
			for (float y = step; y < getHeight(); y += step) {
				canvas.drawLine(0, y, getWidth(), y, mPaint);
			}
			Projection projection = mMap.getProjection();
			mPaint.setStyle(Paint.Style.FILL);
			for (Overlay o : mMap.overlays) {
				if (o instanceof Marker) {
					Point p = projection.toScreenLocation(((Marker) o).getPosition());
					mPaint.setColor(Color.WHITE);
					canvas.drawCircle(p.x, p.y, 7 * mDensity, mPaint);
					mPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
					canvas.drawCircle(p.x, p.y, 5 * mDensity, mPaint);
				}
			}
			MyLocationData me = mMap.myLocation;
			if (mMap.myLocationEnabled && me != null) {
				Point p = projection.toScreenLocation(new com.baidu.mapapi.model.LatLng(me.latitude, me.longitude));
				mPaint.setColor(Color.argb(0x40, 0x1E, 0x88, 0xE5));
				canvas.drawCircle(p.x, p.y, Math.max(projection.metersToPixels(me.accuracy), 8 * mDensity), mPaint);
				mPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
				canvas.drawCircle(p.x, p.y, 5 * mDensity, mPaint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				mMap.tap(event.getX(), event.getY(), 16 * mDensity);
				performClick();
			}
			return true;
		}
	}
}

/*
 * Stand-in for the Baidu map SDK's BaiduMap: the state behind a MapView. It keeps the overlays (markers),
 * the shown info window, the map status (centre and zoom), the my-location data, and calls the click
 * listeners when the MapView is tapped. No tiles, no animation: status changes apply at once.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	static final float MIN_ZOOM = 3, MAX_ZOOM = 21;

	private final MapView mView;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	LatLng center = new LatLng(39.915, 116.404);
	float zoom = 12;
	boolean myLocationEnabled;
	MyLocationData myLocation;
	InfoWindow infoWindow;
	private OnMapClickListener mMapClickListener;
	private OnMarkerClickListener mMarkerClickListener;

	BaiduMap(MapView view) {
		mView = view;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		changed();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		changed();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.zoom != null) {
			zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
		}
		if (update.target != null) {
			center = update.target;
		}
		changed();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** Adds the overlay (a Marker for MarkerOptions) above those of lower zIndex. */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		int i = overlays.size();
		while (i > 0 && overlays.get(i - 1).zIndex > overlay.zIndex) {
			i--;
		}
		overlays.add(i, overlay);
		changed();
		return overlay;
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		mView.showInfoView(window.view);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mView.removeInfoView(infoWindow.view);
			infoWindow = null;
		}
	}

	public Projection getProjection() {
		return new Projection(center, zoom, mView.getWidth(), mView.getHeight());
	}

	void clear() {
		hideInfoWindow();
		overlays.clear();
		myLocation = null;
		changed();
	}

	void changed() {
		if (infoWindow != null) {
			mView.requestLayout();
		}
		mView.invalidateMap();
	}

	/** A tap at view pixels (x, y): the topmost marker within slop of it, else the map point. */
	void tap(float x, float y, float slop) {
		Projection projection = getProjection();
		for (int i = overlays.size() - 1; i >= 0; i--) {
			Overlay o = overlays.get(i);
			if (o instanceof Marker) {
				android.graphics.Point p = projection.toScreenLocation(((Marker) o).getPosition());
				if (Math.hypot(p.x - x, p.y - y) <= slop) {
					if (mMarkerClickListener != null) {
						mMarkerClickListener.onMarkerClick((Marker) o);
					}
					return;
				}
			}
		}
		if (mMapClickListener != null) {
			mMapClickListener.onMapClick(projection.fromScreenLocation(
					new android.graphics.Point(Math.round(x), Math.round(y))));
		}
	}
}

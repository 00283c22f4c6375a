/*
 * Acts as the root layer: it owns the surface holder and a list of child layers, draws whole
 * frames onto the surface, and routes taps to the children. A tap goes to the listener registered
 * in initLayer, which offers it to the children; the first child that accepts it stops fling,
 * marks a redraw and triggers onDraw. onDraw locks the surface canvas, fills the background, lets
 * the draw map lay out shapes and labels, and then draws the children, the compass, the location
 * and the floor in that order. setSurfaceHolder has to run before the first onDraw, because onDraw
 * locks through that holder.
 */
package com.jalbemex.frm.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.jalbemex.frm.map.utils.Config;
import com.jalbemex.frm.map.utils.Constants;

import java.io.IOException;
import java.util.ArrayList;

public class MapLayer extends BaseMapLayer {
	private MapView mMapView;
	private SurfaceHolder mSurfaceHolder;
	private ArrayList<BaseMapLayer> mMapLayers;
	private Paint mBitmapPaint;
	private boolean isMove;
	private Bitmap mBitmap;
	private int moveX;
	private int moveY;
	/**
	 * Area locked instead of the whole surface when misdirty is true.
	 */
	protected Rect dirty = new Rect();
	public boolean misdirty= false;
	/**
	 * Passed to drawLabels on every frame; POILayer sets it back to true whenever its POIs change
	 * or are cleared.
	 */
	public boolean mGetlabels=true;
	private boolean getBitmap = true;
	/**
	 * Centre and scale of the last frame whose shapes and labels were drawn; they start at
	 * Float.MAX_VALUE before any frame.
	 */
	private float oldx = Float.MAX_VALUE;
	private float oldy = Float.MAX_VALUE;
	private float oldscale = Float.MAX_VALUE;
	/**
	 * Selects the corner drawlogo uses: 0 top right, 1 top left, 2 bottom right lifted by five
	 * density units, 3 bottom left; any other value leaves the rectangle empty.
	 */
	protected int mLogoPosition = 0;

	public void setMove(boolean isMove) {
		this.isMove = isMove;
	}

	public void setMoveX(int moveX) {
		this.moveX = moveX;
	}

	public void setMoveY(int moveY) {
		this.moveY = moveY;
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public SurfaceHolder getmSurfaceHolder() {
		return mSurfaceHolder;
	}

	public MapLayer(MapView map) {
		initLayer(map);
	}

	@Override
	public void initLayer(MapView map) {
		mMapView = map;
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		mMapLayers = new ArrayList<BaseMapLayer>();
		mLogoPosition = 0;
		// The starting scale is the larger of the build-to-view height and width ratios, converted
		// by MAP_DPI / MAP_IC_M, so the larger extent decides the fit; for a 2000 by 1000 build in
		// a 1000 by 1000 view the ratio used is 2.
		mMapView.setscaleNorefresh(Math.max(mMapView.mConfig.getBuildHeight() / mMapView.getViewHeight(), mMapView.mConfig.getBuildWidth() / mMapView.getViewWidth()) / Constants.MAP_IC_M * Constants.MAP_DPI);
		mMapView.setOnTapListener(new MapView.OnTapListener() {

			@Override
			public boolean onTap(MotionEvent event) {
				if (mMapLayers != null) {
					boolean mTapable = false;
					// Walks from the last-added layer back to the first, so a layer added later
					// wins where hit areas overlap.
					for (int i = mMapLayers.size() - 1; i > -1; i--) {
						if (mMapLayers.get(i).onTap(event)) {
							mTapable = true;
							mMapView.setfling(false);
							mMapView.redraw=true;
							break;
						}
					}
					if (mTapable) {
						if (null != mMapView.mOnMapModeChangedListener) {
							mMapView.mOnMapModeChangedListener.onMapModeChanged();
						}
						mMapView.mInRotateMode = false;
					    // Redraws at once; because null is passed, there is no caller canvas to
					    // hand back if locking fails.
					    onDraw(null);
					}
					return mTapable;
				} else {
					return false;
				}

			}
		});
	}

	@Override
	public void onDraw(Canvas c) {
		Canvas cs = c;
		try {
			if(!misdirty){
				cs =  mSurfaceHolder.lockCanvas(null);
			}else{
				cs =  mSurfaceHolder.lockCanvas(dirty);
			}
			// lockCanvas gives null when the surface is not ready, and then there is nothing to
			// post.
			if (cs == null) {
				return;
			}
		} catch (Exception e) {
			// Nothing was locked here; only a canvas the caller passed in is handed back.
			if (c != null)
				mSurfaceHolder.unlockCanvasAndPost(c);
			return;
		}
		if (mMapView.mapType == 3) {
			cs.drawColor(0xfff2f9fc);
		} else {
			cs.drawColor(0xfff2f2f2);
		}

		if (mMapView.mConfig.getDrawMap() != null) {
			float x = mMapView.getCenter().getX();
			float y = mMapView.getCenter().getY();
			try {
				getBitmap = true;
				// The view scale is multiplied by MAP_IC_M and divided by MAP_DPI, which undoes
				// the conversion made in initLayer, before it is handed to the draw map.
				mMapView.mConfig.getDrawMap().init(x, y, mMapView.getScale() * Constants.MAP_IC_M / Constants.MAP_DPI, mMapView.getWidth(), mMapView.getHeight(),mMapView.selectPoi);
				mMapView.mConfig.getDrawMap().drawShape(cs);
				mMapView.mConfig.getDrawMap().drawLabels(cs, mMapView.getContext(),mGetlabels,mMapView);

				// These are only reached when shape and label drawing threw nothing.
				oldx = x;
				oldy = y;
				oldscale = mMapView.getScale();

				// Ordinary layers go first, then the compass and location above them, and the
				// floor is drawn last, on top of everything.
				drawLayers(cs);
				drawCompass(cs);
				drawLocation(cs);
				mMapView.mConfig.getDrawMap().drawFloor(cs);

			} catch (Exception e) {
				// A failure part-way through is printed, and the frame is still posted with
				// whatever was already drawn.
				e.printStackTrace();
			}
		}
		// Posted with or without a map, so the locked canvas is always given back.
		mSurfaceHolder.unlockCanvasAndPost(cs);
	}

	/**
	 * Draws only the first visible LocationLayer; hidden ones are passed over and the search goes
	 * on.
	 */
	private void drawLocation(Canvas c) {
		for (int i = 0; i < mMapLayers.size(); i++) {
			BaseMapLayer layer = mMapLayers.get(i);
			if (layer instanceof LocationLayer) {
				if (layer.isVisible()) {
					layer.onDraw(c);
					break;
				}
			}
		}
	}

	/**
	 * Same rule as drawLocation, but for the first visible CompassLayer.
	 */
	private void drawCompass(Canvas c) {
		for (int i = 0; i < mMapLayers.size(); i++) {
			BaseMapLayer layer = mMapLayers.get(i);
			if (layer instanceof CompassLayer) {
				if (layer.isVisible()) {
					layer.onDraw(c);
					break;
				}
			}
		}
	}

	/**
	 * Decodes logo.png from assets on every call and draws it at alpha 180 of 255 into a 124 by 24
	 * pixel box; for case 0 with a 1080 px wide view the box is left 956, top 0, right 1080,
	 * bottom 24.
	 */
	private void drawlogo(Canvas c) {

		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeStream(XunluMap.getContext().getAssets().open("logo.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		Rect iconrect = new Rect();

		switch (mLogoPosition) {
		case 0:

			iconrect.left = mMapView.getViewWidth() - 124;
			iconrect.top = 0;
			iconrect.right = mMapView.getViewWidth();
			iconrect.bottom = 24;
			break;
		case 1:
			iconrect.left = 0;
			iconrect.top = 0;
			iconrect.right = 124;
			iconrect.bottom = 24;
			break;
		case 2:

			iconrect.left = mMapView.getViewWidth() - 124;
			// With a view height of 1920 and density 3, the box runs from top 1881 to bottom 1905,
			// five density units above the bottom edge.
			iconrect.top = (int) (mMapView.getViewHeight() - 24 - Config.getInstance().getDensity() * 5);
			iconrect.right = mMapView.getViewWidth();
			iconrect.bottom = (int) (mMapView.getViewHeight() - Config.getInstance().getDensity() * 5);
			break;
		case 3:
			iconrect.left = 0;
			iconrect.top = mMapView.getViewHeight() - 24;
			iconrect.right = 124;
			iconrect.bottom = mMapView.getViewHeight();
			break;
		default:
			break;
		}
		Paint mPaint = new Paint();
		mPaint.setAlpha(180);
		c.drawBitmap(bmp, null, iconrect, mPaint);

	}

	/**
	 * Rejects a layer whose class simple name matches one already held, so each layer class
	 * appears at most once and keeps its first position; a rejected layer is dropped without
	 * notice.
	 */
	public void addLayer(BaseMapLayer layer) {
		boolean flag = true;
		for (int i = 0; i < mMapLayers.size(); i++) {
			if (layer.getClass().getSimpleName().equals(mMapLayers.get(i).getClass().getSimpleName())) {
				flag = false;
				break;
			}

		}
		if (flag) {
			mMapLayers.add(layer);
		}
	}

	/**
	 * Visible layers are drawn in list order, with later entries over earlier ones; location and
	 * compass layers are left to their own passes so they end up on top.
	 */
	private void drawLayers(Canvas c) {
		int layerSize = mMapLayers.size();
		for (int i = 0; i < layerSize; i++) {
			if (!(mMapLayers.get(i) instanceof LocationLayer) && !(mMapLayers.get(i) instanceof CompassLayer)) {
				if (mMapLayers.get(i).isVisible()) {
					mMapLayers.get(i).onDraw(c);
				}
			}
		}
	}

	public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
		mSurfaceHolder = surfaceHolder;
	}

	/**
	 * Frees this layer's bitmap and asks each child to destroy itself; the list itself is kept.
	 */
	@Override
	public void destroyLayer() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}

		int layerSize = mMapLayers.size();
		for (int i = 0; i < layerSize; i++) {
			mMapLayers.get(i).destroyLayer();
		}
	}

	/**
	 * Drops the selected POI from both the draw map and the view, clears each child, and then asks
	 * the view for a refresh.
	 */
	@Override
	public void clearLayer() {
		if (null != mMapView.mConfig && null != mMapView.mConfig.getDrawMap()) {
			mMapView.mConfig.getDrawMap().setmSelectPoi(null);
		}
		
		mMapView.selectPoi = null;
		int layerSize = mMapLayers.size();
		for (int i = 0; i < layerSize; i++) {
			mMapLayers.get(i).clearLayer();
		}
		mMapView.refreshMap();
	}

	/**
	 * Taps reach the children through the listener set in initLayer, so this layer never claims
	 * one itself.
	 */
	@Override
	public boolean onTap(MotionEvent event) {
		return false;
	}

	/**
	 * True as soon as any child reports data; false for an empty list.
	 */
	@Override
	public boolean hasData() {
		boolean ret = false;
		int layerSize = mMapLayers.size();
		for (int i = 0; i < layerSize; i++) {
			if (mMapLayers.get(i).hasData()) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Removes the children without destroying them; afterwards every getter returns null and no
	 * child handles taps.
	 */
	public void clearLayers() {
		if (mMapLayers != null) {
			mMapLayers.clear();
		}
	}

	/**
	 * Returns the first layer in list order that is an instance of the type, or null if there is
	 * none; the getters below work the same way for their own types.
	 */
	public TapPOILayer getTapPOILayer() {
		TapPOILayer tapPOILayer = null;
		if (mMapLayers == null || mMapLayers.size() == 0) {
			return null;
		} else {
			int layerCount = mMapLayers.size();
			for (int i = 0; i < layerCount; i++) {
				BaseMapLayer mapLayer = mMapLayers.get(i);
				if (mapLayer instanceof TapPOILayer) {
					tapPOILayer = (TapPOILayer) mapLayer;
					break;
				}
			}
		}
		return tapPOILayer;
	}

	public POILayer getPOILayer() {
		POILayer poiLayer = null;
		if (mMapLayers == null || mMapLayers.size() == 0) {
			return null;
		} else {
			int layerCount = mMapLayers.size();
			for (int i = 0; i < layerCount; i++) {
				BaseMapLayer mapLayer = mMapLayers.get(i);
				if (mapLayer instanceof POILayer) {
					poiLayer = (POILayer) mapLayer;
					break;
				}
			}
		}
		return poiLayer;
	}

	public CouponLayer getCouponLayer() {
		CouponLayer couponLayer = null;
		if (mMapLayers == null || mMapLayers.size() == 0) {
			return null;
		} else {
			int layerCount = mMapLayers.size();
			for (int i = 0; i < layerCount; i++) {
				BaseMapLayer mapLayer = mMapLayers.get(i);
				if (mapLayer instanceof CouponLayer) {
					couponLayer = (CouponLayer) mapLayer;
					break;
				}
			}
		}
		return couponLayer;
	}

	public BeanMapLayer getBeanMapLayer() {
		BeanMapLayer beanMapLayer = null;
		if (mMapLayers == null || mMapLayers.size() == 0) {
			return null;
		} else {
			int layerCount = mMapLayers.size();
			for (int i = 0; i < layerCount; i++) {
				BaseMapLayer mapLayer = mMapLayers.get(i);
				if (mapLayer instanceof BeanMapLayer) {
					beanMapLayer = (BeanMapLayer) mapLayer;
					break;
				}
			}
		}
		return beanMapLayer;
	}

	public LocationLayer getLocationLayer() {
		LocationLayer locationLayer = null;
		if (mMapLayers == null || mMapLayers.size() == 0) {
			return null;
		} else {
			int layerCount = mMapLayers.size();
			for (int i = 0; i < layerCount; i++) {
				BaseMapLayer mapLayer = mMapLayers.get(i);
				if (mapLayer instanceof LocationLayer) {
					locationLayer = (LocationLayer) mapLayer;
					break;
				}
			}
		}
		return locationLayer;
	}

	public PinLayer getPinLayer() {
		PinLayer pinLayer = null;
		if (mMapLayers == null || mMapLayers.size() == 0) {
			return null;
		} else {
			int layerCount = mMapLayers.size();
			for (int i = 0; i < layerCount; i++) {
				BaseMapLayer mapLayer = mMapLayers.get(i);
				if (mapLayer instanceof PinLayer) {
					pinLayer = (PinLayer) mapLayer;
					break;
				}
			}
		}
		return pinLayer;
	}

	/**
	 * Like hasData, but POI and coupon layers are ignored, so results held only by those two do
	 * not call for a clear.
	 */
	public boolean needToClear() {
		boolean needtoClear = false;
		for (int i = 0; i < mMapLayers.size(); i++) {
			if (!(mMapLayers.get(i) instanceof POILayer) && !(mMapLayers.get(i) instanceof CouponLayer)) {
				if (mMapLayers.get(i).hasData()) {
					needtoClear = true;
					break;
				}
			}
		}
		return needtoClear;
	}

	public CardLayer getCardLayer() {
		CardLayer cardLayer = null;
		if (mMapLayers == null || mMapLayers.size() == 0) {
			return null;
		} else {
			int layerCount = mMapLayers.size();
			for (int i = 0; i < layerCount; i++) {
				BaseMapLayer mapLayer = mMapLayers.get(i);
				if (mapLayer instanceof CardLayer) {
					cardLayer = (CardLayer) mapLayer;
					break;
				}
			}
		}
		return cardLayer;
	}

}

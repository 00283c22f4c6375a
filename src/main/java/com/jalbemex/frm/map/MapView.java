/*
 * Puts a floor map on a SurfaceView and keeps the view state: the centre in metres, the scale and
 * mapangle. initMapConfig selects the floor and either parses its cached file or starts a download
 * that re-enters initMapConfig on the UI thread when it finishes. fromLocation and fromPixels
 * convert between map and screen using that state, while touch gestures, sensor headings and
 * location updates change it. Every change ends in refreshMap, which runs the main layer's draw on
 * the UI thread into an offscreen bitmap through MapSurfaceHolder; onDraw and the real surface
 * both show that bitmap. setMainLayer must come first, because the overlay layers are added
 * through the main layer.
 */
package com.jalbemex.frm.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.jalbemex.frm.drawmap.DrawMapInPolygon;
import com.jalbemex.frm.map.data.AbstractPOI;
import com.jalbemex.frm.map.data.Location;
import com.jalbemex.frm.map.data.Point;
import com.jalbemex.frm.map.filedown.DownImap;
import com.jalbemex.frm.map.utils.Config;
import com.jalbemex.frm.map.utils.Constants;
import com.jalbemex.frm.map.utils.Handlerlist;
import com.jalbemex.frm.map.utils.MD5Util;
import com.jalbemex.frm.map.utils.MapUtils;
import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.vmap.Shape;

import java.util.HashMap;
import java.util.Map;

/**
 * The indoor map: shows one floor of a building (its .imap file under Constants.MAP_PATH, fetched
 * from the map service when missing) through the main MapLayer and its overlay layers.
 *
 * Positions are metres (x east, y south of the map's top edge); scale is the map scale at 96
 * pixels an inch, so a pixel is scale * 0.0254 / 96 metres; the map turns by mapangle (radians)
 * about the view's centre. One finger pans, two fingers zoom and turn; a tap goes to the layers
 * (through the main layer's tap listener), to a recommended-shop card, else to the screen's
 * listener. My location moving eats the game's beans on the way.
 */
public class MapView extends SurfaceView implements SensorEventListener {

	public interface OnTapListener {
		boolean onTap(MotionEvent event);
	}

	public interface OnMapModeChangedListener {
		void onMapModeChanged();
	}

	public interface OnScaleChangedListener {
		void onScaleChanged(float scale);
	}

	/** 1 flat map, 2 the game (beans, pac-man), 3 the building's floors side by side */
	public int mapType = 1;
	/** height of each floor shown, floor name without dots ("F05") to y in metres */
	public HashMap<String, Float> floorMap = new HashMap<String, Float>();
	public MapConfig mConfig = new MapConfig();
	public AbstractPOI selectPoi;
	public boolean redraw;
	/** the map turns with my heading */
	public boolean mInRotateMode;
	/** flips with each new location: LocationLayer alternates its two icons */
	public boolean misLight;
	/** a finger is moving the map */
	public boolean isMoving;
	public boolean mrefreshable = true;
	public OnMapModeChangedListener mOnMapModeChangedListener;
	public float mapangle;
	public int mBuildType = Constants.BUILD_TYPE_SHOP;
	/** names given to shapes in place of their own, "<build>_<floor>_<shape id>" to name */
	public HashMap<String, String> editShapes = new HashMap<String, String>();

	private static final float FLOOR_SPACING = 35f;

	private MapLayer mMainLayer;
	private OnTapListener mOnTapListener;
	private OnTapListener mOnClickListener;
	private OnScaleChangedListener mOnScaleChangedListener;
	private float mScale = Constants.DEFAULT_SCALE;
	private float mCenterX;
	private float mCenterY;
	/**
	 * Set by initScale while no map is loaded, so that loadMap fits the floor once it is parsed.
	 * setCenter(float, float) and fitScale clear it, so a centre chosen in the meantime is kept.
	 */
	private boolean mFitOnLoad;
	/**
	 * True while the main layer draws; a refreshMap reached from inside that draw is posted
	 * instead of recursing.
	 */
	private boolean mDrawing;
	private final float mDensity;
	private final Handler mUiHandler = new Handler(Looper.getMainLooper());
	private final MapSurfaceHolder mMapHolder = new MapSurfaceHolder();
	/**
	 * The frame the main layer draws into; it is null until the first lockCanvas and is recreated
	 * when the view size changes.
	 */
	private Bitmap mFrame;

	// gestures
	private final int mTouchSlop;
	private final OverScroller mScroller;
	private VelocityTracker mVelocityTracker;
	private boolean mFling = true;
	private boolean mDragging;
	private boolean mMultiTouch;
	private float mDownX, mDownY, mLastX, mLastY;
	private float mStartSpacing, mStartAngle, mStartScale, mStartMapangle;
	/**
	 * The scroller position at the previous fling step, so each step pans only by the difference.
	 */
	private int mFlingX, mFlingY;

	// orientation sensor
	private SensorManager mSensorManager;
	/**
	 * NaN makes the first sensor event always pass the 2-degree filter in onSensorChanged.
	 */
	private float mAzimuth = Float.NaN;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new OverScroller(context);
		mDensity = getResources().getDisplayMetrics().density;
		// the map's helpers (Config, the download's md5 check) reach the app through XunluMap
		if (XunluMap.getContext() == null) {
			XunluMap.getInstance().setContext(context.getApplicationContext(), Constants.URL_ROOT_RELEASE);
		}
		Config.getInstance().setDensity(mDensity);
	}

	// ---------------------------------------------------------------- layers

	public void setMainLayer(MapLayer layer) {
		mMainLayer = layer;
		// The layer gets mMapHolder instead of the view's own holder, so its frames land in mFrame
		// first.
		layer.setSurfaceHolder(mMapHolder);
	}

	public MapLayer getMainLayer() {
		return mMainLayer;
	}

	public void addMapLayer(BaseMapLayer layer) {
		if (mMainLayer != null) {
			// Without a main layer the overlay is not kept anywhere.
			mMainLayer.addLayer(layer);
		}
	}

	/**
	 * Frees the layers' bitmaps and drops them: the screen is going away.
	 */
	public void clearMapLayer() {
		if (mMainLayer != null) {
			// The bitmaps are freed before the layers are dropped, since clearing first would
			// leave nothing to free.
			mMainLayer.destroyLayer();
			mMainLayer.clearLayers();
		}
	}

	public TapPOILayer getTapPOILayer() {
		return mMainLayer == null ? null : mMainLayer.getTapPOILayer();
	}

	public PinLayer getPinLayer() {
		return mMainLayer == null ? null : mMainLayer.getPinLayer();
	}

	public CouponLayer getCouponLayer() {
		return mMainLayer == null ? null : mMainLayer.getCouponLayer();
	}

	// ---------------------------------------------------------------- the shown map

	public MapConfig getmConfig() {
		return mConfig;
	}

	public String getBuildId() {
		return mConfig.getBuildId();
	}

	public String getFloor() {
		return mConfig.getFloor();
	}

	/**
	 * The building where I am located.
	 */
	public void setCurrentBuildId(String buildId) {
		mConfig.setCurrentBuildId(buildId);
	}

	/**
	 * Shows the floor of the building: its local map file when there is one, else it is downloaded
	 * (progress to the screens' handlers as messages 103/104) and shown once in.
	 */
	public void initMapConfig(final String buildId, final String floor) {
		mConfig.setBuildId(buildId);
		mConfig.setFloor(floor);
		// The map is nulled first, so getDrawMap stays null until this floor is parsed; the
		// download callback relies on that check.
		mConfig.setDrawMap(null);
		if (MapUtils.isEmpty(buildId) || MapUtils.isEmpty(floor)) {
			return;
		}
		// For example, "F1.5" is stored under "F15" with height -35 * (10 - 1.5) = -297.5.
		floorMap.put(floor.replace(".", ""), floorHeight(floor));
		// The cached file is named by the MD5 of "<build>_<floor>.imap", so each building and
		// floor pair has its own file.
		String path = Constants.MAP_PATH + MD5Util.md5(buildId + "_" + floor + ".imap");
		if (MapUtils.checkFile(path)) {
			loadMap(buildId, floor, path);
			return;
		}
		DownImap down = new DownImap();
		down.setOnMapDownLoadFinishListener(new DownImap.OnMapDownLoadFinishListener() {
			@Override
			public void OnMapDownLoadFinish(String building) {
				// Posting to the UI handler keeps the config change and the drawing on the UI
				// thread, whatever thread calls the listener.
				mUiHandler.post(new Runnable() {
					@Override
					public void run() {
						// the user may have gone to another floor meanwhile
						if (buildId.equals(getBuildId()) && floor.equals(getFloor()) && mConfig.getDrawMap() == null) {
							// On this second pass the local-file branch is taken once the download
							// has written the file.
							initMapConfig(buildId, floor);
							refreshMap();
						}
					}
				});
			}
		});
		down.downStart(getContext(), mConfig, Constants.URL_ROOT_RELEASE, buildId, floor);
	}

	private void loadMap(String buildId, String floor, String path) {
		DrawMapInPolygon drawMap = new DrawMapInPolygon(this);
		drawMap.setmDensity(mDensity);
		// After a failed read the config keeps a null map, so this floor draws nothing and
		// getShapeAt finds no shape.
		if (!drawMap.openMap(path, buildId, floor)) {
			LogTools.warnLog("地图文件无法读取: " + buildId + "_" + floor);
			return;
		}
		mConfig.setDrawMap(drawMap);
		// A fit asked for by initScale before the map existed happens here, once the size is
		// known.
		if (mFitOnLoad) {
			fitScale();
		}
		if (mMainLayer != null) {
			mMainLayer.mGetlabels = true;
			if (mMainLayer.getPOILayer() != null) {
				mMainLayer.getPOILayer().resetPoiCrood();
			}
		}
		// the screens hear of it as of a finished download (103 with 100: their spinners go)
		Handlerlist.getInstance().notifications(Constants.UIEVENT_PROGRESS, 0, 100);
	}

	/**
	 * y of a floor in the floors' side view (mapType 3): FLOOR_SPACING metres a storey, "F1" one
	 * storey above "B1", "F0.5" half way.
	 */
	private static float floorHeight(String floor) {
		float level = 0;
		try {
			if (floor.startsWith("F")) {
				level = Float.parseFloat(floor.substring(1));
			} else if (floor.startsWith("B")) {
				// B1 gives level 0 and B2 gives level -1, so basements continue straight below F1
				// (level 1) with no floor 0 in between. F1 comes to -315, B1 to -350 and F0.5 to
				// -332.5.
				level = 1 - Float.parseFloat(floor.substring(1));
			}
		} catch (NumberFormatException e) {
			// A name that does not parse, or that starts with neither letter, gets level 0, the
			// same height as B1.
			level = 0;
		}
		// Higher floors give values nearer 0, which is higher on screen because y grows
		// southwards; F10 comes to 0.
		return -FLOOR_SPACING * (10 - level);
	}

	/**
	 * Fits the whole floor in the view, centred; done when the map comes in if it is not there yet.
	 */
	public void initScale() {
		if (mConfig.getDrawMap() == null) {
			mFitOnLoad = true;
		} else {
			fitScale();
		}
	}

	private void fitScale() {
		float width = mConfig.getBuildWidth();
		float height = mConfig.getBuildHeight();
		// With no map the size is 0: nothing changes and mFitOnLoad keeps its value.
		if (width <= 0 || height <= 0) {
			return;
		}
		mFitOnLoad = false;
		mCenterX = width / 2;
		mCenterY = height / 2;
		// The larger of the two metres-per-pixel ratios is used so that both sides fit. A 100 m
		// wide floor on a 1000 px view needs 0.1 m a pixel, and dividing by MAP_IC_M then
		// multiplying by MAP_DPI is the inverse of metresPerPixel, turning that into a scale.
		setscaleNorefresh(Math.max(height / getViewHeight(), width / getViewWidth()) / Constants.MAP_IC_M * Constants.MAP_DPI);
	}

	public Map<String, String> getLogoMap() {
		return Constants.LOGO_MAP;
	}

	/**
	 * Facility type to highlight; no screen picks one.
	 */
	public int getHighLightType() {
		return Constants.HIGH_LIGHT_TYPE_NONE;
	}

	/**
	 * The point as the floors' side view (mapType 3) shows it, tilted by MAP_SKEW_ANGLE.
	 */
	public Point skewCoord(Point point) {
		if (mapType != 3) {
			return point;
		}
		// Only y is shortened, by the cosine of the skew angle, so floors look laid back; x is
		// unchanged.
		return new Point(point.getX(), (float) (point.getY() * Math.cos(Math.toRadians(Constants.MAP_SKEW_ANGLE))));
	}

	// ---------------------------------------------------------------- scale, centre, conversions

	public float getScale() {
		return mScale;
	}

	public void setScale(float scale) {
		setscaleNorefresh(scale);
		if (mOnScaleChangedListener != null) {
			// The listener gets the clamped value, which can differ from the argument.
			mOnScaleChangedListener.onScaleChanged(mScale);
		}
		refreshMap();
	}

	/**
	 * Sets the scale within ZOOM_MIN..ZOOM_MAX; a scale that is not a positive number (no map yet to
	 * fit) keeps the one before.
	 */
	public void setscaleNorefresh(float scale) {
		if (scale > 0) {
			// NaN and values of 0 or below fail the test and are ignored. Anything else is
			// clamped, so getScale may not return what was passed.
			mScale = Math.max(Constants.ZOOM_MIN, Math.min(Constants.ZOOM_MAX, scale));
		}
	}

	/**
	 * The map's point at the view's centre, in metres.
	 */
	public Point getCenter() {
		return new Point(mCenterX, mCenterY);
	}

	public void setCenter(float x, float y) {
		mFitOnLoad = false;
		mCenterX = x;
		// A negative y is taken as its magnitude, as fromLocation also does.
		mCenterY = Math.abs(y);
		refreshMap();
	}

	public void setCenter(Location location, boolean refresh) {
		mCenterX = location.getX();
		mCenterY = location.getY();
		if (refresh) {
			refreshMap();
		}
	}

	public int getViewWidth() {
		// Before layout getWidth is 0, so the display width stands in; this lets fitScale work
		// before the view is measured.
		return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
	}

	public int getViewHeight() {
		return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
	}

	private float metresPerPixel() {
		// This grows with the scale: doubling mScale doubles the metres each pixel spans, so the
		// map looks half as big.
		return mScale * Constants.MAP_IC_M / Constants.MAP_DPI;
	}

	public Point fromLocation(Location location) {
		return fromLocation(location.getX(), location.getY());
	}

	/**
	 * Screen point of the map's point (x, y) in metres, as DrawMapInPolygon draws it.
	 */
	public Point fromLocation(float x, float y) {
		float mpp = metresPerPixel();
		// The offset from the centre is turned into pixels, rotated by mapangle and moved to the
		// view's middle. With centre (10, 20), 0.1 m a pixel, angle 0 and a 1000x800 view, the
		// point (15, 20) lands at (550, 400).
		float x1 = (x - mCenterX) / mpp;
		float y1 = (Math.abs(y) - mCenterY) / mpp;
		float cos = (float) Math.cos(mapangle);
		float sin = (float) Math.sin(mapangle);
		return new Point(x1 * cos - y1 * sin + getViewWidth() / 2f, x1 * sin + y1 * cos + getViewHeight() / 2f);
	}

	/**
	 * The map's point, in metres, under the screen point.
	 */
	public Location fromPixels(Point point) {
		float mpp = metresPerPixel();
		float dx = point.getX() - getViewWidth() / 2f;
		float dy = point.getY() - getViewHeight() / 2f;
		float cos = (float) Math.cos(mapangle);
		float sin = (float) Math.sin(mapangle);
		// This undoes fromLocation in reverse order: it rotates by -mapangle, scales to metres and
		// adds the centre.
		return new Location((dx * cos + dy * sin) * mpp + mCenterX, (-dx * sin + dy * cos) * mpp + mCenterY);
	}

	/**
	 * The named shape (shop, lift...) of the shown floor under the screen point, or null.
	 */
	public Shape getShapeAt(float x, float y) {
		DrawMapInPolygon drawMap = mConfig.getDrawMap();
		if (drawMap == null || drawMap.getmShapes() == null) {
			return null;
		}
		Location location = fromPixels(new Point(x, y));
		Shape[] shapes = drawMap.getmShapes();
		// the last drawn lies on top
		for (int i = shapes.length - 1; i >= 0; i--) {
			Shape shape = shapes[i];
			if (shape.mName != null && shape.mName.length() > 0
					&& drawMap.getMlayer().InPolygon(shape, location.getX() * 1000, location.getY() * 1000)) {
				return shape;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- drawing

	/**
	 * Draws the map and its layers again (on the UI thread).
	 */
	public void refreshMap() {
		// Calls from other threads, or made during a draw, are posted, so the layer draw only ever
		// runs once at a time on the UI thread.
		if (Looper.myLooper() != Looper.getMainLooper() || mDrawing) {
			mUiHandler.post(mRefresh);
			return;
		}
		if (mMainLayer != null) {
			mDrawing = true;
			try {
				mMainLayer.onDraw(null);
			} finally {
				mDrawing = false;
			}
		}
		// invalidate makes onDraw show the new mFrame.
		invalidate();
	}

	private final Runnable mRefresh = new Runnable() {
		@Override
		public void run() {
			refreshMap();
		}
	};

	/**
	 * Draws again only the dirty part of the view; all of it when dirty is null.
	 */
	public void refreshMapbydirty(Rect dirty) {
		if (dirty == null || mMainLayer == null) {
			refreshMap();
			return;
		}
		// The dirty part holds only for a draw made within this call. If refreshMap merely posts,
		// misdirty is already false again when the posted draw runs, so that draw covers the whole
		// view.
		mMainLayer.dirty.set(dirty);
		mMainLayer.misdirty = true;
		refreshMap();
		mMainLayer.misdirty = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mFrame != null) {
			// Shows the last drawn frame; before the first draw the view shows nothing of its own.
			canvas.drawBitmap(mFrame, 0, 0, null);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Posted so that the redraw runs after this layout pass, with the new size in effect.
		mUiHandler.post(mRefresh);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stopping the sensor and the scroller ends both callers of refreshMap; a finished
		// scroller makes mFlingStep stop reposting itself.
		removeSensor();
		mScroller.forceFinished(true);
		super.onDetachedFromWindow();
	}

	/**
	 * The holder the main layer draws through: frames are drawn into a bitmap the view shows (so
	 * they are there before the surface is and in any picture of the view), then copied onto the
	 * surface when it is there.
	 */
	private class MapSurfaceHolder implements SurfaceHolder {
		private Canvas mCanvas;

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// Before layout there is no size, so callers get a null canvas and must skip drawing.
			if (getWidth() <= 0 || getHeight() <= 0) {
				return null;
			}
			// The bitmap is reused while the size stays the same, so undrawn parts keep the
			// earlier frame.
			if (mFrame == null || mFrame.getWidth() != getWidth() || mFrame.getHeight() != getHeight()) {
				mFrame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			}
			mCanvas = new Canvas(mFrame);
			if (dirty != null) {
				// The clip confines a dirty redraw; the rest of mFrame keeps the last frame.
				mCanvas.clipRect(dirty);
			}
			return mCanvas;
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// Only the canvas handed out last is accepted. Clearing mCanvas makes a second unlock
			// of that canvas do nothing.
			if (canvas == null || canvas != mCanvas) {
				return;
			}
			mCanvas = null;
			SurfaceHolder holder = getHolder();
			Surface surface = holder.getSurface();
			if (surface != null && surface.isValid()) {
				// The whole bitmap is copied onto the surface, even after a dirty redraw.
				Canvas surfaceCanvas = holder.lockCanvas();
				if (surfaceCanvas != null) {
					surfaceCanvas.drawBitmap(mFrame, 0, 0, null);
					holder.unlockCanvasAndPost(surfaceCanvas);
				}
			}
			// invalidate also shows the frame through onDraw when the surface is not valid.
			invalidate();
		}

		@Override
		public void addCallback(Callback callback) {
			// This and the following methods pass straight through to the view's real holder.
			getHolder().addCallback(callback);
		}

		@Override
		public void removeCallback(Callback callback) {
			getHolder().removeCallback(callback);
		}

		@Override
		public boolean isCreating() {
			return getHolder().isCreating();
		}

		@Override
		public void setType(int type) {
			getHolder().setType(type);
		}

		@Override
		public void setFixedSize(int width, int height) {
			getHolder().setFixedSize(width, height);
		}

		@Override
		public void setSizeFromLayout() {
			getHolder().setSizeFromLayout();
		}

		@Override
		public void setFormat(int format) {
			getHolder().setFormat(format);
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
			getHolder().setKeepScreenOn(screenOn);
		}

		@Override
		public Rect getSurfaceFrame() {
			return getHolder().getSurfaceFrame();
		}

		@Override
		public Surface getSurface() {
			return getHolder().getSurface();
		}
	}

	// ---------------------------------------------------------------- my location

	/**
	 * Shows my location (null: the fix is lost, the last one is shown as off). With track the map
	 * follows it, turning with my heading in mode 1, north kept up in mode 2. Walking on a floor
	 * eats the game's beans along the way.
	 */
	public void setMyCurrentLocation(Location location, boolean track, int mode) {
		// Read before setCurrentLocation replaces it, to give the segment the beans are eaten
		// along.
		Location last = mConfig.getCurrentLocation();
		if (location != null && !MapUtils.isEmpty(location.getBuildId())) {
			mConfig.setCurrentBuildId(location.getBuildId());
		}
		mConfig.setCurrentLocation(location);
		// Flips on every call, null included.
		misLight = !misLight;
		if (location != null) {
			BeanMapLayer beanLayer = mMainLayer == null ? null : mMainLayer.getBeanMapLayer();
			// Beans are eaten only between two fixes on the same floor; the first fix and a change
			// of floor eat none.
			if (beanLayer != null && beanLayer.getBeanLists() != null && last != null
					&& location.getFloor() != null && location.getFloor().equals(last.getFloor())) {
				beanLayer.beanInLineRange(last, location, beanLayer.getBeanLists());
			}
			if (track) {
				mInRotateMode = mode == 1;
				// No refresh is made here, because refreshMap below draws once for the whole
				// update.
				setCenter(location, false);
			}
		}
		refreshMap();
	}

	// ---------------------------------------------------------------- orientation sensor

	public void StartSensor() {
		if (mSensorManager == null) {
			mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
		}
		// On a device without this sensor nothing is registered and the heading never changes.
		Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (sensor != null) {
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void removeSensor() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}

	/**
	 * My heading turns my location's icon, and the map in rotate mode; small changes are let go.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float azimuth = event.values[0];
		// Changes under 2 degrees from the last accepted value are dropped: 90 then 91.5 is
		// ignored, 92 is taken. 359 then 1 differs by 358 and is taken.
		if (!Float.isNaN(mAzimuth) && Math.abs(azimuth - mAzimuth) < 2) {
			return;
		}
		mAzimuth = azimuth;
		DrawMapInPolygon drawMap = mConfig.getDrawMap();
		// This is the heading on the floor map: with an azimuth of 90 and a floor angle of 0 it is
		// pi/2.
		float heading = (float) Math.toRadians(azimuth) - (drawMap == null ? 0 : drawMap.getAngle());
		if (mInRotateMode) {
			// The map turns the opposite way, so my heading points up the screen.
			mapangle = -heading;
		}
		LocationLayer locationLayer = mMainLayer == null ? null : mMainLayer.getLocationLayer();
		if (locationLayer != null) {
			// In rotate mode heading plus mapangle is 0, so the icon points up; otherwise it is
			// turned by the heading plus the map's own turn.
			locationLayer.setAngle(heading + mapangle);
		}
		refreshMap();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	// ---------------------------------------------------------------- touch

	/**
	 * The main layer sets it to send taps to the layers.
	 */
	public void setOnTapListener(OnTapListener listener) {
		mOnTapListener = listener;
	}

	/**
	 * The screen's listener hears the taps that no layer takes.
	 */
	public void setOnClickListener(OnTapListener listener) {
		mOnClickListener = listener;
	}

	public void setOnMapModeChangedListener(OnMapModeChangedListener listener) {
		mOnMapModeChangedListener = listener;
	}

	public void setOnScaleChangedListener(OnScaleChangedListener listener) {
		mOnScaleChangedListener = listener;
	}

	/**
	 * Taps count while no finger moves the map.
	 */
	public boolean ismTapable() {
		return !isMoving;
	}

	/**
	 * false stops the map gliding on after a swipe.
	 */
	public void setfling(boolean fling) {
		mFling = fling;
		if (!fling) {
			mScroller.forceFinished(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mDownX = mLastX = event.getX();
			mDownY = mLastY = event.getY();
			mDragging = false;
			mMultiTouch = false;
			// A down goes to the layers at once, before it is known whether it becomes a drag; the
			// result is not used.
			dispatchTap(event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Only the second finger sets the pinch baselines; a third finger leaves them alone.
			if (event.getPointerCount() == 2) {
				mMultiTouch = true;
				startMoving();
				mStartSpacing = spacing(event);
				mStartAngle = angle(event);
				mStartScale = mScale;
				mStartMapangle = mapangle;
			}
			dispatchTap(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMultiTouch && event.getPointerCount() >= 2) {
				float spacing = spacing(event);
				// The 10-pixel floor keeps the ratio from blowing up near zero spacing. Spreading
				// the fingers from 100 to 200 px takes a start scale of 500 down to 250, so the
				// map grows.
				if (spacing > 10 && mStartSpacing > 10) {
					setscaleNorefresh(mStartScale * mStartSpacing / spacing);
					if (mOnScaleChangedListener != null) {
						mOnScaleChangedListener.onScaleChanged(mScale);
					}
				}
				// The map turns by however much the line between the two fingers has turned since
				// the pinch began.
				mapangle = mStartMapangle + angle(event) - mStartAngle;
				refreshMap();
			} else if (!mMultiTouch) {
				float x = event.getX();
				float y = event.getY();
				// A move counts as a drag only once the finger is more than the touch slop from
				// where it went down; small jitter stays a tap.
				if (!mDragging && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
					mDragging = true;
					startMoving();
				}
				if (mDragging) {
					// Pans by the change since the last move, not since the down, so the panning
					// does not add up twice.
					panBy(x - mLastX, y - mLastY);
					mLastX = x;
					mLastY = y;
					refreshMap();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			isMoving = false;
			// A tap is only a gesture that never dragged or pinched.
			if (!mDragging && !mMultiTouch) {
				onTapUp(event);
			} else if (mDragging && mFling) {
				mVelocityTracker.computeCurrentVelocity(1000);
				mFlingX = 0;
				mFlingY = 0;
				// The fling starts at (0, 0) with no bounds; mFlingStep pans by each step's change
				// in position.
				mScroller.fling(0, 0, (int) mVelocityTracker.getXVelocity(), (int) mVelocityTracker.getYVelocity(),
						Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
				mUiHandler.post(mFlingStep);
			}
			// Recycled on every up; the next event obtains a fresh tracker.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			refreshMap();
			break;
		case MotionEvent.ACTION_CANCEL:
			isMoving = false;
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		default:
			break;
		}
		// redraw is set outside this class and is consumed once here.
		if (redraw) {
			redraw = false;
			invalidate();
		}
		return true;
	}

	/**
	 * The user takes the map over: it stops following me and turning.
	 */
	private void startMoving() {
		isMoving = true;
		// Any drag or pinch stops rotate mode, and the listener can update the mode button.
		mInRotateMode = false;
		if (mOnMapModeChangedListener != null) {
			mOnMapModeChangedListener.onMapModeChanged();
		}
	}

	private boolean dispatchTap(MotionEvent event) {
		return mOnTapListener != null && mOnTapListener.onTap(event);
	}

	private void onTapUp(MotionEvent event) {
		// a recommended shop's card
		CardLayer cardLayer = mMainLayer == null ? null : mMainLayer.getCardLayer();
		// Cards are skipped in the game map (mapType 2). Hitting a listed shop's card wins over
		// the layers and the screen.
		if (cardLayer != null && cardLayer.isVisible() && mapType != 2) {
			Shape shape = getShapeAt(event.getX(), event.getY());
			if (shape != null && cardLayer.isInList(getFloor(), shape)) {
				cardLayer.CardSelect(getFloor(), shape);
				return;
			}
		}
		// Taps reach the layers again on the up; only those no layer takes go to the screen's
		// listener.
		if (!dispatchTap(event) && mOnClickListener != null) {
			mOnClickListener.onTap(event);
		}
	}

	/**
	 * Moves the map with the finger by (dx, dy) pixels.
	 */
	private void panBy(float dx, float dy) {
		float mpp = metresPerPixel();
		float cos = (float) Math.cos(mapangle);
		float sin = (float) Math.sin(mapangle);
		// The rotation is undone and the result subtracted, so the map follows the finger. At
		// angle 0 and 0.1 m a pixel, dragging 50 px right moves the centre 5 m west.
		mCenterX -= (dx * cos + dy * sin) * mpp;
		mCenterY -= (-dx * sin + dy * cos) * mpp;
	}

	private final Runnable mFlingStep = new Runnable() {
		@Override
		public void run() {
			// Stops once the scroller finishes or is force-finished, which ends the chain of
			// posts.
			if (!mScroller.computeScrollOffset()) {
				return;
			}
			panBy(mScroller.getCurrX() - mFlingX, mScroller.getCurrY() - mFlingY);
			mFlingX = mScroller.getCurrX();
			mFlingY = mScroller.getCurrY();
			refreshMap();
			// About 60 steps a second.
			mUiHandler.postDelayed(this, 16);
		}
	};

	private static float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	private static float angle(MotionEvent event) {
		// The angle in radians of the line from finger 0 to finger 1.
		return (float) Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
	}
}

/*
 * Renders one floor of an indoor map onto an Android Canvas. openMap loads a building floor and
 * keeps its coordinates and shapes in two orders: by style in mShapes, used for filling, and by
 * level in mShapesSort, used for labels. init turns a centre, scale and view size into a visible
 * window in map units. The drawing methods project map units to pixels through fromLocation, which
 * also rotates by the MapView's map angle. drawLabels first picks which shapes get a label, then
 * draws logos, icons or text for them. openMap and init must run before drawing, because the
 * coordinates, window and scale come from them.
 */
package com.jalbemex.frm.drawmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;

import com.jalbemex.frm.map.MapView;
import com.jalbemex.frm.map.data.AbstractPOI;
import com.jalbemex.frm.map.data.Location;
import com.jalbemex.frm.map.data.POI;
import com.jalbemex.frm.map.data.Point;
import com.jalbemex.frm.map.utils.Constants;
import com.jalbemex.frm.map.utils.DisplayUtil;
import com.jalbemex.frm.map.utils.MapUtils;
import com.jalbemex.frm.map.utils.ResourceUtil;
import com.jalbemex.frm.vmap.Coord;
import com.jalbemex.frm.vmap.Edge;
import com.jalbemex.frm.vmap.Envelope;
import com.jalbemex.frm.vmap.Layer;
import com.jalbemex.frm.vmap.Map;
import com.jalbemex.frm.vmap.Shape;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class DrawMapInPolygon {
	private float mWidth; // screen width
	private float mHeight; // screen height
	private float mcenterX;
	private float mcenterY;
	/**
	 * Shared by every instance and reapplied before each draw, because Paint.setColor also resets
	 * the alpha.
	 */
	private static int alpha = 255;
	public Shape[] mShapes;
	/**
	 * Shapes in level order. drawLabelsId holds indexes into this array, so it must not be
	 * reordered between picking labels and drawing them.
	 */
	public Shape[] mShapesSort;
	private MapView mMapView; // the MapView main
	/**
	 * Reassigned for each shape inside drawShape; it holds no lasting state.
	 */
	private DrawStyle mStyle; // the map style
	private Paint mPaint = null;
	private Paint mLabelPaint = null;
	private float angle; // the build angle
	/**
	 * Static, so every instance shares the last value passed to setmDensity.
	 */
	private static float mDensity;
	private Coord[] mCoords;
	private Edge[] mEdges;
	/**
	 * Map angle at the last label pass; label widths are recomputed only when the angle differs
	 * from it.
	 */
	private float preAngle = 0;
	/**
	 * Visible window in map units, set by init; a shape outside it is not labelled.
	 */
	private int xmin = 0;
	private int ymin = 0;
	private int xmax = 0;
	private int ymax = 0;
	private Envelope mEnvelope = new Envelope();
	private float mbuildwidth;
	private float mbuildheight;
	private float mscale = 0;
	private String mbuildid;
	private String mfloor;
	private Layer mlayer;
	private boolean upFlag = true;
	int radius = 0;
	private AbstractPOI mSelectPoi;
	/**
	 * Indexes into mShapesSort that drawLabel will draw, replaced on each drawLabels call.
	 */
	private HashSet<Integer> drawLabelsId;

	public DrawMapInPolygon(MapView MapView) {
		this.mMapView = MapView;
		this.mPaint = new Paint();
		this.mPaint.setTextSize(Constants.TEXTPT);
		this.mPaint.setAntiAlias(true);
		this.mPaint.setStrokeCap(Paint.Cap.ROUND);
		this.mPaint.setStrokeJoin(Paint.Join.ROUND);
		this.mLabelPaint = new Paint();
		this.mLabelPaint.setAntiAlias(true);
		this.mLabelPaint.setFilterBitmap(true);
		this.mLabelPaint.setDither(true);
	}
	
	public void setDrawLabelsId(HashSet<Integer> drawLabelsId) {
		this.drawLabelsId = drawLabelsId;
	}

	public void init(float centerX, float centerY, float sc, int width, int height,AbstractPOI SelectPoi) {
		
		// The selected POI is replaced on every call, even when the view is unchanged.
		setmSelectPoi(SelectPoi);

		// Centre and scale are stored times 1000. A change of any of them or of the view's size
		// refreshes the bounds.
		if (this.mcenterX != (int) (centerX * 1000)
				|| this.mcenterY != (int) (centerY * 1000)
				|| this.mscale != sc * 1000 || this.mWidth != width || this.mHeight != height) {
			// Example: centerX 10, sc 0.05, width 800 gives mcenterX 10000 and a half width of
			// 800*0.05*500 = 20000, so xmin is -10000 and xmax is 30000.
			this.mcenterX = (int) (centerX * 1000);
			this.mcenterY = (int) (centerY * 1000);
			this.mWidth = width;
			this.mHeight = height;
			this.xmin = (int) (mcenterX - mWidth * sc * 500);
			this.ymin = (int) (mcenterY - mHeight * sc * 500);
			this.xmax = (int) (mcenterX + mWidth * sc * 500);
			this.ymax = (int) (mcenterY + mHeight * sc * 500);

			// mscale is map units per pixel: sc 0.05 gives 50, so the 40000-unit window above
			// spans 800 pixels.
			if (mscale == 0 || mscale != sc * 1000) {
				this.mscale = sc * 1000;
			}
		}
	}

	public void drawShape(Canvas canvas) {
		// top is ymax and bottom is ymin, so drawShape's Intersect call receives xmin, xmax, ymin,
		// ymax in that order.
		Rect mRect = new Rect(xmin, ymax, xmax, ymin);
		drawShape(canvas, mRect, false);
	}

	/**
	 * Returns the map-unit x of vertex j of shape i in style order, looked up through the shared
	 * coordinate table.
	 */
	public int getX(int i, int j) {
		return getmCoords()[mShapes[i].mPoints[j]].mX;
	}

	public int getY(int i, int j) {
		return getmCoords()[mShapes[i].mPoints[j]].mY;
	}

	/**
	 * Converts a map-unit x to a pixel offset from the window's left edge; with xmin -10000 and
	 * mscale 50, 30000 maps to 800.
	 */
	private int getScrX(int CoordX) {
		return (int) ((CoordX - this.xmin) / this.mscale);
	}

	private int getScrY(int CoordY) {
		return (int) ((CoordY - this.ymin) / this.mscale);
	}

	/**
	 * Rotates the pixel position about the view centre by the map angle. At angle 0 the point is
	 * unchanged; at a quarter turn a point 10 pixels right of centre lands 10 pixels below it.
	 */
	private Point fromLocation(Location mLocation) {
		float x, y;
		float x1 = getScrX((int) mLocation.getX());
		float y1 = getScrY((int) mLocation.getY());
		x = (float) (((x1-mWidth / 2) * Math.cos(mMapView.mapangle) - (y1-mHeight / 2)
				* Math.sin(mMapView.mapangle)) + mWidth / 2);

		y = (float) (((x1-mWidth / 2) * Math.sin(mMapView.mapangle) + (y1-mHeight / 2)
				* Math.cos(mMapView.mapangle)) + mHeight / 2);
		return new Point(x, y);
	}

	/**
	 * Opens the map of the given build and floor.
	 */
	public boolean openMap(String path, String buildId, String floorid) {
		// The result of Map.open is returned. An exception is printed and the value set before it
		// is returned.
		boolean ischecked = false;
		Map mMap = new Map();
		try {
			ischecked = mMap.open(path, buildId, floorid, mMapView);
			if (ischecked) {
				// checked success , update data
				this.setMbuildwidth(mMap.getEnvelope()._maxx
						+ mMap.getEnvelope()._minx);
				this.setMbuildheight(0 - mMap.getEnvelope()._maxy
						- mMap.getEnvelope()._miny);
				this.mEnvelope = mMap.getEnvelope();
				this.setMlayer(mMap.getLayer());
				this.setmCoords(getMlayer().mCoords);
				this.setmEdges(getMlayer().mEdges);
				// sortby overwrites mShapesSort on each call, so the style-ordered array is kept
				// in mShapes and the level-ordered one is stored last. Both arrays hold the same
				// Shape objects.
				this.setmShapes(sortby(getMlayer().mShapes, 1));
				mMapView.getLogoMap();
				
				this.setmShapesSort(sortby(getMlayer().mShapes, 2));
				this.setAngle((float) Math.toRadians(mMap.getAngle()));
				mbuildid = buildId;
				mfloor = floorid;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ischecked;
	}

	// attr: 1 按style排序, 2 按level排序
	public Shape[] sortby(Shape[] mShapes, int attr) {
		// Has a side effect: this replaces the mShapesSort field with the newly sorted array, so
		// the caller does not need to store it.
		this.setmShapesSort(new Shape[mShapes.length]);
		for (int i = 0; i < mShapes.length; i++) {
			this.mShapesSort[i] = mShapes[i];
			// Every shape gets its icon and width from the view and paint before sorting, so both
			// orderings see the same prepared objects.
			this.mShapesSort[i].seticon(mMapView);
			this.mShapesSort[i].setwidth(mPaint);
		}
		// Bubble sort in ascending order. It swaps only on strictly greater keys, so shapes with
		// equal keys keep their input order. An attr other than 1 or 2 returns the input order.
		for (int i = 0; i < mShapesSort.length - 1; i++) {
			for (int j = 0; j < mShapesSort.length - 1 - i; j++) {
				if (attr == 1) {
					if (mShapesSort[j].mStyle > mShapesSort[j + 1].mStyle) {
						Shape temp = mShapesSort[j];
						mShapesSort[j] = mShapesSort[j + 1];
						mShapesSort[j + 1] = temp;
					}
				} else if (attr == 2) {
					if (mShapesSort[j].mLevel > mShapesSort[j + 1].mLevel) {
						Shape temp = mShapesSort[j];
						mShapesSort[j] = mShapesSort[j + 1];
						mShapesSort[j + 1] = temp;
					}
				}
			}
		}
		return mShapesSort;
	}

	// 计算所有需要绘制的label
	public HashSet<Integer> calculateDrawLabelsId() {
		Boolean needToCalcuWidth = false;
		// Label widths depend on rotation, so they are recomputed only when the map angle has
		// changed since the previous pass.
		if (mMapView.mapangle != this.preAngle) {
			needToCalcuWidth = true;
			this.preAngle = mMapView.mapangle;
		}
		HashSet<Integer> DrawLabelsId = new HashSet<Integer>();
		// POI绘制(显示地图上标注的label)
		if (mMapView.getPinLayer() != null
				&& mMapView.getPinLayer().getpois() != null) {
			for (int poiIndex = 0; poiIndex < mMapView.getPinLayer().getpois()
					.size(); poiIndex++) {
				// A pin placed on the current floor forces a label on the first shape, in level
				// order, whose name matches the pin's name.
				if (mMapView.getPinLayer().getpois().get(poiIndex) != null
						&& ((POI) mMapView.getPinLayer().getpois()
								.get(poiIndex)).getFloor() != null
						&& ((POI) mMapView.getPinLayer().getpois()
								.get(poiIndex)).getFloor().equals(
								mMapView.getFloor())) {
					for (int i = 0; i < mShapesSort.length; i++) {
						if (((POI) mMapView.getPinLayer().getpois()
								.get(poiIndex)).getName().equals(
								mShapesSort[i].mName)) {
							DrawLabelsId.add(i);
							break;
						}
					}
				}
			}
		}
		// 显示地图Layers
		for (int i = 0; i < mShapesSort.length; i++) {
			if (needToCalcuWidth) {
				mShapesSort[i].rectWidth = calculatewidth(mShapesSort[i],
						mMapView.mapangle);
			}
			// Each pass resets the point flag and puts the label anchor back on the shape's
			// centre, because drawLabel may have moved the anchor.
			mShapesSort[i].point = false;
			mShapesSort[i].mDisplayX = mShapesSort[i].mX;
			mShapesSort[i].mDisplayY = mShapesSort[i].mY;
			// A label needs three things: the bounding box overlaps the view window, the shape is
			// style 13 or has a name, and the shape is at least 20 pixels on one axis. With mscale
			// 50, a 900 by 800 shape is 18 by 16 pixels and is skipped.
			if ((mShapesSort[i] != null)
					&& ((mShapesSort[i].minx <= xmax)
							&& (mShapesSort[i].maxx >= xmin)
							&& (mShapesSort[i].maxy >= ymin) && (mShapesSort[i].miny <= ymax))
					&& (mShapesSort[i].mStyle == 13 || (mShapesSort[i].mName != null && mShapesSort[i].mName
							.length() != 0))
					&& !((mShapesSort[i].maxx - mShapesSort[i].minx) / mscale < 20
							&& (mShapesSort[i].maxy - mShapesSort[i].miny)
									/ mscale < 20)) {
				// 绘制Label Logo
				if (Constants.LOGO_MAP.containsKey(mShapesSort[i].mName)) {
					int temp;
					// Logo size is the smaller of the rotated width and the height in pixels,
					// clamped between 1 and 60 dp. The logo is square.
					temp = (int) (Math.min(mShapesSort[i].rectWidth / mscale,
							(mShapesSort[i].maxy - mShapesSort[i].miny)
									/ mscale));
					if (temp > DisplayUtil.dip2px(mMapView.getContext(),
							60.0F)) {
						temp = DisplayUtil.dip2px(mMapView.getContext(),
								60.0F);
					}
					if (temp < DisplayUtil.dip2px(mMapView.getContext(),
							1.0F)) {
						temp = DisplayUtil.dip2px(mMapView.getContext(),
								1.0F);
					}
					// 101 表示Logo图标
					mShapesSort[i].iconid = Constants.ICON_LOGO;
					mShapesSort[i].mLabelDisplayWidth = temp;
					mShapesSort[i].mLabelDisplayHeight = mShapesSort[i].mLabelDisplayWidth;
					DrawLabelsId.add(i);
				}
				// 绘制正常显示Label
				else if (mShapesSort[i].iconid == 0) {
					// A plain text label is always added; its box is the rotated width and the
					// height in pixels.
					mShapesSort[i].mLabelDisplayWidth = (int) (mShapesSort[i].rectWidth / mscale);
					mShapesSort[i].mLabelDisplayHeight = (int) ((mShapesSort[i].maxy - mShapesSort[i].miny) / mscale);
					DrawLabelsId.add(i);
				}
				// 绘制label
				else {
					// An icon label is added only if it does not overlap any label already chosen.
					// Shapes come in level order, so lower levels claim space first.
					if (DrawLabelsId.size() != 0) {
						Boolean needtoadd = true;
						for (Iterator<Integer> j = DrawLabelsId.iterator(); j
								.hasNext();) {
							int Iteratorid = j.next();
							if (mShapesSort[Iteratorid].Intersectbycenter(
									mShapesSort[i], mscale, mscale,
									mMapView.mapangle)) {
								needtoadd = false;
								break;
							}
						}
						if (needtoadd) {
							if (!DrawLabelsId.contains(i)) {
								DrawLabelsId.add(i);
							}
						}
					}
					// label id 集合为空
					else {
						DrawLabelsId.add(i);
					}
				}
			}
		}
		return DrawLabelsId;
	}

	public void drawLabels(Canvas canvas, Context mContext, boolean needMove, MapView mapView) {
		// 如果地图信息不为空，开始绘制所有label
		if (mShapesSort != null) {
			// The label set is recalculated on every draw, so view changes made by init are
			// reflected at once.
			setDrawLabelsId(calculateDrawLabelsId());
			drawLabel(canvas, mContext);
		}
	}

	// 绘制label
	private void drawLabel(Canvas canvas, Context context) {
		for (Iterator<Integer> i = drawLabelsId.iterator(); i.hasNext();) {
			int Iteratorid = i.next();
			if (mShapesSort[Iteratorid] == null) {
				continue;
			}
			Point mPoint;
			Bitmap bmp = null;
			Rect iconrect = null;
			// Style 13 shapes always take the named drawable, even without a name.
			if (mShapesSort[Iteratorid].mStyle == 13) {
				mShapesSort[Iteratorid].iconid = ResourceUtil.getDrawableId(context,"xinglitiqu");
			}
			if (mShapesSort[Iteratorid].mStyle != 13 && (mShapesSort[Iteratorid].mName == null
					|| mShapesSort[Iteratorid].mName.length() ==0)) {
				continue;
			}
			String ShapeName = mShapesSort[Iteratorid].mName;
			String editName = MapUtils.getEditShapeName(mMapView.editShapes,
					mMapView.getBuildId(), mMapView.getFloor(),
					mShapesSort[Iteratorid].mId);
			// A name edited for this building, floor and shape id replaces the stored name, both
			// for display and for icon lookups.
			if (editName != null) {
				ShapeName = editName;
			}
			
			// Only labels whose centre lies strictly inside the view window are drawn.
			if (mShapesSort[Iteratorid].mX < xmax
					&& mShapesSort[Iteratorid].mX > xmin
					&& mShapesSort[Iteratorid].mY > ymin
					&& mShapesSort[Iteratorid].mY < ymax) {
				// 高亮选中类型的label
				if (Constants.HIGH_LIGHT_MAP.containsValue(ShapeName)) {
					// seticon restores the default icon first, so a shape highlighted earlier
					// loses its highlighted variant when the type changes.
					mShapesSort[Iteratorid].seticon(mMapView);
					if (mMapView.getHighLightType() != 0
							&& Constants.HIGH_LIGHT_MAP.get(mMapView.getHighLightType()).equals(ShapeName)) {
						if (mMapView.mBuildType == Constants.BUILD_TYPE_SHOP) {
							// The highlighted icon is the normal icon's resource name with "on"
							// appended; the map used to look it up depends on the building type.
							mShapesSort[Iteratorid].iconid = ResourceUtil
									.getDrawableId(mMapView.getContext(),
											Constants.ICON_MAP_shop.get(
													ShapeName) + "on");
						} else if (mMapView.mBuildType == Constants.BUILD_TYPE_AIRPORT) {
							mShapesSort[Iteratorid].iconid = ResourceUtil
									.getDrawableId(mMapView.getContext(),
											Constants.ICON_MAP.get(ShapeName)
													+ "on");
						}
					}
				}
				// 绘制Icon label
				if (mShapesSort[Iteratorid].iconid != 0) {
					// 绘制Label Logo
					if (mShapesSort[Iteratorid].iconid == Constants.ICON_LOGO) {
						// If the logo resource or bitmap fails, iconid is cleared, so the text
						// branch below draws a name label for this shape in the same pass.
						try {
							if (Constants.LOGO_MAP.containsKey(ShapeName)) {
								mShapesSort[Iteratorid].iconid = ResourceUtil
										.getDrawableId(
												context,
												Constants.LOGO_MAP
														.get(ShapeName));
							}
							bmp = MapUtils.readBitmap(context,
									mShapesSort[Iteratorid].iconid);
							iconrect = new Rect();
							mPoint = fromLocation(new Location(
									mShapesSort[Iteratorid].mDisplayX,
									mShapesSort[Iteratorid].mDisplayY));
							// The bitmap is stretched into a box of the label's display size,
							// centred on the projected anchor.
							iconrect.left = (int) (mPoint.getX() - mShapesSort[Iteratorid].mLabelDisplayWidth / 2);
							iconrect.top = (int) (mPoint.getY() - mShapesSort[Iteratorid].mLabelDisplayHeight / 2);
							iconrect.right = (int) (mPoint.getX() + mShapesSort[Iteratorid].mLabelDisplayWidth / 2);
							iconrect.bottom = (int) (mPoint.getY() + mShapesSort[Iteratorid].mLabelDisplayHeight / 2);
							mLabelPaint.setAlpha(alpha);
							canvas.drawBitmap(bmp, null, iconrect, mLabelPaint);
						} catch (Exception e) {
							mShapesSort[Iteratorid].iconid = 0;
						}
					} else {
						// The selected POI gets its highlighted icon when either its number or its
						// id equals the shape id on the shown floor.
						if (getmSelectPoi() != null
								&& mSelectPoi.getFloor().equals(mfloor)
								&& (getmSelectPoi().getNumber() == mShapesSort[Iteratorid].mId 
								|| mShapesSort[Iteratorid].mId == getmSelectPoi().getId()) 
								&& Constants.ICON_MAP_shop.containsKey(ShapeName)) {
							if (mMapView.mBuildType == Constants.BUILD_TYPE_SHOP) {
								mShapesSort[Iteratorid].iconid = ResourceUtil
										.getDrawableId(mMapView.getContext(),
												Constants.ICON_MAP_shop.get(
														ShapeName) + "on");
							} else if (mMapView.mBuildType == Constants.BUILD_TYPE_AIRPORT) {
								mShapesSort[Iteratorid].iconid = ResourceUtil
										.getDrawableId(mMapView.getContext(),
												Constants.ICON_MAP.get(ShapeName)
														+ "on");
							}
						}
						bmp = MapUtils.readBitmap(context,
								mShapesSort[Iteratorid].iconid);
						iconrect = new Rect();
						mPoint = fromLocation(new Location(
								mShapesSort[Iteratorid].mDisplayX,
								mShapesSort[Iteratorid].mDisplayY));
						iconrect.left = (int) (mPoint.getX() - mShapesSort[Iteratorid].mLabelDisplayWidth / 2);
						iconrect.top = (int) (mPoint.getY() - mShapesSort[Iteratorid].mLabelDisplayHeight / 2);
						iconrect.right = (int) (mPoint.getX() + mShapesSort[Iteratorid].mLabelDisplayWidth / 2);
						iconrect.bottom = (int) (mPoint.getY() + mShapesSort[Iteratorid].mLabelDisplayHeight / 2);
						mLabelPaint.setAlpha(alpha);
						canvas.drawBitmap(bmp, null, iconrect, mLabelPaint);
					}
					// A bitmap is decoded again for each label and recycled right after drawing,
					// so none is kept between frames.
					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
					}
				}
				// Label Icon 不存在，直接绘制文字label
				if (mShapesSort[Iteratorid].iconid == 0) {
					mLabelPaint.setTextSize(Constants.TEXTPT);
					// 画点和文字描述
					if (mShapesSort[Iteratorid].point) {
						// Moves the text anchor sideways along the screen's rotated x axis. The
						// distance is the point size plus half the text width, converted from
						// pixels to map units by multiplying by mscale.
						int mx = (int) ((Constants.POINTPT * mscale) + mPaint
								.measureText(ShapeName) / 2 * mscale);
						mShapesSort[Iteratorid].mDisplayX = (float) (mShapesSort[Iteratorid].mX + Math
								.cos(-mMapView.mapangle) * mx);
						mShapesSort[Iteratorid].mDisplayY = (float) (mShapesSort[Iteratorid].mY + Math
								.sin(-mMapView.mapangle) * mx);
						bmp = MapUtils.readBitmap(
								context,
								ResourceUtil.getDrawableId(context, "point"));

						mPoint = fromLocation(mShapesSort[Iteratorid].mX,
								mShapesSort[Iteratorid].mY);

						// Centres the point bitmap on the shape's centre, taking half of POINTPT
						// divided by density.
						int x = (int) (mPoint.getX() - Constants.POINTPT
								/ (2.0f * getmDensity()));
						int y = (int) (mPoint.getY() - Constants.POINTPT
								/ (2.0f * getmDensity()));

						mLabelPaint.setAlpha(alpha);
						canvas.drawBitmap(bmp, x, y, mLabelPaint);

						mLabelPaint.setTextSize(Constants.TEXTPT);

						if (bmp != null && !bmp.isRecycled()) {
							bmp.recycle();
						}
					}
					// 绘制文字
					mPoint = fromLocation(mShapesSort[Iteratorid].mDisplayX,
							mShapesSort[Iteratorid].mDisplayY);

					int x = (int) mPoint.getX();
					// Drops the baseline by half the text size, adjusted for density, so the text
					// sits roughly centred on the anchor.
					int y = (int) (mPoint.getY() + Constants.TEXTPT
							/ (2.0f * getmDensity()));

					mLabelPaint.setColor(0xFF735A24);
					mLabelPaint.setAntiAlias(true);
					mLabelPaint.setTextAlign(Paint.Align.CENTER);

					// Style 11 names lose their last three characters. The rest is drawn with an
					// outline over a filled background box sized to the text bounds plus a 5 by 2
					// pixel margin.
					if (mShapesSort[Iteratorid].mStyle == 11) {
						Rect textRect = new Rect();
						mLabelPaint.getTextBounds(ShapeName, 0,
								ShapeName.length() - 3, textRect);
						Rect groundRect = new Rect();
						groundRect.left = x - textRect.width() / 2 - 5;
						groundRect.right = textRect.width() / 2 + x + 5;
						groundRect.top = y - textRect.height() - 2;
						groundRect.bottom = y + 2;
						Paint groundPaint = new Paint();
						groundPaint.setColor(0xFFFECF65);
						groundPaint.setAlpha(alpha);
						canvas.drawRect(groundRect, groundPaint);
						mLabelPaint.setAlpha(alpha);
						DrawMapInPolygon.drawTextWithWhite(canvas,
								ShapeName.substring(0, ShapeName.length() - 3),
								x, y, mLabelPaint, 0xFF735A24);
					} else {
						mLabelPaint.setAlpha(alpha);
						Rect groundRect = new Rect();
						// Other names get a box of twice the label height, and drawText sizes the
						// font to fit it.
						groundRect.left = x - mShapesSort[Iteratorid].mLabelDisplayWidth / 2 - 5;
						groundRect.right = mShapesSort[Iteratorid].mLabelDisplayWidth / 2 + x + 5;
						groundRect.top = y - mShapesSort[Iteratorid].mLabelDisplayHeight - 2;
						groundRect.bottom = mShapesSort[Iteratorid].mLabelDisplayHeight + y + 2;
						drawText(canvas, ShapeName, groundRect);
					}
				}
			}
		}
	}

	/**
	 * Same rotation as the Location overload, but the map coordinates and the pixel offsets are
	 * not rounded to int first, so sub-pixel positions survive.
	 */
	private Point fromLocation(float mX, float mY) {
		float x, y;
		float x1 = (mX - xmin) / this.mscale;
		float y1 = (mY - ymin) / this.mscale;
		x = (float) (((x1-mWidth / 2) * Math.cos(mMapView.mapangle) - (y1-mHeight / 2)
				* Math.sin(mMapView.mapangle)) + mWidth / 2);

		y = (float) (((x1-mWidth / 2) * Math.sin(mMapView.mapangle) + (y1-mHeight / 2)
				* Math.cos(mMapView.mapangle)) + mHeight / 2);
		return new Point(x, y);
	}

	private Point fromLocation(Coord mCenter) {
		return fromLocation(new Location(mCenter.mX, mCenter.mY));
	}

	/**
	 * Draws the text with a white outline, then the text itself in the given color.
	 */
	public static void drawTextWithWhite(Canvas canvas, String name, int x,
			int y, Paint mPaint, int color) {
		// Draws eight copies one pixel around the text in near-white to form a halo, then the text
		// itself on top in the given colour.
		mPaint.setColor(0xFFFFFFFE);
		mPaint.setAlpha(alpha);
		canvas.drawText(name, x - 1, y, mPaint);
		canvas.drawText(name, x + 1, y, mPaint);
		canvas.drawText(name, x - 1, y - 1, mPaint);
		canvas.drawText(name, x + 1, y + 1, mPaint);
		canvas.drawText(name, x, y + 1, mPaint);
		canvas.drawText(name, x + 1, y - 1, mPaint);
		canvas.drawText(name, x, y - 1, mPaint);
		canvas.drawText(name, x - 1, y + 1, mPaint);
		mPaint.setColor(color);
		mPaint.setAlpha(alpha);
		canvas.drawText(name, x, y, mPaint);
	}

	/**
	 * Draws the map shapes inside the dirty rectangle.
	 */
	public void drawShape(Canvas canvas, Rect dirty, boolean isbackguard) {
		if (canvas != null && this.mShapes != null) {
			Point theMaxPoint = mMapView.skewCoord(new Point(getMbuildwidth(),
					getMbuildheight()));

			// Background mode fits the whole building into the view. The ratio is the larger of
			// the skewed max y over the longer view side and the skewed max x over the shorter
			// side, times 1000. For example, 80000 over 1920 and 60000 over 1080 give about 55.6,
			// so the ratio is about 55600.
			float toJpgScale = (Math.max(
					theMaxPoint.getY()
							/ Math.max(mMapView.getViewHeight(),mMapView.getViewWidth()),
					theMaxPoint.getX()
							/ Math.min(mMapView.getViewHeight(),mMapView.getViewWidth()))) * 1000;

			if (isbackguard) {
				canvas.drawColor(Color.WHITE);
			} else {
				canvas.drawColor(Color.WHITE); // The color of build background
			}
			mPaint.setAntiAlias(true);
			// 绘制地图Shapes
			for (Shape mshape : this.mShapes) {
				int mStyle = mshape.mStyle;
				// Culls shapes by their bounding box against the dirty area given in map units.
				if (mshape.Intersect(dirty.left, dirty.right, dirty.bottom,dirty.top)) {
					boolean needtodraw = true;
					/* 有名称的小shape 不显示 */
					if ((mshape.mName != null) && !isbackguard
							&& ((mshape.mStyle == 5 || mshape.mStyle == 6 || mshape.mStyle == 7)
							&& ((mshape.maxx - mshape.minx) / mscale < 20
							&& (mshape.maxy - mshape.miny) / mscale < 20))) {
						needtodraw =false;
					}
					if (needtodraw) {
						Path path1 = new Path();
						// 多个点连接成一个shape，注意闭合
						Point mPoint;
						// Background mode scales coordinates down by toJpgScale and skews them,
						// instead of projecting through the view window and rotation.
						if(isbackguard){
							mPoint = new Point(getmCoords()[mshape.mPoints[0]].mX/toJpgScale,
									getmCoords()[mshape.mPoints[0]].mY/toJpgScale);
							mPoint = mMapView.skewCoord(mPoint);
						}else{
							mPoint = fromLocation(getmCoords()[mshape.mPoints[0]]);
						}
						path1.moveTo(mPoint.getX(),mPoint.getY());
						// The loop starts again at the first vertex, which was already used by
						// moveTo; close() then ends the outline.
						for (int j : mshape.mPoints) {
							Point mPoint1;
							if(isbackguard){
								mPoint1 = new Point(getmCoords()[j].mX/toJpgScale, 
										getmCoords()[j].mY/toJpgScale);
								mPoint1 = mMapView.skewCoord(mPoint1); 
							}else{
								mPoint1 = fromLocation(getmCoords()[j]);
							}
							path1.lineTo(mPoint1.getX(),mPoint1.getY());
						}
						path1.close();

						this.mStyle = mshape.mDrawStyle;
						if (this.mStyle != null) {
							// 绘制边界
							if (this.mStyle.getColorborder() != -1) {
								mPaint.setStyle(Paint.Style.STROKE);
								mPaint.setColor(this.mStyle.getColorborder());
								canvas.drawPath(path1, mPaint);
							}
							// 绘制填充
							if (this.mStyle.getColorfill() != -1) {
								mPaint.setStyle(Paint.Style.FILL);
								mPaint.setColor(this.mStyle.getColorfill());

								// update for poi render
								if (getmSelectPoi() != null
										&& mSelectPoi.getFloor().equals(mfloor)
										&& (getmSelectPoi().getNumber() == mshape.mId || mshape.mId == getmSelectPoi().getId())) {
									// The selected shape's fill colour comes from its level
									// divided by 100: level 4305 gives case 43. Levels outside 41
									// to 47 use the default colour.
									switch (mshape.mLevel / 100) {
									case 41:
										mPaint.setColor(0xFFC9AAF3);
										break;
									case 42:
										mPaint.setColor(0xFFEF9E9E);
										break;
									case 43:
										mPaint.setColor(0xFF92D4A0);
										break;
									case 44:
										mPaint.setColor(0xFFF3E992);
										break;
									case 45:
										mPaint.setColor(0xFF9EC9ED);
										break;
									case 46:
										mPaint.setColor(0xFFCADF83);
										break;
									case 47:
										mPaint.setColor(0xFFC9AAF3);
										break;
									default:
										mPaint.setColor(0xFFFF600A);
										break;
									}
								}
								canvas.drawPath(path1, mPaint);
							}
						}
					}
				}
			}
		}
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public void setmShapesSort(Shape[] mShapesSort) {
		this.mShapesSort = mShapesSort;
	}

	public Shape[] getmShapesSort() {
		return mShapesSort;
	}

	public Shape[] getmShapes() {
		return mShapes;
	}

	/**
	 * Writes the shown floor's name in the bottom-left corner of the map.
	 */
	public void drawFloor(Canvas canvas) {
		if (canvas == null || mfloor == null) {
			return;
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Text size is twice TEXTPT scaled by density. The text is placed TEXTPT times density
		// from the left edge and from the bottom of the view.
		paint.setTextSize(Constants.TEXTPT * 2 * getmDensity());
		paint.setTextAlign(Paint.Align.LEFT);
		drawTextWithWhite(canvas, mfloor, (int) (Constants.TEXTPT * getmDensity()),
				(int) (mHeight - Constants.TEXTPT * getmDensity()), paint, Constants.TEXTCOLOR);
	}

	public Layer getMlayer() {
		return mlayer;
	}

	public void setMlayer(Layer mlayer) {
		this.mlayer = mlayer;
	}

	public float getMbuildwidth() {
		return mbuildwidth;
	}

	public void setMbuildwidth(float mbuildwidth) {
		this.mbuildwidth = mbuildwidth;
	}

	public static float getmDensity() {
		return mDensity;
	}

	public void setmDensity(float mDensity) {
		DrawMapInPolygon.mDensity = mDensity;
	}

	public float getMbuildheight() {
		return mbuildheight;
	}

	public void setMbuildheight(float mbuildheight) {
		this.mbuildheight = mbuildheight;
	}

	public AbstractPOI getmSelectPoi() {
		return mSelectPoi;
	}

	public void setmSelectPoi(AbstractPOI mSelectPoi) {
		this.mSelectPoi = mSelectPoi;
	}

	public Edge[] getmEdges() {
		return mEdges;
	}

	public void setmEdges(Edge[] mEdges) {
		this.mEdges = mEdges;
	}

	public Coord[] getmCoords() {
		return mCoords;
	}

	public void setmCoords(Coord[] mCoords) {
		this.mCoords = mCoords;
	}

	public void setmShapes(Shape[] mShapes) {
		this.mShapes = mShapes;
	}

	public HashSet<Integer> getDrawLabelsId() {
		return drawLabelsId;
	}

	public static void drawText(Canvas canvas, String labelName, Rect labelRect) {
		TextPaint textPaint = null;
		if ((labelName != null) && (labelName.length() != 0)) {

			int width = labelRect.width();
			int height = labelRect.height();
			textPaint = new TextPaint();
			textPaint.setColor(Color.BLACK);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setAntiAlias(true);

			// Font size is the box width over the character count, times 2, times 0.7. The
			// division is on ints: a width of 100 and "Gate" give 25, then 50, then 35.
			float textsize = width / count(labelName) * 2;
			textsize = (float) (textsize*0.7);

			// Text is drawn only above the minimum size, and is capped at the maximum size and at
			// the box height.
			if (textsize > Constants.MapViewMinFontSize2ShowName) {
				if (textsize > Constants.MapViewMaxFontSize2ShowName)
					textsize = Constants.MapViewMaxFontSize2ShowName;

				if (textsize > height) {
					textsize = height;
				}
				textPaint.setTextSize(textsize);
				textPaint.getFontMetrics();

				int x = labelRect.centerX();
				// 计算文字baseline
				int baseline = (int) (labelRect.centerY() + textsize / (2.0f * getmDensity()));
				canvas.drawText(labelName, x, baseline, textPaint);
			}
		}
	}

	// 计算labelName的长度，一个中文等于两个英文
	public static int count(String str) {
		if ((str == null) || (str.length() == 0))
			return 0;
		int count = 0;
		char[] chs = str.toCharArray();
		for (int i = 0; i < chs.length; i++)
			count += (chs[i] > 255 ? 2 : 1);
		return count;
	}

	/**
	 * Rotates the polygon about the shape's centre by the angle, then measures how wide it is
	 * along a horizontal line through that centre.
	 */
	public double calculatewidth(Shape mShape, double angle) {
		float x = mShape.mX;
		float y = mShape.mY;

		int nCount = mShape.mPoints.length;
		Coord x1, x2;
		Coord p1, p2;
		ArrayList<Double> XList = new ArrayList<Double>();
		for (int j = 0; j < nCount; j++) {
			x1 = mCoords[mShape.mPoints[j]];
			x2 = mCoords[mShape.mPoints[(j + 1) % nCount]];
			p1 = new Coord(
					(int) ((Math.cos(angle) * (x1.mX - x))
							- (Math.sin(angle) * (x1.mY - y)) + x),
					(int) ((Math.sin(angle) * (x1.mX - x))
							+ (Math.cos(angle) * (x1.mY - y)) + y));

			p2 = new Coord(
					(int) ((Math.cos(angle) * (x2.mX - x))
							- (Math.sin(angle) * (x2.mY - y)) + x),
					(int) ((Math.sin(angle) * (x2.mX - x))
							+ (Math.cos(angle) * (x2.mY - y)) + y));
			// Horizontal edges are skipped. Counting an edge only when min y <= y < max y keeps a
			// shared vertex from being counted twice.
			if (p1.mY == p2.mY)
				continue;
			if (y < Math.min(p1.mY, p2.mY))
				continue;
			if (y >= Math.max(p1.mY, p2.mY))
				continue;
			// 计算每束扫描线和每条多边形边相交点的X坐标值。所有交点的坐标值（X，Y）,定点的坐标（X,Y）,。

			double cx = (double) (y - p1.mY) * (p2.mX - p1.mX)
					/ (p2.mY - p1.mY) + p1.mX;
			XList.add(cx);
		}
		// With more than two crossings, they are paired in edge order, and the width is taken from
		// the first pair that straddles the centre x. No such pair gives 0, and no crossings keep
		// the previous rectWidth. A square from 0 to 100 at angle 0 crosses at 0 and 100, so the
		// width is 100.
		if (!XList.isEmpty() && XList.size() != 2) {
			for (int i = 0; i < XList.size(); i += 2) {
				if (Math.min(XList.get(i), XList.get(i + 1)) < x
						&& Math.max(XList.get(i), XList.get(i + 1)) > x) {
					return Math.abs(XList.get(i) - XList.get(i + 1));
				}
			}
			return 0;
		} else if (XList.size() == 2) {
			return Math.abs(XList.get(0) - XList.get(1));
		} else {
			return mShape.rectWidth;
		}
	}
}

/*
 * Holds one map area's identity, outline indexes, bounding box and the label values that drawing
 * code fills in. setBounds must run once the layer's coordinates exist, because Intersect relies
 * on the box it computes. seticon and setwidth prepare the label, and Intersectbycenter compares
 * the screen boxes of two labels.
 */
package com.jalbemex.frm.vmap;

import android.graphics.Paint;

import com.jalbemex.frm.drawmap.DrawStyle;
import com.jalbemex.frm.map.MapView;
import com.jalbemex.frm.map.utils.Constants;
import com.jalbemex.frm.map.utils.ResourceUtil;

/**
 * One area of a floor (the floor itself, a corridor, a shop, a lift...). Coordinates are
 * millimetres with y south of the map's top edge; mPoints index the layer's coordinates.
 */
public class Shape {
	public int mId;
	public String mName;
	public int mStyle;
	/** category of the shop: mLevel / 100 picks the highlight colour */
	public int mLevel;
	public int[] mPoints;
	/** centre of the shape, where its label goes */
	public int mX;
	public int mY;
	public Coord mCenter;
	public int minx;
	public int maxx;
	public int miny;
	public int maxy;
	public DrawStyle mDrawStyle;

	// label state, worked out by DrawMapInPolygon for each frame
	public float mDisplayX;
	public float mDisplayY;
	public boolean point;
	public int iconid;
	public int mLabelDisplayWidth;
	public int mLabelDisplayHeight;
	/** width of the shape through its centre, in millimetres */
	public double rectWidth;

	/**
	 * Sets the bounds from the outline's points.
	 */
	public void setBounds(Coord[] coords) {
		// Starting at the extreme int values lets the first point set all four bounds; with no
		// points the box stays inverted.
		minx = miny = Integer.MAX_VALUE;
		maxx = maxy = Integer.MIN_VALUE;
		for (int p : mPoints) {
			minx = Math.min(minx, coords[p].mX);
			maxx = Math.max(maxx, coords[p].mX);
			miny = Math.min(miny, coords[p].mY);
			maxy = Math.max(maxy, coords[p].mY);
		}
	}

	/**
	 * Picks the icon drawn for the shape's name (lifts, toilets...): the shop icons in a mall, the
	 * general ones elsewhere; 0 when there is none, and the name is drawn as text.
	 */
	public void seticon(MapView mapView) {
		String name = mapView.mBuildType == Constants.BUILD_TYPE_SHOP ? Constants.ICON_MAP_shop.get(mName)
				: Constants.ICON_MAP.get(mName);
		iconid = name == null ? 0 : ResourceUtil.getDrawableId(mapView.getContext(), name);
	}

	/**
	 * Starts the label width at the shape's width; DrawMapInPolygon works it out again through the
	 * centre once the map turns. The paint is not needed for area labels.
	 */
	public void setwidth(Paint paint) {
		rectWidth = maxx - minx;
	}

	public boolean Intersect(int xmin, int xmax, int ymin, int ymax) {
		// Overlap test of the bounding box against a query rectangle over closed ranges, so
		// touching edges count.
		return minx <= xmax && maxx >= xmin && miny <= ymax && maxy >= ymin;
	}

	/**
	 * Whether this shape's label box and the other's overlap on the screen, with scaleX, scaleY
	 * millimetres a pixel and the map turned by angle (radians).
	 */
	public boolean Intersectbycenter(Shape other, float scaleX, float scaleY, float angle) {
		// The offset between the two centres is turned into pixels and rotated by angle, so the
		// test runs along screen axes.
		float dx = (other.mX - mX) / scaleX;
		float dy = (other.mY - mY) / scaleY;
		float rx = (float) (dx * Math.cos(angle) - dy * Math.sin(angle));
		float ry = (float) (dx * Math.sin(angle) + dy * Math.cos(angle));
		// The boxes overlap when the gap on each axis is under half the sum of both labels' sizes;
		// for example, widths 80 and 60 overlap while |rx| < 70.
		return Math.abs(rx) < (mLabelDisplayWidth + other.mLabelDisplayWidth) / 2f
				&& Math.abs(ry) < (mLabelDisplayHeight + other.mLabelDisplayHeight) / 2f;
	}
}

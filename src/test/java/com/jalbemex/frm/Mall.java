/*
 * Shared setup for tests that open the sample mall. choose writes the same three preference keys
 * the market picker writes, and mounts external storage, where the map screens keep downloaded
 * floors. floors fills ConstantValue.floors as the mail tab does. tap turns a place in metres into
 * a tap at the matching screen point of a MapView. All of them act on process-wide state, so a
 * test calls them before it builds the activity that reads that state.
 */
package com.jalbemex.frm;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalbemex.frm.bean.Floor;
import com.jalbemex.frm.map.MapView;
import com.jalbemex.frm.map.data.Location;
import com.jalbemex.frm.map.data.Point;
import com.jalbemex.frm.utils.SharePrefUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Test support: the sample mall of stubs/data/mall.json that the tests open: 北京国贸购物中心 (market 1), floors B1, F1, F2. */
public final class Mall {
	/**
	 * The build id stored as MARKET_BUILD_ID; MainActivityTest stores a different id to force a
	 * market fetch.
	 */
	public static final String BUILD = "860100010030300032";

	private Mall() {
	}

	/** The mall chosen as the market picker stores it; the SD card in, where the map screens keep the floors they
	 *  download (Robolectric takes it out before each test). */
	public static void choose() {
		Context c = RuntimeEnvironment.getApplication();
		// The keys and values match what FirstRunTest checks after a pick, so screens see the same
		// state as after a real choice.
		SharePrefUtil.saveString(c, "MARKET_BUILD_ID", BUILD);
		SharePrefUtil.saveString(c, "MARKET_BUILD_NAME", "北京国贸购物中心");
		SharePrefUtil.saveString(c, "MARKETSID", "1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The floor list as MailFragment.initFloor leaves it (sorted, shared with every map screen). */
	public static void floors() {
		// Clearing first keeps repeated calls from adding the floors twice to the shared list.
		ConstantValue.floors.clear();
		for (String f : new String[] { "B1", "F1", "F2" }) {
			Floor floor = new Floor();
			floor.setFloor(f);
			ConstantValue.floors.add(floor);
		}
	}

	/** A finger's tap on the map at the place (x, y) in metres. */
	public static void tap(MapView map, float x, float y) {
		// fromLocation maps metres to view pixels, so the tap lands where that place is drawn at
		// the current zoom.
		Point p = map.fromLocation(new Location(x, y));
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.getX(), p.getY(), 0));
		// Down and up at the same point 50 ms apart, with no move between them, make a tap rather
		// than a drag.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.getX(), p.getY(), 0));
	}
}

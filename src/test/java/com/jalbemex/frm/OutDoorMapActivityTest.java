/*
 * Robolectric tests of the OutDoorMapActivity market picker, each opened through
 * FirstRunTest.picker in Beijing with the test servers running. An indoor fix given through
 * Phone.indoors makes the picker store the market of the fix and start MainActivity. The location
 * ticks fetch the markets until a second answer stops them, and after that only the picker's
 * broadcast brings a refetch; adapter item identity tells the two apart. The drawer test drives
 * out_sd with touch events and reads its bottom margin.
 */
package com.jalbemex.frm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalbemex.frm.utils.BroadcastHelper;
import com.jalbemex.frm.utils.SharePrefUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An indoor fix on the market picker enters that market. The picker's broadcast refetches the markets.
 *  The drawer of the market list follows the finger. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.Geocoding.class)
public class OutDoorMapActivityTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	@Test
	public void anIndoorFixEntersThatMarket() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharePrefUtil.saveBoolean(app, "NAV", true);
		OutDoorMapActivity map = FirstRunTest.picker(new Intent());
		// The fix's build id chooses 王府井, and its floor argument -1 ends up stored as
		// MARKET_INIT_FLOOR B1.
		Phone.indoors("860100010050600011", -1, 0, 0);
		Intent main = Phone.next(map);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(map.isFinishing());
		assertEquals("860100010050600011", SharePrefUtil.getString(app, "MARKET_BUILD_ID", ""));
		assertEquals("B1", SharePrefUtil.getString(app, "MARKET_INIT_FLOOR", ""));
		assertEquals("北京王府井百货", SharePrefUtil.getString(app, "MARKET_BUILD_NAME", ""));
		assertEquals("3", SharePrefUtil.getString(app, "MARKETSID", ""));
		// The fix also replaces the shared floor list with this market's two floors, starting at
		// F1.
		assertEquals(2, ConstantValue.floors.size());
		assertEquals("F1", ConstantValue.floors.get(0).getFloor());
	}

	@Test
	public void theRefreshBroadcastRefetchesTheMarkets() throws Exception {
		OutDoorMapActivity map = FirstRunTest.picker(new Intent());
		ListView list = (ListView) map.findViewById(R.id.marketlist);
		// the location ticks fetch the markets until the second answer stops them
		Phone.runFor(3000);
		Object shown = list.getAdapter().getItem(1);
		Phone.runFor(2000);
		// Holding the same object after two more seconds proves no fetch replaced the items.
		assertSame(shown, list.getAdapter().getItem(1));
		// as LeftFragment sends it when the city changes
		BroadcastHelper.sendBroadCast(map, "com.jalbemex.frm.outdoormapactivity.action", null, null);
		// A different object at position 1 shows the markets were fetched again.
		Phone.runUntil(() -> list.getAdapter().getItem(1) != shown);
	}

	@Test
	public void theMarketDrawerFollowsTheFinger() {
		OutDoorMapActivity map = Robolectric.buildActivity(OutDoorMapActivity.class).setup().get();
		View drawer = map.findViewById(R.id.out_sd);
		long t = SystemClock.uptimeMillis();
		drawer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
		// Four moves in 10 px steps take the finger from y 20 to 60.
		for (int y = 30; y <= 60; y += 10) {
			drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		// the finger 40 px down: the drawer 40 px lower
		assertEquals(-40, ((RelativeLayout.LayoutParams) drawer.getLayoutParams()).bottomMargin);
	}
}

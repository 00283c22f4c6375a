/*
 * Robolectric tests of the left and right slide menus that OutDoorMapActivity and MainActivity
 * share, with the test servers running and geocoding shadowed. The left menu's shop_list lists the
 * markets of the current city; a pick on the picker starts MainActivity, while a pick on the main
 * screen changes MainActivity.MARKETSID in place. The right menu's coupon_list shows the bag of
 * the member stored as MEMBERID and reloads only when the ticket broadcast arrives. The city test
 * drives the WheelView with real touch events and toggles it through tv_left_change and
 * tv_city_name, checking CURRCITY and the emptied list.
 */
package com.jalbemex.frm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.jalbemex.frm.bean.City;
import com.jalbemex.frm.slidefragment.LeftFragment;
import com.jalbemex.frm.utils.BroadcastHelper;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.view.widget.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The left menu (markets of the city, floors) and the right menu (my coupon bag) of a BaseActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.Geocoding.class)
public class MenusTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	@Test
	public void leftMenuListsTheMarketsAndAPickOpensTheMainScreen() throws Exception {
		Phone.inBeijing();
		ActivityController<OutDoorMapActivity> picker = Robolectric.buildActivity(OutDoorMapActivity.class).setup();
		OutDoorMapActivity map = picker.get();
		ListView markets = (ListView) map.findViewById(R.id.shop_list);
		// shop_list has no header row, so here the count is the exact number of Beijing malls, 3.
		Phone.runUntil(() -> markets.getAdapter() != null && markets.getAdapter().getCount() == 3);
		// The id is cleared first, so the prefix check below proves that the pick stored one.
		SharePrefUtil.saveString(map, "MARKET_BUILD_ID", "");
		markets.performItemClick(null, 2, 2);
		Intent next = shadowOf(map).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(SharePrefUtil.getString(map, "MARKET_BUILD_ID", "").startsWith("8601"));
		assertTrue(map.isFinishing());

		// the picker gone, another market picked in the main screen's menu stays on that one main screen
		picker.pause().stop().destroy();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ListView mainMarkets = (ListView) main.findViewById(R.id.shop_list);
		Phone.runUntil(() -> mainMarkets.getAdapter() != null && mainMarkets.getAdapter().getCount() == 3);
		mainMarkets.performItemClick(null, 0, 0);
		// No new activity is started: the pick changes the market in place.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		assertEquals(ConstantValue.marketList.get(0).getSid() + "", MainActivity.MARKETSID); // the game's market
	}

	@Test
	public void rightMenuShowsTheMembersCouponBagAndReloadsWhenACouponIsPutInIt() throws Exception {
		// Member 1 and market 1 are stored before the picker opens, so the right menu first loads
		// member 1's bag, whose one coupon is checked below.
		SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "MEMBERID", "1");
		SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "MARKETSID", "1");
		OutDoorMapActivity map = FirstRunTest.picker(new Intent());
		ListView coupons = (ListView) map.findViewById(R.id.coupon_list);
		Phone.runUntil(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 1);
		assertEquals("味千拉面满200减25", Phone.text(coupons.getAdapter().getView(0, null, coupons), R.id.tv_coupon_name));
		// a member logs in and takes coupon 2 on another screen, which then tells the menus
		String member = TestServers.member().getSid() + "";
		// The ticket is added to the bag of TestServers.member(), not of the member stored in
		// MEMBERID.
		TestServers.call("addTicketToPackege", "memberSid", member, "ticketSid", "2");
		Phone.runFor(1000);
		// A second later the list is unchanged, which shows the bag does not reload without the
		// broadcast.
		assertEquals("味千拉面满200减25", Phone.text(coupons.getAdapter().getView(0, null, coupons), R.id.tv_coupon_name));
		// The broadcast is the only trigger for the reload whose new content is awaited below.
		BroadcastHelper.sendBroadCast(map, "com.jalbemex.frm.event.ticket_action", "com.jalbemex.frm.event.ticket_key", "");
		// the bag of the member logged in
		Phone.runUntil(() -> "屈臣氏满200减30".equals(Phone.text(coupons.getAdapter().getView(0, null, coupons), R.id.tv_coupon_name)));
		assertEquals(1, coupons.getAdapter().getCount());
	}

	@Test
	public void aCityWithoutMallsEmptiesTheMarketList() throws Exception {
		// the cities come with the splash
		SharePrefUtil.saveBoolean(RuntimeEnvironment.getApplication(), "NAV", true);
		OutDoorMapActivity map = FirstRunTest.picker(Phone.next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
		ListView markets = (ListView) map.findViewById(R.id.shop_list);
		Phone.runUntil(() -> markets.getAdapter() != null && markets.getAdapter().getCount() == 3);
		((LeftFragment) map.getSupportFragmentManager().findFragmentByTag("LeftMenu")).switchMenu(LeftFragment.MARKET);
		View change = map.findViewById(R.id.tv_left_change);
		change.performClick(); // 更换城市: the city wheel
		// a finger turns the wheel one city on, to 上海, which has no malls
		WheelView wheel = (WheelView) map.findViewById(R.id.country);
		long t = SystemClock.uptimeMillis();
		// A 50 px downward drag over one second turns the wheel by one city.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 150, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 150, 0));
		// 取消, then the wheel opened once more and 取消: the city stays
		View cancel = map.findViewById(R.id.tv_city_name);
		// tv_city_name acts as the wheel's cancel, and cancelling twice must leave CURRCITY as it
		// was.
		cancel.performClick();
		change.performClick();
		cancel.performClick();
		assertEquals("北京", ((City) SharePrefUtil.getObj(map, "CURRCITY")).getName());
		// The same tv_left_change opens the wheel and then confirms it, so two clicks pick the
		// city the wheel was left on.
		change.performClick(); // the wheel, still on 上海
		change.performClick(); // 确定
		// A city with no malls must empty the list rather than keep Beijing's.
		Phone.runUntil(() -> markets.getAdapter().getCount() == 0);
		assertEquals(View.GONE, map.findViewById(R.id.left_pressbar).getVisibility()); // 更换城市 answers again
	}
}

package com.jalbemex.frm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.jalbemex.frm.utils.BroadcastHelper;
import com.jalbemex.frm.utils.SharePrefUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J18, J19: the left menu (markets of the city, floors) and J21 the right menu (my coupon bag) of a BaseActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.Geocoding.class)
public class MenusTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	@Test
	public void leftMenuListsTheMarketsAndAPickOpensTheMainScreen() throws Exception {
		OutDoorMapActivity map = FirstRunTest.picker(new Intent());
		ListView markets = (ListView) map.findViewById(R.id.shop_list);
		Phone.runUntil(() -> markets.getAdapter() != null && markets.getAdapter().getCount() == 3);
		SharePrefUtil.saveString(map, "MARKET_BUILD_ID", "");
		markets.performItemClick(null, 2, 2);
		assertEquals(MainActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		assertTrue(SharePrefUtil.getString(map, "MARKET_BUILD_ID", "").startsWith("8601"));
		assertTrue(map.isFinishing());
	}

	@Test
	public void rightMenuShowsTheMembersCouponBagAndReloadsWhenACouponIsPutInIt() throws Exception {
		SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "MEMBERID", "1");
		SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "MARKETSID", "1");
		OutDoorMapActivity map = FirstRunTest.picker(new Intent());
		ListView coupons = (ListView) map.findViewById(R.id.coupon_list);
		Phone.runUntil(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 1);
		assertEquals("味千拉面满200减25", Phone.text(coupons.getAdapter().getView(0, null, coupons), R.id.tv_coupon_name));
		// member 1 takes coupon 2 on another screen, which then tells the menus
		TestServers.call("addTicketToPackege", "memberSid", "1", "ticketSid", "2");
		Phone.runFor(1000);
		assertEquals(1, coupons.getAdapter().getCount());
		BroadcastHelper.sendBroadCast(map, "com.jalbemex.frm.event.ticket_action", "com.jalbemex.frm.event.ticket_key", "");
		Phone.runUntil(() -> coupons.getAdapter().getCount() == 2);
	}
}

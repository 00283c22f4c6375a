/*
 * Drives IntegralActivity against the test servers started once for the class. Each test puts a
 * member, and sometimes a score and a stored market, in place before the screen opens. It then
 * waits for the screen's asynchronous load, because the list adapter and the score appear only
 * after the server answers. The first test follows a list tap into IntegralExchange and reads back
 * the text encoded in its QR image.
 */
package com.jalbemex.frm.tab3;

import static com.jalbemex.frm.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalbemex.frm.Phone;
import com.jalbemex.frm.R;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.bean.LoginMember;
import com.jalbemex.frm.bean.ProudctAction;
import com.jalbemex.frm.utils.SharePrefUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Points of the market and the products they buy; the exchange QR code. */
@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void server() throws Exception {
		TestServers.start();
	}

	@Test
	public void showsTheScoreAndProductsAndOpensTheExchangeQr() throws Exception {
		LoginMember m = TestServers.member();
		// The 77 points are added on the server for market 1 before the screen opens, so the
		// screen's first load must fetch them.
		TestServers.call("addMemberScore", "memberId", m.getSid() + "", "marketSid", "1", "score", "77");
		// The screen takes the market sid and its display name from shared preferences, not from
		// the intent.
		SharePrefUtil.saveString(app, "MARKETSID", "1");
		SharePrefUtil.saveString(app, "MARKET_BUILD_NAME", "北京国贸购物中心");
		IntegralActivity a = Robolectric.setupActivity(IntegralActivity.class);
		ListView list = (ListView) a.findViewById(R.id.commoditylist);
		// Both conditions are needed, since the adapter can be set before the score text arrives,
		// or the other way round.
		TestServers.waitUntil(() -> list.getAdapter() != null && "77".equals(text(a, R.id.integral)));
		assertEquals("您在北京国贸购物中心的活动积分", text(a, R.id.shop_name));
		// Showing the score also caches it under MEMBERSCORE; -1 as the default proves it was
		// written.
		assertEquals(77, SharePrefUtil.getInt(app, "MEMBERSCORE", -1));
		ProudctAction first = (ProudctAction) list.getAdapter().getItem(0);
		assertEquals("味千拉面新品", first.getName()); // cheapest first

		// A null view is passed, so the click handler must work from the position alone.
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		// Robolectric only records the started intent, so the exchange screen is built from that
		// intent by hand.
		IntegralExchange x = Robolectric.buildActivity(IntegralExchange.class, next).setup().get();
		assertEquals("味千拉面新品", text(x, R.id.brand_name));
		// The exchange screen shows 55 here, not the member's 77.
		assertEquals("55", text(x, R.id.integral));
		// The QR text joins QD with the product id, MD with the member sid, then TP1 and CT2,
		// using underscores; Phone.qr reads it back from the ImageView.
		assertEquals("QD" + first.getId() + "_MD" + m.getSid() + "_TP1_CT2", Phone.qr((ImageView) x.findViewById(R.id.image_code)));
		x.findViewById(R.id.back_lay).performClick();
		assertTrue(x.isFinishing());
	}

	@Test
	public void noMarketChosenGivesZeroAndHidesTheProductNote() throws Exception {
		TestServers.member();
		IntegralActivity a = Robolectric.setupActivity(IntegralActivity.class);
		ListView list = (ListView) a.findViewById(R.id.commoditylist);
		// With no MARKETSID stored in this test, the adapter still gets set, but with no rows.
		TestServers.waitUntil(() -> list.getAdapter() != null);
		TestServers.waitUntil(() -> "0".equals(text(a, R.id.integral)));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.GONE, a.findViewById(R.id.note).getVisibility());
	}
}

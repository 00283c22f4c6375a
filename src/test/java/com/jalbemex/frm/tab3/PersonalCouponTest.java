/*
 * Tests PersonalCoupon, the member's coupon list for one market. Before each test a member gets
 * coupon 3 (market 1) and coupon 8 (market 2), and market 1 is stored as the current market. The
 * list must then hold exactly one row, which shows the screen filters by market. The second test
 * goes through ChoiceMarketActivity, which lists the static ConstantValue.marketList and passes
 * the chosen sid on as the marketID extra.
 */
package com.jalbemex.frm.tab3;

import static com.jalbemex.frm.Phone.text;
import static com.jalbemex.frm.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbemex.frm.ConstantValue;
import com.jalbemex.frm.R;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.bean.LoginMember;
import com.jalbemex.frm.bean.Market;
import com.jalbemex.frm.tab0.CouponActivity;
import com.jalbemex.frm.utils.SharePrefUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My coupons of the market, tap to the coupon; another market chosen from the market list. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCouponTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void server() throws Exception {
		TestServers.start();
	}

	@Before
	public void memberWithCouponsInTwoMarkets() throws Exception {
		LoginMember m = TestServers.member();
		TestServers.call("addTicketToPackege", "memberSid", m.getSid() + "", "ticketSid", "3"); // market 1
		TestServers.call("addTicketToPackege", "memberSid", m.getSid() + "", "ticketSid", "8"); // market 2
		SharePrefUtil.saveString(app, "MARKETSID", "1");
		SharePrefUtil.saveString(app, "MARKET_BUILD_NAME", "北京国贸购物中心");
	}

	/**
	 * Waits until the list has drawn a child view, since the rows load asynchronously. It checks
	 * there is exactly one coupon, then returns the requested text view of that row. Calling it
	 * twice simply waits again and finds the same single row.
	 */
	private static TextView row(PersonalCoupon a, int id) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.couponlist);
		TestServers.waitUntil(() -> list.getChildCount() > 0);
		// One row, although the member holds two coupons, shows that only the current market's
		// coupon is listed.
		assertEquals(1, list.getAdapter().getCount());
		return (TextView) list.getChildAt(0).findViewById(id);
	}

	@Test
	public void listsTheStoredMarketsCouponsAndOpensOne() throws Exception {
		PersonalCoupon a = Robolectric.setupActivity(PersonalCoupon.class);
		assertEquals("北京国贸购物中心", text(a, R.id.personal_market_name));
		assertEquals("优衣库满200减35", row(a, R.id.tv_coupon_name).getText().toString());
		assertTrue(row(a, R.id.tv_coupon_date).getText().toString().startsWith("有效期："));

		ListView list = (ListView) a.findViewById(R.id.couponlist);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CouponActivity.class.getName(), next.getComponent().getClassName());
		// The coupon's ticket sid, 3, travels as the int extra couponID.
		assertEquals(3, next.getIntExtra("couponID", -1));
		// The list screen finishes itself once it opens the coupon.
		assertTrue(a.isFinishing());
	}

	@Test
	public void anotherMarketFromTheChoiceListShowsItsCoupons() throws Exception {
		// marketList is static and lives across tests, so it is cleared before the two markets are
		// added; the chooser shows exactly this list.
		ConstantValue.marketList.clear();
		for (String[] s : new String[][] { { "1", "北京国贸购物中心" }, { "2", "北京东方广场" } }) {
			Market m = new Market();
			m.setSid(s[0]);
			m.setMarketName(s[1]);
			ConstantValue.marketList.add(m);
		}
		PersonalCoupon mine = Robolectric.setupActivity(PersonalCoupon.class);
		mine.findViewById(R.id.title_right_text).performClick();
		Intent choose = shadowOf(mine).getNextStartedActivity();
		ChoiceMarketActivity c = Robolectric.buildActivity(ChoiceMarketActivity.class, choose).setup().get();
		ListView markets = (ListView) c.findViewById(R.id.allmarket);
		// Two child views means both markets are drawn, so child 1 can be clicked.
		TestServers.waitUntil(() -> markets.getChildCount() == 2);
		assertEquals("北京东方广场",
				((TextView) markets.getChildAt(1).findViewById(R.id.tv_market_name)).getText().toString());
		markets.performItemClick(markets.getChildAt(1), 1, 1);
		Intent other = shadowOf(c).getNextStartedActivity();
		// The sid goes on as a String extra, "2", not an int.
		assertEquals("2", other.getStringExtra("marketID"));

		// Opened with marketID 2, the screen lists that market's coupon (ticket 8) instead of the
		// stored market 1.
		PersonalCoupon a = Robolectric.buildActivity(PersonalCoupon.class, other).setup().get();
		assertEquals("GAP满200减60", row(a, R.id.tv_coupon_name).getText().toString());
		c.findViewById(R.id.title_left_text).performClick();
		assertTrue(c.isFinishing());
	}
}

/*
 * Tests of the coupon detail screen: its fields, adding a coupon to the packet and removing it,
 * the coupon bag list, the guest redirect to login, the QR screen for using a coupon, the shop
 * link, and the expired and used stamps. open() writes the member and market preferences, then
 * builds CouponActivity for one coupon id. The screen loads from the test servers, so each test
 * waits on shown texts before acting. Server-side state, such as a packet entry's id, is read back
 * with TestServers.call to check the intents.
 */
package com.jalbemex.frm.tab0;

import static com.jalbemex.frm.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalbemex.frm.LoginActivity;
import com.jalbemex.frm.Phone;
import com.jalbemex.frm.R;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.utils.SharePrefUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Coupon detail, the packet, use now and the QR screen. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {
	/**
	 * The logged-in member's sid as text. The server query and the expected QR text both use it.
	 */
	private String member;

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	/** The coupon's screen, of market 1, for a member of these tests only or a guest (MEMBERID "1", not logged in). */
	private CouponActivity open(int couponId, boolean loggedIn) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A logged-in run keeps the sid for later checks. A guest run writes MEMBERID "1" and
		// leaves the field unchanged.
		if (loggedIn) {
			member = TestServers.member().getSid() + "";
		} else {
			SharePrefUtil.saveString(app, "MEMBERID", "1");
		}
		// Market 1 is set for both kinds of run, because the coupon and its packet state are
		// looked up in that market.
		SharePrefUtil.saveString(app, "MARKETSID", "1");
		return Robolectric.buildActivity(CouponActivity.class, new Intent().putExtra("couponID", couponId)).setup().get();
	}

	/** Names in the coupon bag (the right menu's list of queryTicketPackege). */
	private static String bag(CouponActivity a) {
		ListView list = (ListView) a.findViewById(R.id.coupon_list);
		StringBuilder sb = new StringBuilder();
		// An adapter that is not set yet yields an empty string. The name;name; form lets the
		// waits use contains.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			sb.append(text(list.getAdapter().getView(i, null, list), R.id.tv_coupon_name)).append(';');
		}
		return sb.toString();
	}

	@Test
	public void showsTheCouponAndOffersToPutItInThePacket() throws Exception {
		CouponActivity a = open(2, true);
		TestServers.waitUntil(() -> text(a, R.id.put_packet).equals("加入券包")
				&& text(a, R.id.title_text).equals("屈臣氏满200减30"));
		assertEquals("屈臣氏", text(a, R.id.item_name));
		assertEquals("2024-01-01 00:00:00-2030-12-31 23:59:59", text(a, R.id.tv_coupon_time));
		assertEquals("每人限领一张", text(a, R.id.tv_coupon_desc));
		assertEquals(View.GONE, a.findViewById(R.id.img_out_date).getVisibility());
	}

	@Test
	public void putInThePacketIsListedInTheCouponBagAndRemovedAgain() throws Exception {
		CouponActivity a = open(3, true);
		TestServers.waitUntil(() -> text(a, R.id.title_text).equals("优衣库满200减35") && text(a, R.id.put_packet).equals("加入券包"));
		// The label flips to the remove text only after the server confirms the add. The bag list
		// is then reloaded to include the coupon.
		a.findViewById(R.id.put_packet).performClick();
		TestServers.waitUntil(() -> text(a, R.id.put_packet).equals("移除券包"));
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		TestServers.waitUntil(() -> bag(a).contains("优衣库满200减35"));
		a.findViewById(R.id.use_now).performClick(); // the QR of the coupon just added names its packet entry
		TestServers.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		// The server is asked for this member's packet entry for ticket 3. The QR intent must
		// carry that entry's ticketAbsentId as its "coupon" extra.
		String entry = TestServers.call("getAbsentTicketMemberInfo", "memberSid", member, "ticketSid", "3")
				.getJSONObject("obj").getString("ticketAbsentId");
		assertEquals(entry, shadowOf(a).getNextStartedActivity().getStringExtra("coupon"));
		// The same button now removes the coupon. The label goes back to the add text and the
		// coupon leaves the bag.
		a.findViewById(R.id.put_packet).performClick();
		TestServers.waitUntil(() -> text(a, R.id.put_packet).equals("加入券包"));
		assertEquals("移除成功！", ShadowToast.getTextOfLatestToast());
		TestServers.waitUntil(() -> !bag(a).contains("优衣库满200减35"));
	}

	@Test
	public void notLoggedInThePacketButtonGoesToLogin() throws Exception {
		CouponActivity a = open(5, false);
		// the button answers once the packet check has answered: tap until it does
		TestServers.waitUntil(() -> a.findViewById(R.id.put_packet).performClick()
				&& shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void useNowShowsTheCouponsQrCodeForTheCashier() throws Exception {
		CouponActivity a = open(4, true);
		TestServers.waitUntil(() -> text(a, R.id.title_text).equals("丝芙兰满200减40"));
		a.findViewById(R.id.use_now).performClick();
		TestServers.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent use = shadowOf(a).getNextStartedActivity();
		assertEquals(UseCouponActivity.class.getName(), use.getComponent().getClassName());
		String absent = use.getStringExtra("coupon");
		assertTrue(absent != null && !absent.isEmpty());

		UseCouponActivity qr = Robolectric.buildActivity(UseCouponActivity.class, use).setup().get();
		assertEquals("使用优惠券", text(qr, R.id.title_text));
		assertEquals("取消", text(qr, R.id.img_back_text));
		// The QR text is built from the entry id and the member sid. For example, entry 7 and
		// member 12 give "QD7_MD12_TP0_CT0".
		assertEquals("QD" + absent + "_MD" + member + "_TP0_CT0", Phone.qr((ImageView) qr.findViewById(R.id.img_coupon_qr)));
		qr.findViewById(R.id.back_lay).performClick();
		assertTrue(qr.isFinishing());
	}

	@Test
	public void theShopRowOpensTheCouponsShop() throws Exception {
		CouponActivity a = open(1, true);
		TestServers.waitUntil(() -> text(a, R.id.item_name).equals("味千拉面"));
		a.findViewById(R.id.market_name).performClick();
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
		// The shop id is passed as the String extra "shopSid", while coupon ids are ints.
		assertEquals("101", shop.getStringExtra("shopSid"));
	}

	/** A coupon of market 3 whose endTime is past (stubs/data/mall.json, ticket 15) bears the expired stamp. */
	@Test
	public void aCouponPastItsEndShowsTheExpiredStamp() throws Exception {
		// Ticket 15 is not yet in any packet, so the add label appears, yet the stamp is shown
		// from its end time alone.
		CouponActivity a = open(15, true);
		TestServers.waitUntil(() -> text(a, R.id.title_text).equals("索尼满200减95") && text(a, R.id.put_packet).equals("加入券包"));
		ImageView stamp = (ImageView) a.findViewById(R.id.img_out_date);
		assertEquals(View.VISIBLE, stamp.getVisibility());
		assertEquals(R.drawable.img_out_date, shadowOf(stamp.getDrawable()).getCreatedFromResId());
	}

	/** Member 2's packet holds ticket 14 already used (status 3): the used stamp, and no second use. */
	@Test
	public void aUsedPacketEntryShowsTheUsedStamp() throws Exception {
		// Member 2 is set through preferences with autoLogin on, instead of through open(), so the
		// packet checked is that member's, which already holds ticket 14.
		SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "MEMBERID", "2");
		SharePrefUtil.saveBoolean(RuntimeEnvironment.getApplication(), "autoLogin", true);
		CouponActivity a = Robolectric.buildActivity(CouponActivity.class,
				new Intent().putExtra("couponID", 14)).setup().get();
		TestServers.waitUntil(() -> text(a, R.id.put_packet).equals("移除券包"));
		ImageView stamp = (ImageView) a.findViewById(R.id.img_out_date);
		assertEquals(View.VISIBLE, stamp.getVisibility());
		assertEquals(R.drawable.img_usered, shadowOf(stamp.getDrawable()).getCreatedFromResId());
		// A used entry leaves use_now unclickable, so no second QR can be opened.
		assertTrue(!a.findViewById(R.id.use_now).isClickable());
	}
}

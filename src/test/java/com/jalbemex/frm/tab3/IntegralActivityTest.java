package com.jalbemex.frm.tab3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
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

/** J17 points of the market and the products they buy; J18 the exchange QR code. */
@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void server() throws Exception {
		TestServers.start();
	}

	@Test
	public void showsTheScoreAndProductsAndOpensTheExchangeQr() throws Exception {
		LoginMember m = Members.login();
		Members.call("addMemberScore", "memberId", m.getSid() + "", "marketSid", "1", "score", "77");
		SharePrefUtil.saveString(app, "MARKETSID", "1");
		SharePrefUtil.saveString(app, "MARKET_BUILD_NAME", "北京国贸购物中心");
		IntegralActivity a = Robolectric.setupActivity(IntegralActivity.class);
		ListView list = (ListView) a.findViewById(R.id.commoditylist);
		TestServers.waitUntil(() -> list.getAdapter() != null && "77".equals(PersonalActivityTest.text(a, R.id.integral)));
		assertEquals("您在北京国贸购物中心的活动积分", PersonalActivityTest.text(a, R.id.shop_name));
		assertEquals(77, SharePrefUtil.getInt(app, "MEMBERSCORE", -1));
		ProudctAction first = (ProudctAction) list.getAdapter().getItem(0);
		assertEquals("味千拉面新品", first.getName()); // cheapest first

		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		IntegralExchange x = Robolectric.buildActivity(IntegralExchange.class, next).setup().get();
		assertEquals("味千拉面新品", PersonalActivityTest.text(x, R.id.brand_name));
		assertEquals("55", PersonalActivityTest.text(x, R.id.integral));
		Bitmap qr = ((BitmapDrawable) ((ImageView) x.findViewById(R.id.image_code)).getDrawable()).getBitmap();
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
		assertEquals("QD" + first.getId() + "_MD" + m.getSid() + "_TP1_CT2", code);
		x.findViewById(R.id.back_lay).performClick();
		assertTrue(x.isFinishing());
	}

	@Test
	public void noMarketChosenGivesZeroAndHidesTheProductNote() throws Exception {
		Members.login();
		IntegralActivity a = Robolectric.setupActivity(IntegralActivity.class);
		ListView list = (ListView) a.findViewById(R.id.commoditylist);
		TestServers.waitUntil(() -> list.getAdapter() != null);
		TestServers.waitUntil(() -> "0".equals(PersonalActivityTest.text(a, R.id.integral)));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.GONE, a.findViewById(R.id.note).getVisibility());
	}
}

/*
 * Tests of the page for shop 101 and the product detail screen. The shop list mixes coupon rows
 * and product rows, and the three tabs switch between that list, the news list and the
 * introduction. shop() opens the page and waits until the title and three rows are loaded. Every
 * shop test starts from it and then checks the intents its rows and buttons start, or the lists
 * after a pull to refresh.
 */
package com.jalbemex.frm.tab0;

import static com.jalbemex.frm.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.bean.Shop_Info;
import com.jalbemex.frm.tab1.SearchResult;
import com.jalbemex.frm.tab1.ShoppingLineActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shop page and the product detail. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	private static ShopActivity shop() throws Exception {
		ShopActivity a = Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("shopSid", "101")).setup().get();
		// Both the title and the three rows are awaited, because the header data and the list load
		// separately.
		TestServers.waitUntil(() -> text(a, R.id.title_text).equals("味千拉面") && BenefitFragmentTest.rows(list(a)) == 3);
		return a;
	}

	private static ListView list(ShopActivity a) {
		return (ListView) a.findViewById(R.id.sale_list);
	}

	@Test
	public void showsTheShopWithItsCouponsAndProductsAndRowsOpenThem() throws Exception {
		ShopActivity a = shop();
		assertEquals("北京国贸购物中心 B1", text(a, R.id.shop_position));
		assertEquals("010-65000101", text(a, R.id.shop_telephone));
		assertEquals("10:00-22:00", text(a, R.id.tv_shop_time));
		ListView list = list(a);
		// Adapter positions 1 to 3 are used, so position 0 is taken to be the list's one header
		// row.
		for (int row = 1; row <= 3; row++) {
			Object item = list.getAdapter().getItem(row);
			shadowOf(list).performItemClick(row);
			Intent next = shadowOf(a).getNextStartedActivity();
			// A row's target depends on its item type. A Ticket opens coupon 1, and any other row
			// opens product 1 or 2.
			if (item instanceof com.jalbemex.frm.bean.Ticket) {
				assertEquals(CouponActivity.class.getName(), next.getComponent().getClassName());
				assertEquals(1, next.getIntExtra("couponID", -1));
			} else {
				assertEquals(CommodityActivity.class.getName(), next.getComponent().getClassName());
				int id = next.getIntExtra("productID", -1);
				assertTrue(id == 1 || id == 2);
			}
		}
	}

	@Test
	public void newsAndIntroTabsSwitchTheLists() throws Exception {
		ShopActivity a = shop();
		// The center tab loads the news list and hides the coupon list.
		a.findViewById(R.id.activities_detail_tab_center).performClick();
		ListView news = (ListView) a.findViewById(R.id.shop_trends);
		TestServers.waitUntil(() -> BenefitFragmentTest.rows(news) == 1);
		assertEquals(View.GONE, list(a).getVisibility());
		// Position 1 is read to skip the news list's header row.
		View row = news.getAdapter().getView(1, null, news);
		assertEquals("味千拉面本周新品到店，全场八折。", text(row, R.id.tv_game_message));
		a.findViewById(R.id.activities_detail_tab_right).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.introduce).getVisibility());
		assertEquals(View.GONE, news.getVisibility());
		assertEquals("味千拉面，欢迎光临", text(a, R.id.shop_describe));
	}

	@Test
	public void pullToRefreshReloadsTheCouponsOnceAndANewsRefreshKeepsThem() throws Exception {
		ShopActivity a = shop();
		// The refresh is called directly, standing in for a pull, while the coupons tab is shown.
		a.onRefresh(); // pulled on the coupons tab
		TestServers.waitUntil(() -> BenefitFragmentTest.rows(list(a)) == 3);
		a.findViewById(R.id.activities_detail_tab_center).performClick();
		ListView news = (ListView) a.findViewById(R.id.shop_trends);
		TestServers.waitUntil(() -> BenefitFragmentTest.rows(news) == 1);
		a.onRefresh(); // pulled on the news tab
		a.findViewById(R.id.activities_detail_tab_left).performClick();
		TestServers.waitUntil(() -> BenefitFragmentTest.rows(news) == 1);
		// The refresh on the news tab leaves the coupon list at 3 rows when the tabs switch back.
		assertEquals(3, BenefitFragmentTest.rows(list(a)));
	}

	@Test
	public void phoneCallsTheShopAndTakeMeThereHandsTheShopToTheMap() throws Exception {
		ShopActivity a = shop();
		a.findViewById(R.id.phone).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent uses ACTION_CALL with the shop's number as a tel: URI.
		assertEquals("tel:010-65000101", call.getDataString());
		a.findViewById(R.id.title_right_text).performClick();
		Intent go = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchResult.class.getName(), go.getComponent().getClassName());
		// The route button hands the whole Shop_Info to the map as the Serializable extra "shop",
		// then finishes this page.
		assertEquals("味千拉面", ((Shop_Info) go.getSerializableExtra("shop")).getShopInfoName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void productDetailShowsTheProductAndLeadsToTheRoutePlanner() throws Exception {
		// The detail screen needs only the int extra "productID".
		CommodityActivity c = Robolectric.buildActivity(CommodityActivity.class, new Intent().putExtra("productID", 1))
				.setup().get();
		TestServers.waitUntil(() -> text(c, R.id.title_text).equals("味千拉面新品"));
		assertEquals("味千拉面", text(c, R.id.tv_product_name));
		c.findViewById(R.id.title_right_text).performClick();
		assertEquals(ShoppingLineActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		c.findViewById(R.id.back_lay).performClick();
		assertTrue(c.isFinishing());
	}
}

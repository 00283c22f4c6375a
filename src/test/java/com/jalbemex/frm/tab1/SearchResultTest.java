/*
 * Opens SearchResult with a Shop_Info for 苹果专卖店 on F2 at (20, 15) and checks its map screen. It
 * covers the floor and centre it shows, the floor buttons and the locate button without a fix. It
 * also covers the take-me flow, which asks for a start shop and then starts ShoppingLineActivity.
 * Each test runs after Mall.choose and Mall.floors, and open() waits until the map has a drawn
 * floor before returning the activity.
 */
package com.jalbemex.frm.tab1;

import static com.jalbemex.frm.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalbemex.frm.R;
import com.jalbemex.frm.Mall;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.bean.Shop_Info;
import com.jalbemex.frm.map.MapView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One shop on the map, floors up and down, and "take me" from a shop picked as start. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	@Before
	public void mall() {
		Mall.choose();
		Mall.floors();
	}

	/**
	 * Builds the activity from an intent carrying the shop. Waiting for getDrawMap before
	 * returning means taps and floor checks run on a loaded map.
	 */
	private static SearchResult open() throws Exception {
		Shop_Info shop = new Shop_Info();
		shop.setShopInfoName("苹果专卖店");
		shop.setShopInfoFloor("F2");
		shop.setxCoord(20f);
		shop.setyCoord(15f);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchResult.class).putExtra("shop", shop);
		SearchResult a = Robolectric.buildActivity(SearchResult.class, i).setup().get();
		MapView map = a.findViewById(R.id.map_view);
		TestServers.waitUntil(() -> map.mConfig.getDrawMap() != null);
		return a;
	}

	@Test
	public void showsTheShopsFloorAndChangesFloors() throws Exception {
		SearchResult a = open();
		MapView map = a.findViewById(R.id.map_view);
		assertEquals("北京国贸购物中心", text(a, R.id.title_text));
		assertEquals("F2", map.getFloor());
		// the floor came in by download (the card starts empty), centred on the shop
		assertEquals(20f, map.getCenter().getX(), 0.01f);
		assertEquals(15f, map.getCenter().getY(), 0.01f);
		assertEquals("苹果专卖店", text(a, R.id.brand));
		// F2 is the top floor, so pressing up keeps F2; pressing down reaches F1, and the my_floor
		// label follows.
		a.findViewById(R.id.up_floor).performClick();
		assertEquals("F2", map.getFloor());
		a.findViewById(R.id.down_floor).performClick();
		assertEquals("F1", map.getFloor());
		assertEquals("F1", text(a, R.id.my_floor));
		// Without a location fix, the locate button only shows a toast.
		a.findViewById(R.id.loc).performClick();
		assertEquals("您在当前地图没有定位点", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void opensWithoutAShop() throws Exception {
		open().finish(); // the map screens before it have the locator running
		// With no shop extra, the screen still shows the mall's title, and the floor and locate
		// buttons work with no shop to centre on.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchResult.class);
		SearchResult a = Robolectric.buildActivity(SearchResult.class, i).setup().get();
		assertEquals("北京国贸购物中心", text(a, R.id.title_text));
		a.findViewById(R.id.up_floor).performClick();
		a.findViewById(R.id.loc).performClick();
		assertEquals("您在当前地图没有定位点", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.back_image).performClick();
		// The back image finishes the activity.
		assertEquals(true, a.isFinishing());
	}

	@Test
	public void takeMeFromAPickedShop() throws Exception {
		SearchResult a = open();
		MapView map = a.findViewById(R.id.map_view);
		ViewFlipper foot = a.findViewById(R.id.foot_bar_lay);
		// With no fix, take me asks for a start shop. After OK, the foot bar shows child 1, the
		// panel for a picked shop.
		a.findViewById(R.id.take_me).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("无法确定您的位置，请选择商铺设置", ((TextView) d.findViewById(R.id.msg)).getText().toString());
		d.findViewById(R.id.ok).performClick();
		assertEquals(1, foot.getDisplayedChild());

		Mall.tap(map, 45, 15); // 小米之家
		assertEquals("小米之家", text(foot.getChildAt(1), R.id.brand));
		// Setting the tapped shop as the start returns the bar to child 0, and take me then goes
		// straight to the route screen.
		foot.getChildAt(1).findViewById(R.id.btn_set_start).performClick();
		assertEquals(0, foot.getDisplayedChild());
		a.findViewById(R.id.take_me).performClick();

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ShoppingLineActivity.class.getName(), next.getComponent().getClassName());
		// The start is 小米之家 at x 45 on F2, and the end is the shop this screen opened with, in
		// Mall.BUILD; 2000 is the same line action ShoppingLineActivityTest passes.
		assertEquals(2000, next.getIntExtra("TAG_LINE_ACTION", 0));
		assertEquals(45f, next.getFloatExtra("KEY_MY_LOCATE_X", 0), 0.01f);
		assertEquals("F2", next.getStringExtra("KEY_MY_LOCATE_FLOOR"));
		assertEquals("苹果专卖店", next.getStringExtra("KEY_TO_POINT_NAME"));
		assertEquals(Mall.BUILD, next.getStringExtra("KEY_TO_POINT_BUILD_ID"));
	}
}

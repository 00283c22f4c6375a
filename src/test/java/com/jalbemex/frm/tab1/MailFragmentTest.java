/*
 * Drives the mall tab of MainActivity under Robolectric with native graphics, against the servers
 * that TestServers starts once per class. Before each test, openTheMallTab picks the mall with
 * Mall.choose, empties the shared floor list, opens the tab from its button and waits until three
 * things are true: the fragment tagged "2" has a view, the map has drawn, and three floors are
 * known. The tests act through clicks, Mall.tap at map metres and broadcasts. They then read back
 * the map's floor, the recommended cards, drawn pixels, started intents, dialogs and toasts. The
 * helpers cards, color and colourAt turn map and view state into plain values to compare.
 */
package com.jalbemex.frm.tab1;

import static com.jalbemex.frm.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbemex.frm.ConstantValue;
import com.jalbemex.frm.MainActivity;
import com.jalbemex.frm.Mall;
import com.jalbemex.frm.Phone;
import com.jalbemex.frm.R;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.map.MapView;
import com.jalbemex.frm.map.data.Location;
import com.jalbemex.frm.map.data.POI;
import com.jalbemex.frm.map.data.Point;
import com.jalbemex.frm.slidefragment.LeftFragment;
import com.jalbemex.frm.utils.SharePrefUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mall tab as MainActivity opens it: its map, floors, a tapped shop and "take me there" from a shop picked
 *  as start; recommended cards, location follow, the menu's broadcasts, leaving the tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MailFragmentTest {
	/**
	 * Set anew before every test by openTheMallTab: tab is the view of the fragment tagged "2",
	 * and map is the MapView inside it.
	 */
	private MainActivity main;
	private View tab;
	private MapView map;

	@BeforeClass
	public static void servers() throws Exception {
		// Started once for the whole class; the setup and the tests then wait for server results
		// through TestServers.waitUntil conditions rather than fixed delays.
		TestServers.start();
	}

	@Before
	public void openTheMallTab() throws Exception {
		// ConstantValue.floors is static and outlives one activity, so it is emptied before the
		// new MainActivity loads; the wait below then counts only this mall's three floors.
		Mall.choose();
		ConstantValue.floors.clear();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clicking the coupon tab button is what puts the mall fragment under tag "2"; the wait
		// holds until that fragment and its view exist, because the transaction may not have run
		// yet.
		main.findViewById(R.id.tab_coupon_btn).performClick();
		TestServers.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("2") != null
				&& main.getSupportFragmentManager().findFragmentByTag("2").getView() != null);
		tab = main.getSupportFragmentManager().findFragmentByTag("2").getView();
		map = tab.findViewById(R.id.map_view);
		// The map is ready once a drawn map exists and all three floors have arrived; the floor
		// tests rely on all three, going from F1 up to F2 and down to B1.
		TestServers.waitUntil(() -> map.mConfig.getDrawMap() != null && ConstantValue.floors.size() == 3);
	}

	/**
	 * Lists each recommended card as name@floor, for example "耐克@F1". A card list that is not yet
	 * set gives an empty list, so waits on size() keep polling instead of throwing.
	 */
	private List<String> cards() {
		List<String> names = new ArrayList<String>();
		List<POI> cards = map.getMainLayer().getCardLayer().getCards();
		for (int i = 0; cards != null && i < cards.size(); i++) {
			names.add(cards.get(i).getName() + "@" + cards.get(i).getFloor());
		}
		return names;
	}

	/**
	 * A view with no background counts as transparent. Any other background is cast to
	 * ColorDrawable, so a different kind of drawable would throw ClassCastException.
	 */
	private static int color(View v) {
		return v.getBackground() == null ? Color.TRANSPARENT : ((ColorDrawable) v.getBackground()).getColor();
	}

	/** The colour drawn at the place (x, y) in metres of the map. */
	private int colourAt(float x, float y) {
		// Draws the whole map into a new bitmap of the view's size, converts metres to pixels with
		// fromLocation and truncates them to ints; a point that falls outside the view makes
		// getPixel throw.
		Bitmap drawn = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(drawn));
		Point p = map.fromLocation(x, y);
		return drawn.getPixel((int) p.getX(), (int) p.getY());
	}

	@Test
	public void mallTabMapFloorsAndTakeMeThere() throws Exception {
		// The tab opens on market 1's building at F1. Going up stops at F2 and going down reaches
		// B1, so the floor order is B1, F1, F2.
		assertEquals("北京国贸购物中心", text(tab, R.id.title_text));
		assertEquals("F1", map.getFloor());
		// no shop panel: 定位 and 导航 sit at the map's bottom
		assertTrue(tab.findViewById(R.id.locate_lay).getTop() > map.getHeight() / 2);

		tab.findViewById(R.id.upfloor).performClick();
		assertEquals("F2", map.getFloor());
		// A second up press on the top floor leaves the map on F2, so the floor list does not wrap
		// round.
		tab.findViewById(R.id.upfloor).performClick();
		assertEquals("F2", map.getFloor());
		tab.findViewById(R.id.downfloor).performClick();
		tab.findViewById(R.id.downfloor).performClick();
		assertEquals("B1", map.getFloor());
		assertEquals("B1", text(tab, R.id.myfloor));
		tab.findViewById(R.id.upfloor).performClick();
		// Returning to F1 reloads that floor's map; the wait makes sure it is drawn before the tap
		// by metres below.
		TestServers.waitUntil(() -> map.mConfig.getDrawMap() != null);

		Mall.tap(map, 20, 15); // 优衣库 becomes the destination
		assertEquals(View.VISIBLE, tab.findViewById(R.id.poi_detail_lay).getVisibility());
		assertEquals("优衣库", text(tab, R.id.poi_name));
		// Opening the shop panel hides the main tab bar, and that is why the map grows taller.
		assertEquals(View.GONE, main.findViewById(R.id.tab_btn_lay).getVisibility());
		// the map, taller now, draws the floor where it puts the rest: ZARA's south edge in ZARA's colour
		Phone.runFor(200);
		// Comparing two sampled pixels, rather than checking a fixed colour, keeps the check
		// independent of what ZARA's colour actually is; runFor first lets the new layout settle.
		assertEquals(colourAt(53, 8), colourAt(53, 24));

		// Without a location fix, take me there asks for a start shop. Pressing OK puts the screen
		// into start picking, so the next taps choose the start.
		tab.findViewById(R.id.take_me_to).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("无法确定您的位置，请选择商铺设置", ((TextView) d.findViewById(R.id.msg)).getText().toString());
		d.findViewById(R.id.ok).performClick();
		// Picking the destination itself as the start is refused with a toast, and the pick stays
		// open for another tap.
		Mall.tap(map, 20, 15);
		assertEquals("起点、终点不能为同一店铺", ShadowToast.getTextOfLatestToast());
		Mall.tap(map, 45, 15); // ZARA is the start
		assertEquals("ZARA", text(tab, R.id.poi_name));
		tab.findViewById(R.id.take_me_to).performClick();

		// The route screen receives the start shop's name and x, plus the destination's name and
		// floor, as extras; the 45 is the x in metres given to Mall.tap.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ShoppingLineActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ZARA", next.getStringExtra("KEY_MY_LOCATE_NAME"));
		assertEquals(45f, next.getFloatExtra("KEY_MY_LOCATE_X", 0), 0.01f);
		assertEquals("优衣库", next.getStringExtra("KEY_TO_POINT_NAME"));
		assertEquals("F1", next.getStringExtra("KEY_TO_POINT_FLOOR"));
	}

	@Test
	public void recommendedCardsOnTheMapATapOpensTheShopAndLeavingTheTabCoversTheMap() throws Exception {
		// Cards come from the server after the map, so the test waits for all six before comparing
		// their order.
		TestServers.waitUntil(() -> cards().size() == 6);
		// the six best scored shops of market 1
		assertEquals("[耐克@F1, 优衣库@F1, 星巴克@B1, 小米之家@F2, 丝芙兰@F1, 全家便利@B1]", cards().toString());
		Mall.tap(map, 45, 45);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.poi_detail_lay).getVisibility());
		assertEquals("耐克", text(tab, R.id.poi_name));
		// The tap at (45, 45) lands on the 耐克 card. selectPoi staying null shows that the shop
		// layer never handled the tap.
		assertNull("the card took the tap, not the shop layer", map.selectPoi);

		View cover = tab.findViewById(R.id.close);
		// The close view covers the map: it is transparent while the mall tab shows and turns
		// white, with the loading spinner shown, once another tab is picked.
		assertEquals(Color.TRANSPARENT, color(cover));
		Thread.sleep(650); // the tab bar ignores a second tap within 600 ms
		main.findViewById(R.id.tab_promo_btn).performClick();
		assertEquals(Color.WHITE, color(cover));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.loading).getVisibility());
		// the benefit tab opens its floor from the card and its spinner goes
		Phone.runFor(500);
		assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void aFixFromTheLocationServiceShowsMeOnMyFloorAndIsLogged() throws Exception {
		// The log file is deleted first, so the file read below holds only the line written for
		// this fix.
		File log = new File(Environment.getExternalStorageDirectory(), "PoiLog.txt");
		log.delete();
		// Reports a fix in Mall.BUILD on floor 2 at x 45, y 15; the map shows this floor as F2 and
		// the log writes it as "F2".
		Phone.indoors(Mall.BUILD, 2, 45, 15);

		assertEquals("F2", map.getFloor());
		assertEquals("F2", text(tab, R.id.myfloor));
		Location me = map.mConfig.getCurrentLocation();
		assertEquals("F2", me.getFloor());
		assertEquals(45f, me.getX(), 0.01f);
		assertEquals(15f, me.getY(), 0.01f);
		// Only the start of the logged line is checked, so any fields after y are not compared.
		String line = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).trim();
		assertTrue(line, line.startsWith("{\"memberId\":\"1\",\"buildId\":\"" + Mall.BUILD
				+ "\",\"floor\":\"F2\",\"type\":\"0\",\"x\":\"45.0\",\"y\":\"15.0\""));
	}

	@Test
	public void theMenusFloorSwitchesTheMapAndAMarketChangeReloadsIt() throws Exception {
		// The side menu's floor list switches the map: position 2 is F2. Idling the main looper
		// lets the posted work reach the tab before the asserts.
		LeftFragment left = main.getFragment();
		left.switchMenu(LeftFragment.FLOOR);
		ListView floors = (ListView) main.findViewById(R.id.floor_list);
		floors.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("F2", map.getFloor());
		assertEquals("F2", text(tab, R.id.myfloor));

		// Market 1's cards are awaited first, so the final wait sees them replaced rather than
		// simply not yet loaded.
		TestServers.waitUntil(() -> cards().size() == 6);
		// The new market's id, build id and name are stored in preferences before the broadcast,
		// so the reload it triggers finds market 2 there.
		SharePrefUtil.saveString(main, "MARKETSID", "2");
		SharePrefUtil.saveString(main, "MARKET_BUILD_ID", "860100010040500009");
		SharePrefUtil.saveString(main, "MARKET_BUILD_NAME", "北京东方广场");
		main.sendBroadcast(new Intent("com.jalbemex.frm.event.benefitfragment.action")
				.putExtra("com_jalbemex.frm_event.benefitfragment_key", "2"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("北京东方广场", text(tab, R.id.title_text));
		assertEquals("860100010040500009", map.getBuildId());
		assertEquals("F1", map.getFloor());
		// The reload has finished once market 1's 耐克 card is gone from the list.
		TestServers.waitUntil(() -> !cards().contains("耐克@F1"));
	}
}

/*
 * Tests of the benefit tab that MainActivity shows at start: the coupon list and its rows,
 * reloading on a market-changed broadcast, the delayed game start, and the game entry shown by an
 * indoor fix. Each test chooses the market and its initial floor before building MainActivity. The
 * list loads from the test servers, so the tests wait on row counts before asserting. rows and
 * rowText are package-visible helpers that ShopActivityTest also uses.
 */
package com.jalbemex.frm.tab0;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalbemex.frm.MainActivity;
import com.jalbemex.frm.Mall;
import com.jalbemex.frm.Phone;
import com.jalbemex.frm.R;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.game.GameActivity;
import com.jalbemex.frm.game.GameStartActivity;
import com.jalbemex.frm.utils.SharePrefUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The benefit tab as MainActivity shows it at start. */
@RunWith(RobolectricTestRunner.class)
public class BenefitFragmentTest {
	/**
	 * The activity built fresh for each test; coupons() looks its list up again on each call.
	 */
	private MainActivity main;

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	@Before
	public void start() {
		// The market and floor are written before the activity is built, because the tab reads
		// them while it starts.
		Mall.choose();
		SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "MARKET_INIT_FLOOR", "F1");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private ListView coupons() {
		return (ListView) main.findViewById(R.id.couponview);
	}

	/** Coupon rows shown (the list's header and footer rows left out). */
	static int rows(ListView list) {
		// An adapter's count includes the header and footer rows. For example, 6 coupons with one
		// header gives a count of 7 and a result of 6. A list that has no adapter yet counts as 0,
		// so a wait simply keeps polling.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String rowText(ListView list, int row) {
		// The position is shifted past the headers, so row 0 is the first coupon.
		return Phone.text(list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list), R.id.tv_coupon_name);
	}

	@Test
	public void listsTheMarketsCouponsAndATapOpensTheCoupon() throws Exception {
		TestServers.waitUntil(() -> rows(coupons()) == 6);
		assertEquals("北京国贸购物中心", Phone.text(main, R.id.title_text));
		assertEquals("味千拉面满200减25", rowText(coupons(), 0));
		shadowOf(coupons()).performItemClick(2);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(CouponActivity.class.getName(), next.getComponent().getClassName());
		// The coupon id reaches the detail screen as the int extra "couponID".
		assertEquals(2, next.getIntExtra("couponID", -1));
	}

	@Test
	public void marketChangedBroadcastReloadsTitleAndCoupons() throws Exception {
		TestServers.waitUntil(() -> rows(coupons()) == 6);
		// The new market's preferences are saved before the broadcast, because the reload reads
		// the title and coupons from them.
		SharePrefUtil.saveString(main, "MARKETSID", "2");
		SharePrefUtil.saveString(main, "MARKET_BUILD_ID", "860100010040500009");
		SharePrefUtil.saveString(main, "MARKET_BUILD_NAME", "北京东方广场");
		main.sendBroadcast(new Intent("com.jalbemex.frm.event.benefitfragment.action")
				.putExtra("com_jalbemex.frm_event.benefitfragment_key", "2").setPackage(main.getPackageName()));
		// Market 2 has 5 coupons, so waiting for 5 rows, not 6, shows the reload finished.
		TestServers.waitUntil(() -> rows(coupons()) == 5);
		assertEquals("北京东方广场", Phone.text(main, R.id.title_text));
		assertEquals("阿迪达斯满200减55", rowText(coupons(), 0));
		// an indoor fix there draws me: the map's located building is the new one
		assertEquals("860100010040500009", ((com.jalbemex.frm.map.MapView) main.findViewById(R.id.map_view))
				.mConfig.getCurrentBuildId());
	}

	@Test
	public void startButtonOpensTheGameTwoSecondsLaterAndASecondTapMeanwhileIsIgnored() throws Exception {
		// the start sound: a known length, so that it loops no sooner than the game opens
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		TestServers.waitUntil(() -> main.findViewById(R.id.goto_game_lay).hasOnClickListeners());
		main.findViewById(R.id.img_start).performClick();
		// This second tap lands while the delay is running. The checks below show it adds no
		// further start.
		main.findViewById(R.id.goto_game_lay).performClick();
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		// Advancing the main looper by two seconds fires the delayed start. Exactly one intent is
		// queued, so the next read is null.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(GameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aFixInTheShownBuildingShowsTheGameEntryWhenTheMarketHasAGame() throws Exception {
		View entry = main.findViewById(R.id.game_entry);
		// The looper runs one second first, so the start-up posts settle before any fix arrives.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		TestServers.waitUntil(() -> main.findViewById(R.id.goto_game_lay).hasOnClickListeners());
		Phone.indoors("860100010040500009", 1, 20, 15);
		// A fix in another building leaves the entry hidden. Only a fix in the market's own
		// building shows it.
		assertEquals(View.GONE, entry.getVisibility());
		Phone.indoors(Mall.BUILD, 1, 20, 15);
		assertEquals(View.VISIBLE, entry.getVisibility());
		com.jalbemex.frm.map.data.Location me = ((com.jalbemex.frm.map.MapView) main.findViewById(R.id.map_view))
				.mConfig.getCurrentLocation();
		// The same fix becomes the map's current location, here floor F1 at x 20 and y 15.
		assertEquals("F1 20.0 15.0", me.getFloor() + " " + me.getX() + " " + me.getY()); // my position on the map
		entry.performClick();
		assertEquals(GameStartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}

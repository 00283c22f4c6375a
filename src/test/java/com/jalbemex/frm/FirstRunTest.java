/*
 * Robolectric tests of the first launch, with geocoding shadowed by Phone.Geocoding and the test
 * servers started once per class. Each test builds one activity, reads the intent it starts and
 * builds the next activity from that intent: splash, then the NavActivity guide, then the
 * OutDoorMapActivity market picker, then MainActivity after a pick. State passes between screens
 * through SharePrefUtil keys such as NAV and MARKET_BUILD_ID, and through ConstantValue. MenusTest
 * and OutDoorMapActivityTest reuse picker.
 */
package com.jalbemex.frm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalbemex.frm.bean.Market;
import com.jalbemex.frm.navpage.NavActivity;
import com.jalbemex.frm.utils.SharePrefUtil;

import java.util.Set;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The first run from the splash through the guide to the market picker, and a mall picked. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.Geocoding.class)
public class FirstRunTest {

	/**
	 * Runs once before any test of the class; every assertion that waits on a network answer
	 * depends on it.
	 */
	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	/** Opens the market picker in Beijing and waits for the malls from the server. */
	static OutDoorMapActivity picker(Intent intent) throws InterruptedException {
		Phone.inBeijing();
		OutDoorMapActivity map = Robolectric.buildActivity(OutDoorMapActivity.class, intent).setup().get();
		ListView list = (ListView) map.findViewById(R.id.marketlist);
		// The adapter also holds rows that are not markets (malls skips them, and picks use
		// position 1), so the wait is for the count to pass 2 rather than for an exact number.
		Phone.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		return map;
	}

	static Set<String> malls(ListAdapter adapter) {
		// A TreeSet sorts the names and drops duplicates, so the comparison does not depend on
		// list order.
		Set<String> names = new TreeSet<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Market) {
				names.add(((Market) adapter.getItem(i)).getMarketName());
			}
		}
		return names;
	}

	@Test
	public void splashOpensTheGuideWhoseEntryOpensThePickerWithTheCitysMalls() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent guide = Phone.next(splash);
		assertEquals(NavActivity.class.getName(), guide.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertFalse("cities from getCityInfo", ConstantValue.citys.isEmpty());

		NavActivity nav = Robolectric.buildActivity(NavActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) nav.findViewById(R.id.viewpager);
		// Jumps to the last guide page, without smooth scrolling, before the entry is clicked.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		nav.findViewById(R.id.entry).performClick();
		Application app = RuntimeEnvironment.getApplication();
		// NAV true is the flag that the returning-user test sets itself to make the splash skip
		// the guide.
		assertTrue(SharePrefUtil.getBoolean(app, "NAV", false));
		Intent outdoor = shadowOf(nav).getNextStartedActivity();
		assertEquals(OutDoorMapActivity.class.getName(), outdoor.getComponent().getClassName());

		OutDoorMapActivity map = picker(outdoor);
		ListView list = (ListView) map.findViewById(R.id.marketlist);
		Set<String> expected = new TreeSet<String>();
		expected.add("北京国贸购物中心");
		expected.add("北京东方广场");
		expected.add("北京王府井百货");
		assertEquals(expected, malls(list.getAdapter()));
		assertEquals("the pull-to-refresh header, collapsed until pulled", 0, list.getChildAt(0).getHeight());
	}

	@Test
	public void aReturningUserWithoutIndoorFixGoesStraightToThePicker() throws Exception {
		// No indoor fix is given here, so with NAV set the splash goes straight to the picker.
		SharePrefUtil.saveBoolean(RuntimeEnvironment.getApplication(), "NAV", true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(OutDoorMapActivity.class.getName(), Phone.next(splash).getComponent().getClassName());
	}

	@Test
	public void pickingAMallStoresItAndOpensTheMainScreen() throws Exception {
		OutDoorMapActivity map = picker(new Intent());
		ListView list = (ListView) map.findViewById(R.id.marketlist);
		// Position 1 is the first market, because position 0 is the pull-to-refresh header; the
		// click passes the same value as position and id.
		Market first = (Market) list.getAdapter().getItem(1);
		list.performItemClick(null, 1, 1);
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(first.getIdBuild(), SharePrefUtil.getString(app, "MARKET_BUILD_ID", ""));
		assertEquals(first.getMarketName(), SharePrefUtil.getString(app, "MARKET_BUILD_NAME", ""));
		assertEquals(first.getSid() + "", SharePrefUtil.getString(app, "MARKETSID", ""));
		// The default "none" makes the check fail when no initial floor was stored at all.
		assertTrue(first.getFloors().contains(SharePrefUtil.getString(app, "MARKET_INIT_FLOOR", "none")));
		assertEquals(MainActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		assertTrue(map.isFinishing());
	}
}

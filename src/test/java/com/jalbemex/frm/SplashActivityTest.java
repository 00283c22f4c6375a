/*
 * Starts the splash screen against the running servers and checks two behaviours: uploading and
 * deleting the log files in external storage, and the indoor path to the main screen. Each log is
 * written one JSON line at a time, and its last upload time is kept in a preference named after
 * the file. A test either waits for the file to disappear or runs the clock and checks that the
 * file stays. The indoor tests set NAV, send a position through Phone.indoors and read what the
 * splash stored for the market.
 */
package com.jalbemex.frm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.jalbemex.frm.bean.Floor;

import com.jalbemex.frm.utils.SharePrefUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The splash's indoor branch: an indoor fix opens that market's main screen. Behaviour logs uploaded at start when large or a day old, kept otherwise. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	/**
	 * Each line is about 68 bytes, so 200 lines come to some 13,600 bytes, over the 10 KB the
	 * large-log test checks for, while 3 lines stay far below it.
	 */
	private static File log(String name, int lines) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		// Creates the parent directories in case the storage directory does not exist yet in the
		// test environment.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			for (int i = 0; i < lines; i++) {
				out.write(("{\"code\":\"001\",\"memberId\":\"1\",\"buildId\":\"860100010030300032\",\"n\":" + i + "}\n").getBytes("UTF-8"));
			}
		}
		return file;
	}

	@Test
	public void aLargeLogIsUploadedAndDeletedThoughItsLastUploadIsRecent() throws Exception {
		// A time stamp one second old makes the last upload recent, so only the file's size can
		// cause this upload.
		String recent = System.currentTimeMillis() - 1000 + "";
		SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "ButtonLog", recent);
		File big = log("ButtonLog.txt", 200);
		assertTrue(big.length() > 10 * 1024);
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The file's removal marks a finished upload; the changed stamp shows that a new upload
		// time was recorded.
		Phone.runUntil(() -> !big.exists());
		assertNotEquals(recent, SharePrefUtil.getString(RuntimeEnvironment.getApplication(), "ButtonLog", ""));
	}

	@Test
	public void aSmallLogUploadedRecentlyIsKept() throws Exception {
		String now = System.currentTimeMillis() + "";
		SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "PoiLog", now);
		File small = log("PoiLog.txt", 3);
		Robolectric.buildActivity(SplashActivity.class).setup();
		// One second of looper time passes with no deletion, and the stamp keeps its value.
		Phone.runFor(1000);
		assertTrue(small.exists());
		assertEquals(now, SharePrefUtil.getString(RuntimeEnvironment.getApplication(), "PoiLog", ""));
	}

	@Test
	public void aSmallLogADayOldIsUploaded() throws Exception {
		// No upload time is stored for CouponLog, and the test expects that to count as due.
		File small = log("CouponLog.txt", 3);
		Robolectric.buildActivity(SplashActivity.class).setup();
		Phone.runUntil(() -> !small.exists());
	}

	@Test
	public void anIndoorFixOpensTheMainScreenOfThatMarket() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// NAV is saved before setup so the splash finds it already stored when it starts.
		SharePrefUtil.saveBoolean(app, "NAV", true);
		ActivityController<SplashActivity> started = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = started.get();
		// Floor 2 at the origin; the stored initial floor therefore reads F2.
		Phone.indoors("860100010040500009", 2, 0, 0);
		Intent main = Phone.next(splash);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("860100010040500009", SharePrefUtil.getString(app, "MARKET_BUILD_ID", ""));
		assertEquals("F2", SharePrefUtil.getString(app, "MARKET_INIT_FLOOR", ""));
		assertEquals("北京东方广场", SharePrefUtil.getString(app, "MARKET_BUILD_NAME", ""));
		assertEquals("2", SharePrefUtil.getString(app, "MARKETSID", ""));
		StringBuilder floors = new StringBuilder();
		// ConstantValue.floors is static app state, filled with the building's floors before the
		// main screen is started.
		for (Floor floor : ConstantValue.floors) {
			floors.append(floor.getFloor()).append(' ');
		}
		assertEquals("F1 F2 F3 ", floors.toString());

		// a destroyed splash is no longer a listener: a fix in another mall leaves the market stored
		started.pause().stop().destroy();
		// Phone.indoors idles the looper, so any listener still registered would have stored the
		// new build id before the assertion runs.
		Phone.indoors(Mall.BUILD, 1, 0, 0);
		assertEquals("860100010040500009", SharePrefUtil.getString(app, "MARKET_BUILD_ID", ""));
	}

	@Test
	public void anIndoorFixInABuildingThatIsNoMarketStillLeavesTheSplash() throws Exception {
		SharePrefUtil.saveBoolean(RuntimeEnvironment.getApplication(), "NAV", true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Phone.indoors("860100010099900001", 1, 0, 0); // the server knows no market there
		assertEquals(MainActivity.class.getName(), Phone.next(splash).getComponent().getClassName());
		// The splash leaves for the main screen even when there is no market, and finishes itself.
		assertTrue(splash.isFinishing());
	}
}

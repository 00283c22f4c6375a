/*
 * Checks two rules beneath the tab1 screens without any UI. First, NavigateModel turns an XML
 * route answer into ordered NavigatePoints, with a distance and turn texts. Second,
 * DownUtil.fileDown writes each floor's map file under its own name even when two downloads
 * overlap. Mall.choose runs before each test, and both tests first give XunluMap the application
 * context.
 */
package com.jalbemex.frm.tab1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalbemex.frm.Mall;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.map.XunluMap;
import com.jalbemex.frm.map.data.NavigatePoint;
import com.jalbemex.frm.map.filedown.DownUtil;
import com.jalbemex.frm.map.model.NavigateModel;
import com.jalbemex.frm.map.utils.Constants;
import com.jalbemex.frm.map.utils.Handlerlist;
import com.jalbemex.frm.map.utils.MD5Util;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules tab1's jobs rest on: the route answer and its turn texts, the floors' map files. */
@RunWith(RobolectricTestRunner.class)
public class RouteAndFloorRulesTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	@Before
	public void mall() {
		Mall.choose();
	}

	/**
	 * Builds one poi_inflection element. In the route below, type 2 points that have a to_floor
	 * give lift texts, and type 3 points are shops with an empty to_floor.
	 */
	private static String point(String name, int type, float x, float y, String floor, String to) {
		return "<poi_inflection><id_poi>0</id_poi><name_poi>" + name + "</name_poi><type_poi>" + type
				+ "</type_poi><x_indoor>" + x + "</x_indoor><y_indoor>" + y + "</y_indoor><floor>" + floor
				+ "</floor><to_floor>" + to + "</to_floor></poi_inflection>";
	}

	@Test
	public void routeAnswerKeepsOrderAndNamesItsTurns() throws Exception {
		XunluMap.getInstance().setContext(RuntimeEnvironment.getApplication());
		// Points come back in document order: 优衣库 on F1, the lift from F1 to F2, the lift from F2
		// to B1, then 苹果专卖店 on F2. The length_all value of 170000 is read unchanged as the
		// distance.
		NavigateModel m = new NavigateModel("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><prompt>p</prompt>"
				+ "<length_all>170000</length_all>" + point("优衣库", 3, 20, 15, "F1", "")
				+ point("电梯", 2, 90, 30, "F1", "F2") + point("电梯", 2, 90, 30, "F2", "B1")
				+ point("苹果专卖店", 3, 20, 15, "F2", "") + "</result>");
		assertEquals(170000f, m.getDistance(), 0.1f);
		List<NavigatePoint> pts = m.getNavigatePoints();
		assertEquals(4, pts.size());
		assertEquals("F2", pts.get(3).getFloor());
		// getName(null) on a lift point describes the move to its to_floor, up or down from the
		// point's own floor. F2 reads as 2楼 and B1 as 地下1层.
		assertEquals("在电梯上行到2楼", pts.get(1).getName(null));
		assertEquals("在电梯下行到地下1层", pts.get(2).getName(null));
		// Given the next point's name, a shop point reads as a walk from itself to that name.
		assertEquals("从优衣库走到电梯", pts.get(0).getName("电梯"));

		// An answer with no points gives an empty list, not null.
		NavigateModel none = new NavigateModel("<result><prompt></prompt><length_all>0</length_all></result>");
		assertEquals(0, none.getNavigatePoints().size());
	}

	/** Two floors fetched at once (the map switched on while the first still comes) each end in their own file. */
	@Test
	public void twoFloorsDownloadingAtOnceEachGetTheirOwnMap() throws Exception {
		XunluMap.getInstance().setContext(RuntimeEnvironment.getApplication());
		// The download folder is created before the threads start, so neither thread depends on
		// creating it.
		DownUtil.creatDir(DownUtil.path1);
		// both have begun (progress 10) before either goes on, as on a slow network
		final CyclicBarrier together = new CyclicBarrier(2);
		// Overriding sendMessageAtTime means progress messages are never queued. Each progress-10
		// message waits at the barrier until one from the other thread also arrives, which holds
		// both downloads open at the same moment. A 10 s timeout breaks the barrier, throws
		// AssertionError in that download thread and lets later messages pass. Returning true
		// reports the message as sent.
		Handler progress = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				if (msg.what == Constants.UIEVENT_PROGRESS && msg.arg2 == 10 && !together.isBroken()) {
					try {
						together.await(10, TimeUnit.SECONDS);
					} catch (Exception e) {
						throw new AssertionError(e);
					}
				}
				return true;
			}
		};
		Handlerlist.getInstance().addHandler(progress);
		// Two floors of map_2, B1 and F2; got[k] keeps whatever fileDown returned for names[k].
		final String[] names = { Mall.BUILD + "_B1.imap", Mall.BUILD + "_F2.imap" };
		final String[] got = new String[2];
		Thread[] downs = new Thread[2];
		try {
			for (int i = 0; i < 2; i++) {
				final int k = i;
				downs[i] = new Thread(() -> got[k] = DownUtil.fileDown(Constants.URL_ROOT_RELEASE + "map_2/" + names[k],
						DownUtil.savePath1));
				downs[i].start();
			}
			for (Thread down : downs) {
				// join waits at most 20 s per thread, so a stuck download fails the assertions
				// below instead of hanging the run.
				down.join(20000);
			}
		} finally {
			Handlerlist.getInstance().removeHandler(progress);
		}
		// Each file is found under Constants.MAP_PATH by the MD5 of its name, and it must match,
		// byte for byte, what the server serves at that URL.
		for (int i = 0; i < 2; i++) {
			assertEquals(names[i], got[i]);
			try (InputStream served = new URL(Constants.URL_ROOT_RELEASE + "map_2/" + names[i]).openStream()) {
				assertArrayEquals(names[i], served.readAllBytes(),
						Files.readAllBytes(new File(Constants.MAP_PATH + MD5Util.md5(names[i])).toPath()));
			}
		}
	}
}

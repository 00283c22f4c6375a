package com.jalbemex.frm.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.map.data.AbstractPOI;
import com.jalbemex.frm.map.data.Location;
import com.jalbemex.frm.map.data.Point;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 6: a sample mall's floor, downloaded through the map's own path, and a tap on a shop. */
@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	@Test
	public void downloadedFloorReportsTheTappedShop() throws Exception {
		MapView mv = new MapView(RuntimeEnvironment.getApplication());
		mv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		mv.layout(0, 0, 1080, 1920);
		mv.setMainLayer(new MapLayer(mv));
		TapPOILayer tap = new TapPOILayer(mv);
		mv.addMapLayer(tap);
		final AtomicReference<AbstractPOI> chosen = new AtomicReference<AbstractPOI>();
		tap.setOnPOISelectedListener(new TapPOILayer.OnPOISelectedListener() {
			@Override
			public void onPOISelected(AbstractPOI poi) {
				chosen.set(poi);
			}
		});
		mv.setCurrentBuildId("860100010030300032");
		mv.initMapConfig("860100010030300032", "F1");
		mv.initScale();
		TestServers.waitUntil(() -> mv.mConfig.getDrawMap() != null);

		// 优衣库, F1 at (20, 15) m in stubs/data/mall.json
		Point p = mv.fromLocation(new Location(20, 15));
		long t = SystemClock.uptimeMillis();
		mv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.getX(), p.getY(), 0));
		mv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.getX(), p.getY(), 0));

		assertNotNull(chosen.get());
		assertEquals("优衣库", chosen.get().getName());
		assertEquals("F1", chosen.get().getFloor());
		assertEquals(20f, chosen.get().getX(), 0.01f);
	}
}

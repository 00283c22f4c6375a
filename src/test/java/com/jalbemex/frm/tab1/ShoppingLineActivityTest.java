/*
 * Starts ShoppingLineActivity with a fixed intent from 优衣库 to 苹果专卖店, both at (20, 15) in
 * Mall.BUILD, and checks the route the test server answers. The checks cover the summary text, the
 * floor shown before and during the step pager, and the step lengths adding up to the total. A
 * start on floor F9 gets no route, and that case has its own test.
 */
package com.jalbemex.frm.tab1;

import static com.jalbemex.frm.Phone.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalbemex.frm.R;
import com.jalbemex.frm.Mall;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.map.MapView;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The route from navigation/api_dh_2.php drawn with its text, and the steps pager. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingLineActivityTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	@Before
	public void mall() {
		Mall.choose();
	}

	/**
	 * Only the two floors vary between tests. Line action 2000, both build ids, the coordinates
	 * and the names stay fixed.
	 */
	private static ShoppingLineActivity route(String startFloor, String endFloor) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ShoppingLineActivity.class)
				.putExtra("TAG_LINE_ACTION", 2000)
				.putExtra("KEY_MY_LOCATE_BUILD_ID", Mall.BUILD).putExtra("KEY_MY_LOCATE_X", 20f)
				.putExtra("KEY_MY_LOCATE_Y", 15f).putExtra("KEY_MY_LOCATE_FLOOR", startFloor)
				.putExtra("KEY_MY_LOCATE_NAME", "优衣库")
				.putExtra("KEY_TO_POINT_BUILD_ID", Mall.BUILD).putExtra("KEY_TO_POINT_X", 20f)
				.putExtra("KEY_TO_POINT_Y", 15f).putExtra("KEY_TO_POINT_FLOOR", endFloor)
				.putExtra("KEY_TO_POINT_NAME", "苹果专卖店");
		return Robolectric.buildActivity(ShoppingLineActivity.class, i).setup().get();
	}

	@Test
	public void showsTheRouteAndItsSteps() throws Exception {
		ShoppingLineActivity a = route("F1", "F2");
		final View loading = a.findViewById(R.id.loading_lay);
		// The route comes from the server, so every check waits until loading_lay is GONE.
		TestServers.waitUntil(() -> loading.getVisibility() == View.GONE);
		// 15 m to the corridor, 70 m to the lift, up, 70 m back, 15 m into the shop
		assertEquals("从 F1优衣库 到 F2苹果专卖店\n全程170米",
				text(a, R.id.textExplain));
		MapView map = a.findViewById(R.id.map_view);
		// Before the steps begin, the map shows the end floor F2.
		assertEquals("F2", map.getFloor());

		// Begin swaps the summary layout for the pager and moves the map to F1, the floor of the
		// first step.
		a.findViewById(R.id.bt_begin).performClick();
		ViewPager pager = a.findViewById(R.id.view_pager);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.linearLayout1).getVisibility());
		assertEquals("F1", map.getFloor());
		assertEquals("从优衣库出发，直行15米", text(pager, R.id.nav_text));
		assertEquals("全程170米", text(pager, R.id.nav_distance));
		// the steps, paged through to the last, add up to the route's length
		Set<String> steps = new LinkedHashSet<String>();
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
			for (int child = 0; child < pager.getChildCount(); child++) {
				steps.add(text(pager.getChildAt(child), R.id.nav_text));
			}
		}
		int metres = 0;
		for (String step : steps) {
			// Only steps ending in 直行<n>米 add metres; 从优衣库出发，直行15米 adds 15, and steps without that
			// ending add nothing.
			metres += step.matches(".*直行\\d+米") ? Integer.parseInt(step.replaceAll(".*直行(\\d+)米", "$1")) : 0;
		}
		assertEquals(steps.toString(), 170, metres);
		// After paging to the last step, the map has followed the steps to F2.
		assertEquals("F2", map.getFloor());
	}

	@Test
	public void noRouteSaysSo() throws Exception {
		// F9 is not one of the mall's floors, so the server finds no route; begin then leaves the
		// pager hidden.
		ShoppingLineActivity a = route("F9", "F2");
		final View loading = a.findViewById(R.id.loading_lay);
		TestServers.waitUntil(() -> loading.getVisibility() == View.GONE);
		assertEquals("没有找到路线", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.bt_begin).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.view_pager).getVisibility());
	}
}

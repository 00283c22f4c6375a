/*
 * Tests PreferenceActivity, which loads the member's interests from the server into two grids, one
 * of shop types and one of brands. Each tap toggles an entry, and a chosen entry's label turns
 * white. Saving sends the chosen ids and closes the screen. The chosen helper asks
 * findFavoriteByMember directly, so every test checks what the server kept rather than the screen.
 */
package com.jalbemex.frm.tab3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalbemex.frm.R;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.bean.LoginMember;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Interests: loaded per member, toggled in the two grids, saved with updateFavoriteByMember. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		TestServers.start();
	}

	/**
	 * Opens the screen and waits until the shop grid has its adapter and all four cells laid out,
	 * because taps need child views to exist.
	 */
	private PreferenceActivity open() throws Exception {
		PreferenceActivity a = Robolectric.setupActivity(PreferenceActivity.class);
		GridView shops = (GridView) a.findViewById(R.id.shop_gridview);
		TestServers.waitUntil(() -> shops.getAdapter() != null && shops.getChildCount() == 4);
		return a;
	}

	/**
	 * Clicks the cell at pos, passing its view and using pos as the id. It returns that cell's
	 * label, whose text colour shows whether the entry is now chosen.
	 */
	private static TextView tap(PreferenceActivity a, int grid, int pos) {
		GridView g = (GridView) a.findViewById(grid);
		g.performItemClick(g.getChildAt(pos), pos, pos);
		return (TextView) g.getChildAt(pos).findViewById(R.id.grid_name);
	}

	/**
	 * Lists the ids the server marks with isMy "1", in the server's order, which is the order the
	 * tests compare against.
	 */
	private static List<Integer> chosen(LoginMember m) throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		JSONArray all = TestServers.call("findFavoriteByMember", "memberId", m.getSid() + "").getJSONArray("obj");
		for (Object o : all) {
			if ("1".equals(((JSONObject) o).getString("isMy"))) {
				ids.add(((JSONObject) o).getInteger("id"));
			}
		}
		return ids;
	}

	@Test
	public void togglesAShopTypeAndABrandAndSavesThem() throws Exception {
		LoginMember m = TestServers.member();
		PreferenceActivity a = open();
		assertEquals(4, ((GridView) a.findViewById(R.id.brand_gridview)).getAdapter().getCount());
		// Shop position 1 is 餐饮 with id 2, and brand position 2 has id 7, which gives the saved
		// list 2 and 7.
		TextView food = tap(a, R.id.shop_gridview, 1);
		assertEquals("餐饮", food.getText().toString());
		// White text marks a chosen cell.
		assertEquals(Color.WHITE, food.getCurrentTextColor());
		assertEquals("苹果专卖店", tap(a, R.id.brand_gridview, 2).getText().toString());
		a.findViewById(R.id.title_right_text).performClick();
		TestServers.waitUntil(a::isFinishing);
		assertEquals(List.of(2, 7), chosen(m));
	}

	@Test
	public void nothingChosenWarnsOnceThenClosesWithoutSaving() throws Exception {
		LoginMember m = TestServers.member();
		PreferenceActivity a = open();
		tap(a, R.id.shop_gridview, 0);
		// A second tap on the same cell removes the choice, so nothing is chosen.
		TextView off = tap(a, R.id.shop_gridview, 0); // chosen and taken back
		assertFalse(Color.WHITE == off.getCurrentTextColor());
		a.findViewById(R.id.title_right_text).performClick();
		// The first save with no choices only shows a toast and keeps the screen open.
		assertEquals("您没有选择任何喜好，是否确认提交", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// The second press closes the screen, and the server still lists no interests, so no save
		// was made.
		a.findViewById(R.id.title_right_text).performClick();
		assertTrue(a.isFinishing());
		assertEquals(List.of(), chosen(m));
	}

	@Test
	public void storedInterestsShowChosenAndAreSentAgain() throws Exception {
		LoginMember m = TestServers.member();
		// Ids 1 and 5 are stored before the screen opens, so they must load as already chosen.
		TestServers.call("updateFavoriteByMember", "memberId", m.getSid() + "", "favoriteIds", "1,5");
		PreferenceActivity a = open();
		GridView shops = (GridView) a.findViewById(R.id.shop_gridview);
		// Shop cell 0 is id 1, so it starts white.
		assertEquals(Color.WHITE, ((TextView) shops.getChildAt(0).findViewById(R.id.grid_name)).getCurrentTextColor());
		tap(a, R.id.brand_gridview, 1); // 星巴克 added to the stored two
		a.findViewById(R.id.title_right_text).performClick();
		TestServers.waitUntil(a::isFinishing);
		// The stored 1 and 5 are sent again together with brand position 1, id 6.
		assertEquals(List.of(1, 5, 6), chosen(m));
	}

	@Test
	public void unknownMemberGetsTheErrorToastAndNoGrids() throws Exception {
		PreferenceActivity a = Robolectric.setupActivity(PreferenceActivity.class); // MEMBERID "-1": refused (300)
		TestServers.waitUntil(() -> "网络请求错误！".equals(ShadowToast.getTextOfLatestToast()));
		// After the refused load the adapter stays null, so no cells are shown.
		assertEquals(null, ((GridView) a.findViewById(R.id.shop_gridview)).getAdapter());
	}
}

/*
 * Tests of the shopping plan screen and the add-shop screen it opens. Neither screen waits on a
 * server for its rows, so counts are asserted at once after setup. The switch and the shop picks
 * are checked through the resource id their drawables were created from. The add row's intent is
 * reused to build the detail screen, so that screen gets exactly the extras the plan sent.
 */
package com.jalbemex.frm.tab1;

import static com.jalbemex.frm.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.TestServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shopping plan (its rows, the switch, 完成 to the route screen) and the add-shop page it opens. */
@RunWith(RobolectricTestRunner.class)
public class LinePanActivityTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start(); // the screens' menus ask the mall server
	}

	private static int background(View v) {
		// Returns the drawable resource the view's background was created from, which is how the
		// switch state is read.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void planRowsSwitchAndFinish() {
		LinePanActivity a = Robolectric.buildActivity(LinePanActivity.class).setup().get();
		assertEquals("购物规划", text(a, R.id.title_text));
		assertEquals("完成", text(a, R.id.title_right_text));
		ListView shops = a.findViewById(R.id.list_choice);
		// The 6 rows are present right after setup, so they do not come from a server load.
		assertEquals(6, shops.getAdapter().getCount());
		View first = shops.getAdapter().getView(0, null, shops);
		assertEquals("女装服饰", text(first, R.id.header));

		ImageView sw = a.findViewById(R.id.img_switch);
		sw.performClick();
		// Each tap swaps the switch between its selected and normal drawables.
		assertEquals(R.drawable.switch_sele, background(sw));
		sw.performClick();
		assertEquals(R.drawable.switch_nor, background(sw));

		a.findViewById(R.id.title_right_text).performClick();
		assertEquals(ShoppingLineActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		ListView add = a.findViewById(R.id.list_add_shop);
		// The tap goes to the search area inside the first add row, not to a list item click.
		add.getAdapter().getView(0, null, add).findViewById(R.id.rlayout_search_add).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LinePanDetailActivity.class.getName(), next.getComponent().getClassName());

		// The captured intent builds the detail screen, so it receives the plan's extras
		// unchanged.
		LinePanDetailActivity d = Robolectric.buildActivity(LinePanDetailActivity.class, next).setup().get();
		assertEquals("添加店铺", text(d, R.id.title_text));
		assertEquals("取消", text(d, R.id.title_left_text));
		assertEquals("完成", text(d, R.id.title_right_text));
		ListView rows = d.findViewById(R.id.list_add_line);
		assertEquals(6, rows.getAdapter().getCount());
		ImageView pick = rows.getAdapter().getView(1, null, rows).findViewById(R.id.choice_img);
		pick.performClick();
		// A picked row shows the selected drawable. The redraw below shows the pick is kept
		// outside the row view.
		assertEquals(R.drawable.shop_sel, shadowOf(pick.getDrawable()).getCreatedFromResId());
		// the row scrolled off and back is drawn anew, still picked
		ImageView again = rows.getAdapter().getView(1, null, rows).findViewById(R.id.choice_img);
		assertEquals(R.drawable.shop_sel, shadowOf(again.getDrawable()).getCreatedFromResId());
	}
}

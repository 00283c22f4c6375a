/*
 * Tests of the screen that lists one category's shops. The category's id and name go in as String
 * extras, and the shops load from the test servers into a list with no header rows. A tapped shop
 * goes to SearchResult as a Serializable Shop_Info. An empty category still gets an adapter.
 */
package com.jalbemex.frm.tab1;

import static com.jalbemex.frm.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.Mall;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.bean.Shop_Info;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shops of one category, and a shop opened on the map. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyActivityTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	@Before
	public void mall() {
		// The market is chosen before each test, because the category's shops are fetched for that
		// market.
		Mall.choose();
	}

	private static ClassifyActivity open(String id, String name) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ClassifyActivity.class);
		i.putExtra("cateID", id);
		i.putExtra("cateName", name);
		return Robolectric.buildActivity(ClassifyActivity.class, i).setup().get();
	}

	@Test
	public void listsTheCategorysShopsAndOpensOne() throws Exception {
		ClassifyActivity a = open("1", "服饰");
		assertEquals("服饰", text(a, R.id.tv_classify_result));
		final ListView list = a.findViewById(R.id.salelist);
		// The adapter count is compared directly, with no header offset, so row 0 is the first
		// shop.
		TestServers.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("优衣库", text(row, R.id.shop_name));
		assertEquals("F1", text(row, R.id.tv_classify_floor));
		// The loading view is hidden once the rows are in.
		assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());

		// The arguments are the view, position 2 and id 2. Position 2 is the third shop, on floor
		// F2, which differs from row 0's shop on F1.
		list.performItemClick(row, 2, 2);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchResult.class.getName(), next.getComponent().getClassName());
		Shop_Info shop = (Shop_Info) next.getSerializableExtra("shop");
		assertEquals("H&M", shop.getShopInfoName());
		assertEquals("F2", shop.shopInfoFloor);

		// The floor button hides the shop list.
		a.findViewById(R.id.floor).performClick();
		assertEquals(View.GONE, list.getVisibility());
		a.findViewById(R.id.back_image).performClick();
		assertEquals(true, a.isFinishing());
	}

	@Test
	public void categoryWithoutShopsShowsAnEmptyList() throws Exception {
		ClassifyActivity a = open("99", "无");
		final ListView list = a.findViewById(R.id.salelist);
		// An unknown category gets an adapter with zero rows rather than none, so this wait ends.
		TestServers.waitUntil(() -> list.getAdapter() != null);
		assertEquals(0, list.getAdapter().getCount());
	}
}

/*
 * Exercises SearchActivity against the test servers after Mall.choose. It covers the category
 * labels that open ClassifyActivity, the type-ahead results that open SearchResult with the chosen
 * Shop_Info, and the IME search key with its stored history. Each test builds a new activity and
 * uses TestServers.waitUntil until the server's answers reach the views before acting on them.
 */
package com.jalbemex.frm.tab1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

/** The search screen (categories, type-ahead, IME search and its history). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	@Before
	public void mall() {
		Mall.choose();
	}

	@Test
	public void categoryOpensItsShopList() throws Exception {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final TextView first = a.findViewById(R.id.textview1);
		// Category labels become visible only once the server's list has loaded, so the wait is on
		// the first label's visibility.
		TestServers.waitUntil(() -> first.getVisibility() == View.VISIBLE);
		// the mall's categories in the server's order: 服饰 first; 儿童 (F2 乐高) sixth, nothing in the seventh
		assertEquals("服饰", first.getText().toString());
		// With six categories, the seventh label stays INVISIBLE. Clicking it still goes through,
		// and it answers with a toast instead of starting a screen.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.textview7).getVisibility());
		first.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ClassifyActivity.class.getName(), next.getComponent().getClassName());
		// cateID carries the server's id for 服饰 as a string.
		assertEquals("1", next.getStringExtra("cateID"));
		assertEquals("服饰", next.getStringExtra("cateName"));

		a.findViewById(R.id.textview7).performClick();
		assertEquals("当前商场无此分类或无网络连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void typeAheadOpensTheShopOnTheMap() throws Exception {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) a.findViewById(R.id.etSearch)).setText("优衣");
		final ListView list = a.findViewById(R.id.search_list);
		// Setting the text alone starts the lookup; the wait holds until the adapter has exactly
		// the one match for 优衣.
		TestServers.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, list.getVisibility());
		// While results show, the search list takes the place of main_view.
		assertEquals(View.GONE, a.findViewById(R.id.main_view).getVisibility());
		// Clicking the row view taken from the adapter opens SearchResult with the shop as a
		// Serializable extra, and the search screen finishes itself.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchResult.class.getName(), next.getComponent().getClassName());
		Shop_Info shop = (Shop_Info) next.getSerializableExtra("shop");
		assertEquals("优衣库", shop.getShopInfoName());
		assertEquals("F1", shop.shopInfoFloor);
		assertEquals(20.0, shop.getxCoord(), 0.01);
		assertTrue(a.isFinishing());
	}

	@Test
	public void unknownWordShowsNothingAndImeSearchKeepsHistory() throws Exception {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText box = a.findViewById(R.id.etSearch);
		box.setText("不存在的店");
		final ListView list = a.findViewById(R.id.search_list);
		// The spinner going away marks the end of the lookup, because an empty result gives no
		// adapter count to wait for.
		TestServers.waitUntil(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);
		// A missing adapter counts as zero rows.
		assertEquals(0, list.getAdapter() == null ? 0 : list.getAdapter().getCount());

		// The search key with no match shows a toast, yet 不存在的店 is still saved to history, as the
		// saved string below shows.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("对不起，无搜索结果", ShadowToast.getTextOfLatestToast());
		box.setText("星巴克");
		TestServers.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// the key opens the first type-ahead match
		Shop_Info shop = (Shop_Info) shadowOf(a).getNextStartedActivity().getSerializableExtra("shop");
		assertEquals("星巴克", shop.getShopInfoName());
		// History is one comma-separated string in the search_history preferences, newest word
		// first. startsWith lets older words from earlier tests follow these two.
		String saved = RuntimeEnvironment.getApplication().getSharedPreferences("search_history", 0)
				.getString("search_history", "");
		assertTrue(saved, saved.startsWith("星巴克,不存在的店,"));

		// the history list of a new search screen shows the saved words, newest first; a tap fills the box
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView history = again.findViewById(R.id.history_search);
		// The new activity reads the same preferences, so item 0 is the most recent word.
		assertEquals("星巴克", history.getAdapter().getItem(0));
		history.getAdapter().getView(1, null, history).performClick();
		assertEquals("不存在的店", ((EditText) again.findViewById(R.id.etSearch)).getText().toString());
		// Filling the box from history keeps the screen open, unlike picking a result.
		assertFalse(again.isFinishing());
	}
}

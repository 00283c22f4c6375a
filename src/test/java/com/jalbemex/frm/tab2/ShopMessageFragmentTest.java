/*
 * Drives the messages tab of MainActivity against the test servers. It covers market 1's messages
 * listed newest first, flagging a message by tapping it, filtering to flagged messages, searching
 * by shop name from the IME key, and reloading on the market-changed broadcast. openTheTab clears
 * the static ConstantValue.messageFlag list and idles the main looper so the tab buttons are
 * ready. It then opens the tab and waits until 小米之家 heads the list. shopsShown turns the list into
 * one string to compare.
 */
package com.jalbemex.frm.tab2;

import static com.jalbemex.frm.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbemex.frm.ConstantValue;
import com.jalbemex.frm.MainActivity;
import com.jalbemex.frm.Mall;
import com.jalbemex.frm.R;
import com.jalbemex.frm.TestServers;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The messages tab: the market's messages, flags, search, and the market-changed reload. */
@RunWith(RobolectricTestRunner.class)
public class ShopMessageFragmentTest {
	private MainActivity main;

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	@Before
	public void openTheTab() throws Exception {
		Mall.choose();
		// messageFlag is static, so flags left over from an earlier test would otherwise appear in
		// this test's list and assertions.
		ConstantValue.messageFlag.clear();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets one second of posted work run before the tab button is clicked.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		main.findViewById(R.id.tab_message_btn).performClick();
		ShadowLooper.idleMainLooper();
		TestServers.waitUntil(() -> shopsShown().startsWith("小米之家;"));
	}

	private ListView list() {
		return (ListView) main.findViewById(R.id.shop_messages);
	}

	/** Shop names of the rows shown, newest first. */
	private String shopsShown() {
		ListView list = list();
		StringBuilder sb = new StringBuilder();
		// Starts after the header rows and stops before the footer rows, so only message rows are
		// read. Each row is built by calling getView directly rather than taken from the screen.
		for (int i = list.getHeaderViewsCount(); list != null && list.getAdapter() != null
				&& i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			sb.append(((TextView) row.findViewById(R.id.tv_shop_name)).getText()).append(';');
		}
		return sb.toString();
	}

	private void search(String q) {
		EditText box = (EditText) main.findViewById(R.id.etSearch);
		box.setText(q);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void listsTheMarketsMessagesWithShopAndTime() {
		assertEquals("小米之家;丝芙兰;全家便利;味千拉面;北京国贸购物中心;", shopsShown());
		assertEquals("北京国贸购物中心", text(main, R.id.title_text));
		// Position 1 is 小米之家, the first message, so one header row sits at position 0.
		View row = list().getAdapter().getView(1, null, list());
		assertEquals("小米之家本周新品到店，全场八折。", text(row, R.id.tv_message_context));
		assertEquals("05-04 10:00", text(row, R.id.time));
	}

	@Test
	public void aTapFlagsTheMessageAndTheFlagButtonShowsFlaggedOnly() {
		View row = list().getAdapter().getView(2, null, list());
		// Tapping position 2, which is 丝芙兰, leaves exactly one entry, 3, in messageFlag.
		shadowOf(list()).performItemClick(2);
		assertEquals(java.util.Arrays.asList(3), ConstantValue.messageFlag);
		// The flag button then shows only flagged messages, each with its flag view visible.
		// Tapping that row again removes the entry, and the button brings back the full list.
		main.findViewById(R.id.img_flag).performClick();
		assertEquals("丝芙兰;", shopsShown());
		assertEquals(View.VISIBLE, list().getAdapter().getView(1, null, list()).findViewById(R.id.flag).getVisibility());
		ShadowLooper.idleMainLooper();
		shadowOf(list()).performItemClick(1); // the flagged list's row takes its own flag off
		assertEquals(java.util.Arrays.asList(), ConstantValue.messageFlag);
		main.findViewById(R.id.img_flag).performClick();
		assertEquals("小米之家;丝芙兰;全家便利;味千拉面;北京国贸购物中心;", shopsShown());
	}

	@Test
	public void searchFindsShopsByNameAndSaysWhenNothingMatches() {
		// Search filters by part of a shop name. A name with no match gives a toast, and an empty
		// query gives its own toast, after which the full list is back.
		search("丝芙");
		assertEquals("丝芙兰;", shopsShown());
		search("不存在的店");
		assertEquals("无记录", ShadowToast.getTextOfLatestToast());
		search("");
		assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());
		assertEquals("小米之家;丝芙兰;全家便利;味千拉面;北京国贸购物中心;", shopsShown());
	}

	@Test
	public void marketChangedBroadcastReloadsTheMessages() throws Exception {
		// Market 2 and its name are written to the config preferences before the broadcast, so the
		// reload finds them there; setPackage limits the broadcast to this app.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putString("MARKETSID", "2").putString("MARKET_BUILD_NAME", "北京东方广场").commit();
		main.sendBroadcast(new Intent("com.jalbemex.frm.event.benefitfragment.action")
				.putExtra("com_jalbemex.frm_event.benefitfragment_key", "2").setPackage(main.getPackageName()));
		// Market 2's list replaces market 1's completely, so the wait compares the whole string;
		// the search then runs on the new list.
		TestServers.waitUntil(() -> shopsShown().equals("海底捞;华为体验店;阿迪达斯;北京东方广场;"));
		assertEquals("北京东方广场", text(main, R.id.title_text));
		search("海底");
		assertEquals("海底捞;", shopsShown());
	}
}

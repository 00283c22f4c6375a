/*
 * Robolectric tests of MainActivity, each opened by main after Mall.choose has stored the sample
 * mall. Tab taps pass through tap, which sleeps past the screen's 600 ms tap gap and then lets
 * posted work run. Tabs are found by fragment tag: "1" is the benefit tab, "2" the mail tab and
 * "4" the account tab. The account tab starts LoginActivity for result 120 until autoLogin is set.
 * Other tests set static and shadow state (MainApplication.currentVersion, the Bluetooth adapter,
 * the active network) before main and then read the dialog, toast, download request or started
 * intent that follows.
 */
package com.jalbemex.frm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalbemex.frm.appliction.MainApplication;

import com.jalbemex.frm.tab0.BenefitFragment;
import com.jalbemex.frm.tab1.MailFragment;
import com.jalbemex.frm.tab3.AccountFragment;
import com.jalbemex.frm.utils.SharePrefUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The four tabs, the login gate of the account tab, back twice to leave; the market refresh, the GPS fix,
 *  the update offer and download, the Bluetooth prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	/**
	 * Without a chosen mall, the main screen would have no market to load.
	 */
	private static MainActivity main() {
		Mall.choose();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** A tap on a tab; the screen ignores taps closer than 600 ms. */
	private static void tap(MainActivity activity, int id) throws InterruptedException {
		// 650 ms clears the 600 ms gap even when the previous tap was just made; the 200 ms
		// afterwards lets the tab's posted work run.
		Thread.sleep(650);
		activity.findViewById(id).performClick();
		Phone.runFor(200);
	}

	@Test
	public void tabsSwitchAndTheAccountTabAsksForLoginFirst() throws Exception {
		MainActivity activity = main();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("1") instanceof BenefitFragment);
		tap(activity, R.id.tab_coupon_btn);
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("2") instanceof MailFragment);
		// the map's left menu (floors) has no 更换城市; the messages' menu (markets) has it again
		tap(activity, R.id.tab_message_btn);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_left_change).getVisibility());

		tap(activity, R.id.tab_account_btn);
		// Without a login, the account tab starts LoginActivity for result instead of switching
		// tabs.
		ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
		Intent login = forResult.intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(120, forResult.requestCode);
		// logged in: back to the benefit tab, and the account tab now opens
		SharePrefUtil.saveBoolean(activity, "autoLogin", true);
		Thread.sleep(650);
		shadowOf(activity).receiveResult(login, 120, null);
		Thread.sleep(650);
		// Commits the pending fragment transaction at once, so the tag lookup sees the outcome.
		activity.getSupportFragmentManager().executePendingTransactions();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("1") instanceof BenefitFragment);
		// 我的 tapped before the benefit tab's coupon answer comes: the answer comes to a tab that has left
		activity.findViewById(R.id.tab_account_btn).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		// During this second the benefit tab's answer arrives after the switch, and the account
		// fragment must still be in place.
		Phone.runFor(1000);
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("4") instanceof AccountFragment);
	}

	@Test
	public void backTwiceLeaves() {
		MainActivity activity = main();
		// The first back only shows the toast; only the second, while the toast window is open,
		// finishes the activity.
		back(activity);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		back(activity);
		assertTrue(activity.isFinishing());
	}

	private static void back(MainActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void theMarketIsRefreshedAndTheFirstGpsFixKept() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Mall.choose();
		// A stored build id other than Mall.BUILD with an empty name makes the screen fetch that
		// market, filling in its name and sid 3.
		SharePrefUtil.saveString(app, "MARKET_BUILD_ID", "860100010050600011");
		SharePrefUtil.saveString(app, "MARKET_BUILD_NAME", "");
		Phone.inBeijing();
		Robolectric.buildActivity(MainActivity.class).setup();
		Phone.runUntil(() -> "北京王府井百货".equals(SharePrefUtil.getString(app, "MARKET_BUILD_NAME", "")));
		assertEquals("3", SharePrefUtil.getString(app, "MARKETSID", ""));
		// Phone.inBeijing supplies the fix whose latitude and longitude end up in MainApplication.
		Phone.runUntil(() -> MainApplication.mLocateLat == 39.909);
		assertEquals(116.45, MainApplication.mLocateLng, 1e-9);
	}

	@Test
	public void anOlderVersionIsOfferedTheNewOneAndItsDownloadStarts() throws Exception {
		// Bluetooth is on so that its prompt does not become the latest dialog ahead of the update
		// offer.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// A version below the server's 1.0 is what makes the offer appear.
		MainApplication.currentVersion = "0.9";
		MainActivity activity = main();
		TestServers.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("1.0：室内地图、优惠券与寻宝游戏", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
		dialog.findViewById(R.id.ok).performClick();
		assertFalse(dialog.isShowing());
		ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		// The download id is kept in the "config" preferences; -1 means none was stored, which
		// would fail the request lookup.
		long id = activity.getSharedPreferences("config", Context.MODE_PRIVATE).getLong("DOWNLOADMANAGERID", -1);
		assertEquals(ConstantValue.SERVER_API + "/apk/frm-1.0.apk", shadowOf(downloads.getRequest(id)).getUri().toString());
	}

	@Test
	public void bluetoothOffAsksToTurnItOn() {
		// Bluetooth off, with support left as in other tests, gives the prompt instead of the
		// no-Bluetooth toast.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		MainActivity activity = main();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("定位需要蓝牙打开", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
		dialog.findViewById(R.id.ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
		// Accepting the prompt also records, in the application, that the user chose to turn
		// Bluetooth on.
		assertTrue(((MainApplication) activity.getApplication()).mUserChooseOpenBlueTooth);
	}

	@Test
	public void withoutBluetoothItSaysSo() {
		// With neither Bluetooth support nor a network, the screen only toasts and opens no
		// dialog.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		main();
		assertTrue(ShadowToast.showedToast("您当前的设备不支持蓝牙定位，请打开网络"));
		assertEquals(null, ShadowDialog.getLatestDialog());
	}
}

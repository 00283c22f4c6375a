package com.jalbemex.frm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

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
import org.robolectric.shadows.ShadowToast;

/** J4: the four tabs, the login gate of the account tab, back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	private static MainActivity main() {
		SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "MARKET_BUILD_ID", "860100010030300032");
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** A tap on a tab; the screen ignores taps closer than 600 ms. */
	private static void tap(MainActivity activity, int id) throws InterruptedException {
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

		tap(activity, R.id.tab_account_btn);
		ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
		Intent login = forResult.intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(120, forResult.requestCode);
		// logged in: back to the benefit tab, and the account tab now opens
		SharePrefUtil.saveBoolean(activity, "autoLogin", true);
		Thread.sleep(650);
		shadowOf(activity).receiveResult(login, 120, null);
		Phone.runFor(200);
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("1") instanceof BenefitFragment);
		tap(activity, R.id.tab_account_btn);
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("4") instanceof AccountFragment);
	}

	@Test
	public void backTwiceLeaves() {
		MainActivity activity = main();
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
}

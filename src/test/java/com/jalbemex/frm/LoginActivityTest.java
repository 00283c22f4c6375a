package com.jalbemex.frm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.jalbemex.frm.utils.SharePrefUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J11: phone number and password login against the server stand-in, and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	private LoginActivity login(Intent intent, String phone, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((TextView) activity.findViewById(R.id.username)).setText(phone);
		((TextView) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(R.id.login).performClick();
		return activity;
	}

	@Test
	public void rightPasswordLogsInAndReturns120() throws Exception {
		LoginActivity activity = login(new Intent(), "13800000000", "123456");
		TestServers.waitUntil(activity::isFinishing);
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(120, shadowOf(activity).getResultCode());
		assertTrue(SharePrefUtil.getBoolean(app, "autoLogin", false));
		assertEquals("1", SharePrefUtil.getString(app, "MEMBERID", ""));
		assertEquals("登录成功！!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fromTheGameTheResultIs500WithTheMember() throws Exception {
		LoginActivity activity = login(new Intent().putExtra("GAME", 500), "13900000000", "654321");
		TestServers.waitUntil(activity::isFinishing);
		assertEquals(500, shadowOf(activity).getResultCode());
		assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("memberId", 0));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		LoginActivity activity = login(new Intent(), "13800000000", "000000");
		TestServers.waitUntil(() -> "用户名或密码错误！!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertFalse(SharePrefUtil.getBoolean(RuntimeEnvironment.getApplication(), "autoLogin", false));
	}

	@Test
	public void badPhoneNumberAndEmptyPasswordAreCaughtBeforeAnyRequest() {
		login(new Intent(), "12345", "123456");
		assertEquals("用户名不合法", ShadowToast.getTextOfLatestToast());
		login(new Intent(), "13800000000", "");
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutNetworkItSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		LoginActivity activity = login(new Intent(), "13800000000", "123456");
		assertEquals("当前无网络~", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}

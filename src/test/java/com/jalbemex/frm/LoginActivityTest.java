/*
 * Robolectric tests of LoginActivity against the test server, all started once per class. login
 * fills in the number and password and clicks login without waiting. Tests that reach the server
 * then poll with TestServers.waitUntil for the activity to finish or for a toast, while the checks
 * made before any request read the toast at once. A success is seen through the result code (120,
 * or the GAME extra's value) and the SharePrefUtil keys autoLogin, MEMBERID and MEMBERUSER.
 * Third-party login is driven by seeding the sharesdk_SinaWeibo preferences and tapping an entry
 * in the other-login dialog. The link test checks which activity each link starts.
 */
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

import com.jalbemex.frm.bean.LoginMember;

import com.jalbemex.frm.utils.SharePrefUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Phone number and password login against the server stand-in, and its refusals. Login through
 *  Weibo/WeChat (the ShareSDK stand-in). The register and forget-password links. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	/** Logs in on the login screen as the user does. */
	static LoginActivity login(Intent intent, String phone, String password) {
		// Built with the given intent so that callers can pass the GAME extra that changes the
		// result code.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((TextView) activity.findViewById(R.id.username)).setText(phone);
		((TextView) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(R.id.login).performClick();
		return activity;
	}

	@Test
	public void rightPasswordLogsInAndReturns120() throws Exception {
		// the server takes the password only in a POST body, never in the URL
		LoginActivity activity = login(new Intent(), "13800000000", "123456");
		TestServers.waitUntil(activity::isFinishing);
		Application app = RuntimeEnvironment.getApplication();
		// 120 is the same request code MainActivity uses when its account tab opens this login.
		assertEquals(120, shadowOf(activity).getResultCode());
		assertTrue(SharePrefUtil.getBoolean(app, "autoLogin", false));
		assertEquals("1", SharePrefUtil.getString(app, "MEMBERID", ""));
		// The toast is checked after the finish, because the screen shows it before finishing.
		assertEquals("登录成功！!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fromTheGameTheResultIs500WithTheMember() throws Exception {
		// With GAME set, the result code is the extra's value and the result intent carries the
		// member id.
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
		// A refused login leaves autoLogin unset, so the default false comes back.
		assertFalse(SharePrefUtil.getBoolean(RuntimeEnvironment.getApplication(), "autoLogin", false));
	}

	@Test
	public void badPhoneNumberAndEmptyPasswordAreCaughtBeforeAnyRequest() {
		// Format checks run before any request, so the toasts can be read right after each click,
		// with no wait.
		login(new Intent(), "12345", "123456");
		assertEquals("用户名不合法", ShadowToast.getTextOfLatestToast());
		login(new Intent(), "13800000000", "");
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutNetworkItSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen report no network instead of sending the request.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoginActivity activity = login(new Intent(), "13800000000", "123456");
		assertEquals("当前无网络~", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	/** Opens the other-login dialog and taps the platform's entry. */
	private static LoginActivity otherLogin(int platform) {
		// The dialog opened by other_login is the latest alert dialog, and the platform id picks
		// its entry.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.other_login).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(platform).performClick();
		return activity;
	}

	@Test
	public void aSignedInWeiboUserLogsInAsAThirdPartyMember() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Seeding these preferences makes the platform report a signed-in user with this userID,
		// nickname and token.
		app.getSharedPreferences("sharesdk_SinaWeibo", Context.MODE_PRIVATE).edit().putString("userID", "weibo-5550123")
				.putString("nickname", "微博用户").putString("token", "tk").commit();
		LoginActivity activity = otherLogin(R.id.tv_sina_login);
		TestServers.waitUntil(activity::isFinishing);
		assertEquals(120, shadowOf(activity).getResultCode());
		LoginMember member = (LoginMember) SharePrefUtil.getObj(app, "MEMBERUSER");
		assertEquals("weibo-5550123", member.getUsername());
		// srcType 2 marks a member who came through Weibo; the MEMBERID that follows is that
		// member's sid as text.
		assertEquals(2, member.getSrcType());
		assertEquals(member.getSid() + "", SharePrefUtil.getString(app, "MEMBERID", ""));
		assertTrue(SharePrefUtil.getBoolean(app, "autoLogin", false));
	}

	@Test
	public void linksOpenRegisterAndForgetPassword() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.forget_pass).performClick();
		// Each click is read through getNextStartedActivity, which returns the started intents one
		// at a time, so each check sees only the latest click.
		assertEquals(ForgetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.log_reg).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.register).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Without GAME, the login stays open behind the register and forget screens.
		assertFalse(activity.isFinishing());
		// from the game: the registration answers the game, in the login's place
		LoginActivity fromGame = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("GAME", 500)).setup().get();
		fromGame.findViewById(R.id.log_reg).performClick();
		Intent register = shadowOf(fromGame).getNextStartedActivity();
		assertEquals(500, register.getIntExtra("GAME", 0));
		// Registration is started with FLAG_ACTIVITY_FORWARD_RESULT and the GAME value, and the
		// login finishes, so the registration's result goes straight to the login's caller.
		assertTrue((register.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		assertTrue(fromGame.isFinishing());
	}
}

/*
 * Registers a phone number through the register screen's form against the running mall server. It
 * checks what a successful registration leaves stored, then that the same number is refused. Both
 * registrations share one server, so the order matters: the second attempt is refused only because
 * the first one stored the number.
 */
package com.jalbemex.frm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.jalbemex.frm.bean.LoginMember;
import com.jalbemex.frm.utils.SharePrefUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registering a new phone number logs it in; a taken number is refused. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	/**
	 * Fills the form and taps register without waiting; the server's answer arrives later on the
	 * main looper, which the caller drives with waitUntil.
	 */
	private static RegisterActivity register(String phone, String password) {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
		((TextView) activity.findViewById(R.id.reg_et_phone)).setText(phone);
		((TextView) activity.findViewById(R.id.et_reigster_pwd)).setText(password);
		activity.findViewById(R.id.btn_register).performClick();
		return activity;
	}

	@Test
	public void aNewNumberIsRegisteredAndLoggedInATakenOneRefused() throws Exception {
		// The number is fixed, so the test relies on the server not holding it yet in this JVM.
		RegisterActivity activity = register("13755501234", "pw1234");
		TestServers.waitUntil(activity::isFinishing);
		Application app = RuntimeEnvironment.getApplication();
		// The result code and the stored member, member id and autoLogin flag are all written
		// before the screen finishes, so they can be read once isFinishing holds.
		assertEquals(120, shadowOf(activity).getResultCode());
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		LoginMember member = (LoginMember) SharePrefUtil.getObj(app, "MEMBERUSER");
		assertEquals("13755501234", member.getUsername());
		// MEMBERID stores the same sid as a string, so the two stored forms must agree.
		assertEquals(member.getSid() + "", SharePrefUtil.getString(app, "MEMBERID", ""));
		assertTrue(member.getSid() > 2);
		assertTrue(SharePrefUtil.getBoolean(app, "autoLogin", false));

		RegisterActivity again = register("13755501234", "other");
		TestServers.waitUntil(() -> "该手机号已注册！".equals(ShadowToast.getTextOfLatestToast()));
		// Only a successful registration finishes the screen; the refused one stays open.
		assertFalse(again.isFinishing());
	}
}

/*
 * Tests of the forget-password screen against the test server. reset fills in the number and the
 * new password and submits without waiting, so each test waits through TestServers.waitUntil. A
 * successful reset shows a toast and finishes the screen, and the new password then logs in
 * through LoginActivityTest.login. An unknown number gets the failure toast and the screen stays
 * open.
 */
package com.jalbemex.frm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.jalbemex.frm.utils.SharePrefUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A new password is set for the number, and the login takes it; an unknown number is refused. */
@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	/**
	 * Only submits; the answer arrives later, so callers poll for a finish or a toast.
	 */
	private static ForgetActivity reset(String phone, String password) {
		ForgetActivity activity = Robolectric.buildActivity(ForgetActivity.class).setup().get();
		((TextView) activity.findViewById(R.id.phonenumber)).setText(phone);
		((TextView) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(R.id.btn_submit).performClick();
		return activity;
	}

	@Test
	public void theNewPasswordLogsIn() throws Exception {
		// this JVM's server only: the seeded member's password changes
		ForgetActivity activity = reset("13900000000", "777888");
		TestServers.waitUntil(activity::isFinishing);
		assertEquals("密码重置成功！!", ShadowToast.getTextOfLatestToast());

		LoginActivity login = LoginActivityTest.login(new android.content.Intent(), "13900000000", "777888");
		TestServers.waitUntil(login::isFinishing);
		// Member id 2 belongs to this number; the game login in LoginActivityTest gets the same id
		// for it.
		assertEquals("2", SharePrefUtil.getString(RuntimeEnvironment.getApplication(), "MEMBERID", ""));
	}

	@Test
	public void anUnknownNumberIsRefused() throws Exception {
		ForgetActivity activity = reset("13600000009", "777888");
		// The toast text is what the test waits for, because a refusal leaves no other visible
		// change.
		TestServers.waitUntil(() -> "密码重置失败！!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
	}
}

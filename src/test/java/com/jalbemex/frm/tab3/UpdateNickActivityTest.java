/*
 * Tests UpdateNickActivity's rules for the text it edits. The open helper builds the screen with a
 * code and an action extra, types the text and presses back, and that press is what submits. The
 * code picks the field: 1 nickname, 2 area, 3 age. The screen then answers with the same code as
 * its result code, or cancels when the text is blank.
 */
package com.jalbemex.frm.tab3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import com.jalbemex.frm.R;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.bean.LoginMember;
import com.jalbemex.frm.utils.SharePrefUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules of UpdateNickActivity: empty text, the age field, a refused update. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNickActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void server() throws Exception {
		TestServers.start();
	}

	/**
	 * Only a "code" and an "action" extra are given; the screen takes its field, hint and input
	 * type from the code.
	 */
	private UpdateNickActivity open(int code, String text) {
		Intent i = new Intent(app, UpdateNickActivity.class).putExtra("code", code).putExtra("action", "修改");
		UpdateNickActivity a = Robolectric.buildActivity(UpdateNickActivity.class, i).setup().get();
		((EditText) a.findViewById(R.id.et_person_name)).setText(text);
		a.findViewById(R.id.img_back).performClick();
		return a;
	}

	@Test
	public void blankTextClosesWithoutAnswer() {
		// Three spaces count as empty, so the screen closes with RESULT_CANCELED and sends no
		// request; code 2 shows the area hint.
		UpdateNickActivity a = open(2, "   ");
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertEquals("请输入地区", ((EditText) a.findViewById(R.id.et_person_name)).getHint().toString());
	}

	@Test
	public void ageIsANumberKeptAsIntAndText() throws Exception {
		TestServers.member();
		UpdateNickActivity a = open(3, "31");
		// Code 3 restricts input to numbers.
		assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) a.findViewById(R.id.et_person_name)).getInputType());
		TestServers.waitUntil(a::isFinishing);
		assertEquals(3, shadowOf(a).getResultCode());
		assertEquals("31", shadowOf(a).getResultIntent().getStringExtra("message"));
		// The age is stored twice: as an int in the cached member and as the text "31" under AGE.
		assertEquals(31, ((LoginMember) SharePrefUtil.getObj(app, "MEMBERUSER")).getAge());
		assertEquals("31", SharePrefUtil.getString(app, "AGE", ""));
	}

	@Test
	public void refusedUpdateAnswersTheCodeWithoutText() throws Exception {
		LoginMember m = TestServers.member();
		SharePrefUtil.saveString(app, "MEMBERID", "987654"); // no such member: the server answers 300
		UpdateNickActivity a = open(1, "无名");
		TestServers.waitUntil(a::isFinishing);
		assertEquals("网络错误,修改失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(a).getResultCode());
		// A result intent is still sent on refusal, but it carries no message.
		assertNull(shadowOf(a).getResultIntent().getStringExtra("message"));
		// The cached member keeps the old nickname because the server refused the change.
		assertEquals(m.getNickName(), ((LoginMember) SharePrefUtil.getObj(app, "MEMBERUSER")).getNickName());
	}
}

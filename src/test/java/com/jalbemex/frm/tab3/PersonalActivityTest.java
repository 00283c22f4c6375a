/*
 * Tests PersonalActivity with a member signed in through TestServers. Each edit is checked in
 * three places: the screen's text, the copies in shared preferences (the LoginMember object under
 * MEMBERUSER and single keys such as SEX or NICK_NAME), and the server, by logging in again. The
 * nickname and avatar paths start other screens for a result, so the tests capture the recorded
 * intent, build or answer that screen themselves, and feed the result back with receiveResult.
 */
package com.jalbemex.frm.tab3;

import static com.jalbemex.frm.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.jalbemex.frm.LoginActivity;
import com.jalbemex.frm.R;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.bean.LoginMember;
import com.jalbemex.frm.utils.ImageCache;
import com.jalbemex.frm.utils.SharePrefUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile (sex, avatar, logout) and the nickname round trip through UpdateNickActivity. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void server() throws Exception {
		TestServers.start();
	}

	@Test
	public void showsTheMemberAndChangesSexOnTheServer() throws Exception {
		LoginMember m = TestServers.member();
		PersonalActivity a = Robolectric.setupActivity(PersonalActivity.class);
		assertEquals(m.getUsername(), text(a, R.id.user_id));
		assertEquals(m.getNickName(), text(a, R.id.personal_name));
		// The fresh test member starts as 男.
		assertEquals("男", text(a, R.id.sex));

		a.findViewById(R.id.account_personal_sex_lay).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.tv_woman).performClick();
		// The SEX preference is written only after the server call returns, so it serves as the
		// signal that the change finished.
		TestServers.waitUntil(() -> "女".equals(SharePrefUtil.getString(app, "SEX", "")));
		assertEquals("女", text(a, R.id.sex));
		// Choosing 女 stores sex 0 in the cached member object.
		assertEquals(0, ((LoginMember) SharePrefUtil.getObj(app, "MEMBERUSER")).getSex());
		// Logging in again shows the server kept the change, not just the local copy.
		assertEquals(0, TestServers.call("memberlogin", "username", m.getUsername(), "password", "pw")
				.getJSONObject("obj").getIntValue("sex"));
	}

	@Test
	public void nicknameRoundTripThroughUpdateNickActivity() throws Exception {
		LoginMember m = TestServers.member();
		PersonalActivity a = Robolectric.setupActivity(PersonalActivity.class);
		a.findViewById(R.id.account_shop_setting_lay).performClick();
		// The nickname row starts its screen for a result, so the request code and intent are read
		// from the recorded request.
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(UpdateNickActivity.class.getName(), asked.intent.getComponent().getClassName());

		UpdateNickActivity edit = Robolectric.buildActivity(UpdateNickActivity.class, asked.intent).setup().get();
		assertEquals("修改昵称", text(edit, R.id.title_text));
		((EditText) edit.findViewById(R.id.et_person_name)).setText("小明");
		edit.findViewById(R.id.img_back).performClick();
		TestServers.waitUntil(edit::isFinishing);
		// UpdateNickActivity answers with the code it was opened with; the nickname row uses 1.
		assertEquals(1, shadowOf(edit).getResultCode());
		assertEquals("小明", ((LoginMember) SharePrefUtil.getObj(app, "MEMBERUSER")).getNickName());
		assertEquals("小明", TestServers.call("memberlogin", "username", m.getUsername(), "password", "pw")
				.getJSONObject("obj").getString("nickName"));

		// Robolectric does not route the result back by itself; handing it over is what makes
		// PersonalActivity refresh the name and NICK_NAME.
		shadowOf(a).receiveResult(asked.intent, 1, shadowOf(edit).getResultIntent());
		assertEquals("小明", text(a, R.id.personal_name));
		assertEquals("小明", SharePrefUtil.getString(app, "NICK_NAME", ""));
	}

	@Test
	public void avatarFromTheAlbumIsCachedAndUploaded() throws Exception {
		LoginMember m = TestServers.member();
		// A 40 by 40 red PNG in the app's files directory plays the photo picked from the album.
		File photo = new File(app.getFilesDir(), "me.png");
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		PersonalActivity a = Robolectric.setupActivity(PersonalActivity.class);
		a.findViewById(R.id.account_personal_icon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.take_from_album).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		// a picked photo whose file is gone: the upload says it failed, and the screen stays
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(app.getFilesDir(), "gone.png"))));
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());

		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The bitmap is cached under the member's sid as soon as the result is handled, before the
		// upload has finished.
		assertNotNull(new ImageCache(app).get(m.getSid()));
		// The success toast comes only after the asynchronous upload answers, so this one is
		// awaited.
		TestServers.waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server files the picture under memberPic with the member's sid and a .jpg suffix.
		assertTrue(TestServers.call("memberlogin", "username", m.getUsername(), "password", "pw")
				.getJSONObject("obj").getString("nickPicUrl").endsWith("/memberPic/" + m.getSid() + ".jpg"));
	}

	@Test
	public void logoutClearsTheLoginAndAnswers110() throws Exception {
		TestServers.member();
		// A nonzero score is stored first, so the later check proves logout resets it to 0.
		SharePrefUtil.saveInt(app, "MEMBERSCORE", 120);
		PersonalActivity a = Robolectric.setupActivity(PersonalActivity.class);
		a.findViewById(R.id.btn_out_login).performClick();
		// Logout finishes with result code 110.
		assertEquals(110, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		// The defaults passed here (true, "x", -1) differ from the expected values, so each
		// assertion proves logout wrote the key.
		assertFalse(SharePrefUtil.getBoolean(app, "autoLogin", true));
		assertEquals("", SharePrefUtil.getString(app, "MEMBERID", "x"));
		assertEquals(0, SharePrefUtil.getInt(app, "MEMBERSCORE", -1));
	}

	@Test
	public void loggedOutOpensLoginAndShowsTheStoredTexts() {
		// No member is set up here, so the screen starts LoginActivity and keeps its placeholder
		// texts for name and area.
		PersonalActivity a = Robolectric.setupActivity(PersonalActivity.class);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("昵称", text(a, R.id.personal_name));
		assertEquals("地区", text(a, R.id.personal_area));
	}
}

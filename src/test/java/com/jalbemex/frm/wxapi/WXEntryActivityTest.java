/*
 * Feeds WXEntryActivity the intents the share callback would receive, one per error code. Each
 * intent carries only the errcode extra, and the test expects the matching toast and that the
 * screen finishes.
 */
package com.jalbemex.frm.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WeChat's answer to a share, as its SDK hands it to the callback screen: a toast, and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void eachAnswerIsToldAndTheScreenCloses() {
		int[] codes = { 0, -2, -4, -1 };
		String[] texts = { "分享成功", "取消分享", "授权被拒绝", "未知错误" };
		for (int i = 0; i < codes.length; i++) {
			// Only this extra is set; it is the key the WeChat SDK reads the error code from.
			Intent answer = new Intent().putExtra("_wxapi_baseresp_errcode", codes[i]);
			// create() alone is enough, so the toast and the finish happen during onCreate.
			WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
			assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
			assertTrue(activity.isFinishing());
		}
	}
}

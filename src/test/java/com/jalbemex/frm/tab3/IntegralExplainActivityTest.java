package com.jalbemex.frm.tab3;

import static com.jalbemex.frm.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.jalbemex.frm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntegralExplainActivityTest {

	@Test
	public void showsTheRulesTitleAndBackCloses() {
		IntegralExplainActivity activity = Robolectric.setupActivity(IntegralExplainActivity.class);
		assertEquals("积分换礼说明", text(activity, R.id.title_text));
		activity.findViewById(R.id.back_lay).performClick();
		assertTrue(activity.isFinishing());
	}
}

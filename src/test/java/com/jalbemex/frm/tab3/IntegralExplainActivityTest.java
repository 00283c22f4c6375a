package com.jalbemex.frm.tab3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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
		assertEquals("积分换礼说明", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		activity.findViewById(R.id.back_lay).performClick();
		assertTrue(activity.isFinishing());
	}
}

/*
 * Converts dp to whole pixels: 10 dp at density 1.5 gives 15.
 */
package com.jalbemex.frm.map.utils;

import android.content.Context;

public class DisplayUtil {

	/**
	 * dp to pixels, rounded.
	 */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

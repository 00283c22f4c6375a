/*
 * Formats today's date with Constants.LONG_DATE_FORMAT; Locale.US keeps the digits ASCII whatever
 * the device language.
 */
package com.jalbemex.frm.map.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringHelper {

	/**
	 * Today as yyyy-MM-dd.
	 */
	public static String getCurrentDay() {
		return new SimpleDateFormat(Constants.LONG_DATE_FORMAT, Locale.US).format(new Date());
	}
}

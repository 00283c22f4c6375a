/*
 * Checks pure helpers without any server. The tests cover DateTools.getMessageTime turning a full
 * timestamp into 今天, 昨天 or a month-day label, StringUtil.changeDate, and QRutils building the QR
 * text from a map in a fixed key order.
 */
package com.jalbemex.frm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules under the messages tab and the coupon screens: message times, dates, QR text. */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

	private static String day(int daysAgo) {
		// Builds today's date minus daysAgo whole days as yyyy-MM-dd. The long literal keeps the
		// multiplication in long arithmetic; day(1) is 86,400,000 ms before now.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
	}

	@Test
	public void messageTimeSaysTodayYesterdayOrTheDate() {
		assertEquals("今天 09:05", DateTools.getMessageTime(day(0) + " 09:05:00"));
		assertEquals("昨天 23:59", DateTools.getMessageTime(day(1) + " 23:59:59"));
		// Dates older than yesterday drop the year and seconds and keep MM-dd HH:mm.
		assertEquals("05-04 10:00", DateTools.getMessageTime("2024-05-04 10:00:00"));
		assertEquals("2015年03月07日", StringUtil.changeDate("2015-03-07"));
	}

	@Test
	public void qrTextKeepsItsOrderAndSkipsMissingParts() {
		Map<String, String> qr = new HashMap<String, String>();
		qr.put("CT", "0");
		qr.put("TP", "0");
		qr.put("MD", "7");
		// A HashMap has no order, yet the text always comes out as QD, MD, TP, CT joined by
		// underscores. An absent key, here QD, is left out along with its separator.
		assertEquals("MD7_TP0_CT0", QRutils.createStre(qr));
		qr.put("QD", "12");
		assertEquals("QD12_MD7_TP0_CT0", QRutils.createStre(qr));
		// An empty map gives no image at all, not an empty one.
		assertNull(QRutils.createImage(new HashMap<String, String>()));
	}
}

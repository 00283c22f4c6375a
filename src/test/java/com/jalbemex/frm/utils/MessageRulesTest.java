package com.jalbemex.frm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.jalbemex.frm.bean.Umessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules under the messages tab and the coupon screens: message times, dates, the local message search, QR text. */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

	private static String day(int daysAgo) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
	}

	@Test
	public void messageTimeSaysTodayYesterdayOrTheDate() {
		assertEquals("今天 09:05", DateTools.getMessageTime(day(0) + " 09:05:00"));
		assertEquals("昨天 23:59", DateTools.getMessageTime(day(1) + " 23:59:59"));
		assertEquals("05-04 10:00", DateTools.getMessageTime("2024-05-04 10:00:00"));
		assertEquals("2015年03月07日", StringUtil.changeDate("2015-03-07"));
	}

	private static Umessage message(int sid, String shop, String time) {
		Umessage m = new Umessage();
		m.setMessageSid(sid);
		m.setShopName(shop);
		m.setShopInfoSid(100 + sid);
		m.setMessageContext(shop + "上新");
		m.setCreateTime(time);
		return m;
	}

	@Test
	public void searchMatchesPartOfTheShopNameAndRowsLackingAFieldAreNotStored() {
		Context c = RuntimeEnvironment.getApplication();
		DBUtil.deleteAll(c);
		DBUtil.sInsert(c, message(1, "屈臣氏", "2024-05-01 10:00:00"));
		DBUtil.sInsert(c, message(2, "丝芙兰", "2024-05-02 10:00:00"));
		assertEquals("-1", DBUtil.sInsert(c, message(3, "优衣库", null)));
		List<Umessage> hit = DBUtil.selectSlimer(c, "芙");
		assertEquals(1, hit.size());
		assertEquals(Integer.valueOf(2), hit.get(0).getMessageSid());
		assertEquals("丝芙兰上新", hit.get(0).getMessageContext());
		assertEquals("2024-05-02 10:00:00", hit.get(0).getCreateTime());
		assertEquals(0, DBUtil.selectSlimer(c, "优衣库").size());
		DBUtil.deleteAll(c);
		assertEquals(0, DBUtil.selectSlimer(c, "").size());
	}

	@Test
	public void qrTextKeepsItsOrderAndSkipsMissingParts() {
		Map<String, String> qr = new HashMap<String, String>();
		qr.put("CT", "0");
		qr.put("TP", "0");
		qr.put("MD", "7");
		assertEquals("MD7_TP0_CT0", QRutils.createStre(qr));
		qr.put("QD", "12");
		assertEquals("QD12_MD7_TP0_CT0", QRutils.createStre(qr));
		assertNull(QRutils.createImage(new HashMap<String, String>()));
	}
}

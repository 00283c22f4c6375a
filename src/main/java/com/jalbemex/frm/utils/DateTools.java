/*
 * Turns timestamp strings into short display labels by comparing the input's calendar day with
 * today's. The labels are "今天 HH:mm" for today, "昨天 HH:mm" for yesterday, or "MM-dd HH:mm"
 * otherwise. It also has helpers that format the current time or parse strings with fixed
 * patterns. formatTime expects slash-separated dates, and getMessageTime expects dash-separated
 * ones. Both need a space and at least "hour:minute" after it, or the array indexing throws
 * ArrayIndexOutOfBoundsException.
 */
package com.jalbemex.frm.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateTools {

	// 格式化时间
	@SuppressWarnings("unused")
	public String formatTime(String time) {

		String[] YH = time.split(" ");	//分割空格

		String YMD = YH[0];

		String[] DAY = YMD.split("/");	//分割/

		String Year = DAY[0];
		String Month = DAY[1];
		// The month is padded so TheDay fits the yyyy-MM-dd pattern; the day is used as given,
		// which lenient parsing accepts.
		if(Month.length()<2){			//不足两位

			Month = "0"+Month;

		}

		String Day = DAY[2];

		String TheDay = Year + "-" + Month + "-" + Day;

		String HMS = YH[1];

		String[] HOURS = HMS.split(":");	//分割:

		String hour = HOURS[0];

		String minute  = HOURS[1];

		String STime = Month + "-" + Day + " " + hour + ":" + minute;

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		String NowDay = df.format(new Date());	//当前时间

		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");

		Date date;		//现在时间
		Date mydate;	//昨天或者其他时间
		// Starts at 0, so if parsing fails the label falls back to "今天".
		int TimeDiff = 0;
		try {		

			date = myFormatter.parse(NowDay);
			mydate = myFormatter.parse(TheDay);
			// Both dates are parsed at midnight, so the difference is in whole days. For an input
			// two days back: 172,800,000 ms / 86,400,000 = 2, giving the default label. A future
			// date gives a negative value and also the default label.
			TimeDiff = (int) ((date.getTime() - mydate.getTime()) / (60*60*24*1000));	//时间差

		} catch (ParseException e) {		

			e.printStackTrace();
		}
		String ShowTime;
		switch (TimeDiff) {

		case 0:		//相同
			ShowTime = "今天 " + hour + ":" + minute;
			break;
		case 1:		//差一天
			ShowTime = "昨天 " + hour + ":" + minute;
			break;
		default:
			ShowTime = Month + "-"  + Day + " " + hour + ":" + minute;
			break;
		}

		Log.d("DateUtil", "ShowTime:" + ShowTime );
		return ShowTime;
	}

	// 格式化时间2
	public static String getMessageTime(String time) {


		String[] YH = time.split(" ");	//分割空格

		String TheDay = YH[0];

		String[] Ytime = YH[0].split("-");		//分割-

		String Month = Ytime[1];

		String Day = Ytime[2];

		String Stime = YH[1];

		String[] ST = Stime.split(":");		

		String hour = ST[0];

		String minute = ST[1];

		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

		String NowDay = sf.format(new Date());	//当前时间

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Date ndate;		//当前时间
		Date mdate;		//要判断的时间
		int Timediff = 0;
		try {

			ndate = sdf.parse(NowDay);

			mdate = sdf.parse(TheDay);

			// Same whole-day difference as formatTime. A value of 1, for example 86,400,000 ms /
			// 86,400,000, yields the "昨天" label.
			Timediff = (int) ((ndate.getTime() - mdate.getTime()) / (60 * 60 * 24 * 1000));	//时间差

		} catch (ParseException e) {

			e.printStackTrace();
		}

		String ShowTime;
		switch (Timediff) {

		case 0:		//相同
			ShowTime = "今天 " + hour + ":" + minute;
			break;

		case 1:		//差一天
			ShowTime = "昨天 " + hour + ":" + minute;
			break;

		default:
			ShowTime = Month + "-" +Day + " " +  hour + ":" + minute;
			break;
		}

		Log.d("DateUtil", "ShowTime:" + ShowTime );


		return ShowTime;
	}
	/**
	 * Returns only the current time of day, for example "14:03:27".
	 */
	public static String getDate() {

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

		return sdf.format(new Date());
	}


	/**
	 * Returns null when strDate does not match the full date-time pattern.
	 */
	public static Date StringToDate(String strDate) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date date = null;
		try {
			date = sdf.parse(strDate);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;

	}
	/**
	 * Returns null when strDate does not start with a yyyy-MM-dd date.
	 */
	public static Date String2Date(String strDate) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Date date = null;
		try {
			date = sdf.parse(strDate);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;

	}


	public static String getCurrentDate() {		//得到当前时间

		// The extra spaces in the pattern appear literally in the result, between date and time
		// and after the seconds.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss     ");
		String date = formatter.format(new Date());							//date就是当前时间

		return date;

	}

	public static String getAllDate(){  

		// HH is the hour of the 24-hour day.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		String date = sDateFormat.format(new java.util.Date());   
		return date;  
	}  


}

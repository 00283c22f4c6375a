/*
 * Rewrites a hyphen-separated date string with year, month and day suffixes.
 */
package com.jalbemex.frm.utils;

public class StringUtil {
	
	/**
	 * 字符串格式化为年月日格式 
	 * @param date
	 * @return
	 */
	public static String changeDate(String date) {
		String[] dategroup = date.split("-");
		// Input with fewer than three hyphen-separated parts throws
		// ArrayIndexOutOfBoundsException.
		return dategroup[0] + "年" + dategroup[1] + "月" + dategroup[2] + "日" ;
	}
	
}

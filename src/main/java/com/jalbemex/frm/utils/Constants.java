/*
 * Holds a mutable global type value and a fixed developer-mode flag.
 */
package com.jalbemex.frm.utils;

public class Constants {

	public static int type = 1;
	public static class Config {
		public final static boolean DEVELOPER_MODE = false;
	}
}

/*
 * Working replacement for dhroid's Const, written from this app's use: the library-wide settings the
 * application classes assign at start-up. DhNet reads net_pool_size (worker threads), net_error_try
 * (one more try after a failed connection) and logable (log each request); nothing reads the others.
 */
package net.duohuo.dhroid;

public class Const {
	public static String netadapter_page_no, netadapter_step, netadapter_json_timeline, response_data, response_code;
	public static int netadapter_step_default, DATABASE_VERSION;
	/** number of worker threads of DhNet */
	public static int net_pool_size = 5;
	/** try a failed connection once more */
	public static boolean net_error_try = false;
	/** log requests and replies */
	public static boolean logable = false;
}

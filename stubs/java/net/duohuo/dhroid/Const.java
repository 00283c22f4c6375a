/*
 * Working replacement for dhroid's Const, written from this app's use: the library-wide settings the
 * application classes assign at start-up. DhNet reads net_pool_size (worker threads), net_error_try
 * (one more try after a failed connection) and logable (log each request); the others are kept as set.
 */
package net.duohuo.dhroid;

public class Const {
	/** page-number parameter name of paged list requests */
	public static String netadapter_page_no = "page";
	/** page-size parameter name of paged list requests */
	public static String netadapter_step = "step";
	/** default page size */
	public static int netadapter_step_default = 10;
	/** JSON key of the time line field of list items */
	public static String netadapter_json_timeline = "timeline";
	/** JSON key of a reply's payload */
	public static String response_data = "data";
	/** JSON key of a reply's status code */
	public static String response_code = "code";
	/** version of the library's local database */
	public static int DATABASE_VERSION = 1;
	/** number of worker threads of DhNet */
	public static int net_pool_size = 5;
	/** try a failed connection once more */
	public static boolean net_error_try = false;
	/** log requests and replies */
	public static boolean logable = false;
}

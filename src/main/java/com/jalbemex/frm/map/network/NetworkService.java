/*
 * Builds HTTP request parameters for the indoor-map server and starts one NetworkTask for each
 * call. Each public static method collects BasicNameValuePair entries, usually a building id plus
 * the device id read from the Config singleton. It then hands them, with an endpoint URL and the
 * caller's listeners, to createNetworkTask, which attaches the listeners and executes the task.
 * Most endpoints are resolved under Constants.URL_ROOT_RELEASE, while commitUserPosition and
 * commitUserMessage use ConstantValue.SERVER_INDOOR. The class keeps no state beyond its static
 * final key names.
 */
package com.jalbemex.frm.map.network;

import com.jalbemex.frm.ConstantValue;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.jalbemex.frm.map.XunluMap;
import com.jalbemex.frm.map.data.AbstractPOI;
import com.jalbemex.frm.map.data.Location;
import com.jalbemex.frm.map.network.NetworkTask.OnNetworkTaskCompleteListener;
import com.jalbemex.frm.map.network.NetworkTask.OnNetworkTaskPrepareListener;
import com.jalbemex.frm.map.utils.Config;
import com.jalbemex.frm.map.utils.Constants;
import com.jalbemex.frm.map.utils.MapUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class NetworkService {
	/**
	 * Constant names differ from the names the server sees. KEY_LICENSE_USERID reuses "id_phone",
	 * and KEY_LICENSE_PAKAGE and KEY_PACKAGE_NAME both send "packages", so editing one of these
	 * wire values leaves its twin unchanged.
	 */
	private static final String KEY_DEVICE_ID = "id_phone";
	private static final String KEY_KEYWORDS = "placename";
	private static final String KEY_FLOOR = "floor";
	private static final String KEY_PACK_NAME = "name_package";
	private static final String KEY_X = "x";
	private static final String KEY_Y = "y";
	private static final String KEY_INDOORX = "x_indoor";
	private static final String KEY_INDOORY = "y_indoor";
	private static final String KEY_SELECTED_BUILD_ID = "id_build_selected";
	private static final String KEY_FEEDBACK = "opinion";
	private static final String KEY_PAGE_NO = "page_no";
	private static final String KEY_PAGE_SIZE = "page_size";

	private static final String KEY_APP_ID = "id_apk";
	private static final String KEY_RELEASE = "apk_release_no";
	private static final String KEY_SOURCE_SITE = "id_site";

	private static final String KEY_COUPON_ID = "id_bridge";
	private static final String KEY_ROOT_CATALOG = "one_class";
	private static final String KEY_SUB_CATALOG = "two_class";
	private static final String KEY_COORDINATE_X = "coordinate_x";
	private static final String KEY_COORDINATE_Y = "coordinate_y";
	private static final String KEY_LATITUDE ="lat";
	private static final String KEY_LONGITUDE ="long";
	private static final String KEY_POI_ID = "id_poi";
	private static final String KEY_BUILD_ID = "id_build";

	private static final String KEY_NAVIGATE_START_FLOOR = "start_floor";
	private static final String KEY_NAVIGATE_START_X= "start_x";	
	private static final String KEY_NAVIGATE_START_Y = "start_y";
	private static final String KEY_NAVIGATE_END_FLOOR = "finish_floor";
	private static final String KEY_NAVIGATE_END_X = "finish_x";
	private static final String KEY_NAVIGATE_END_Y = "finish_y";
	private static final String KEY_NAVIGATE_POI_LIST = "list_poi";

	private static final String KEY_VERSION = "version";
	private static final String KEY_LICENSE_USERID = "id_phone";
	private static final String KEY_LICENSE_PAKAGE = "packages";
	private static final String KEY_LICENSE_KEY = "key";  
	private static final String KEY_PACKAGE_NAME = "packages";  
	private static final String KEY_RADIUS = "radius";
	
	/**
	 * Device-profile keys; of the methods here, only commitUserMessage sends them.
	 */
	private static final String KEY_PHONE_TEL = "phone";
	private static final String KEY_IMEI = "imei";
	private static final String KEY_DEVICE_MAC = "mac";
	private static final String KEY_PHONE_OPERATOR_NAME = "service_provider";
	private static final String KEY_PHONE_RELEASE = "system";
	private static final String KEY_PHONE_MODEL = "phone_model";
	
	/**
	 * Shared tail of every request method. It wraps the parameter list in a NetworkTask, registers
	 * both listeners and starts the task against the given URL. It returns the running task so
	 * callers can keep a handle on it.
	 */
	private static NetworkTask createNetworkTask(
			ArrayList<BasicNameValuePair> basicValuePairs, String url,
			OnNetworkTaskPrepareListener prepareListener,
			OnNetworkTaskCompleteListener completeListener) {
		NetworkTask task = new NetworkTask(basicValuePairs, 2);
		task.setOnNetworkTaskPrepareListener(prepareListener);
		task.setOnNetworkTaskCompleteListener(completeListener);
		// The listeners are attached before execute so they are already in place when the task
		// begins running.
		task.execute(url);
		return task;
	}

	/**
	 * Sends a license key and a package string to the license endpoint. Unlike the other methods,
	 * it takes the device id straight from TelephonyManager rather than from Config.
	 */
	public static NetworkTask postlicense(String key, String pakage,
			OnNetworkTaskPrepareListener prepareListener,
			OnNetworkTaskCompleteListener completeListener) {
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		final Context mContext = XunluMap.getContext();
		// Calling getDeviceId needs the phone-state permission. Without it, Android throws
		// SecurityException here, before any task is created.
		String mUserId = ((TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		BasicNameValuePair valuePairs = new BasicNameValuePair(
				KEY_LICENSE_USERID, mUserId);
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_LICENSE_PAKAGE, pakage);
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_LICENSE_KEY, key);
		paramsList.add(valuePairs);

		// String.format with "%s%s" only joins the root URL and the relative path, so the root
		// must already end in whatever separator the path needs.
		return createNetworkTask(paramsList, String.format("%s%s",
				Constants.URL_ROOT_RELEASE,"license/"), prepareListener,
				completeListener);
	}
	
	/**
	 * Requests coupon details for a coupon within a site and POI. Each argument is sent as given,
	 * with no empty check.
	 */
	public static NetworkTask fetchCouponDetail(String siteId,
			String couponId, String poiId,
			OnNetworkTaskPrepareListener prepareListener,
			OnNetworkTaskCompleteListener completeListener) {
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair valuePairs = new BasicNameValuePair(KEY_DEVICE_ID,
				Config.getInstance().getDeviceId());
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_SOURCE_SITE, siteId);
		paramsList.add(valuePairs);
		valuePairs = new BasicNameValuePair(KEY_COUPON_ID, couponId);
		paramsList.add(valuePairs);
		valuePairs = new BasicNameValuePair(KEY_POI_ID, poiId);
		paramsList.add(valuePairs);
		return createNetworkTask(paramsList, String.format("%s%s",
				Constants.URL_ROOT_RELEASE,
				"shopping/api_tuans_poi_list.php"), prepareListener,
				completeListener);
	}

	/**
	 * Asks for the hot POI list of one building; only the building id and the device id are sent.
	 */
	public static NetworkTask fetchHot(String buildId,
			OnNetworkTaskPrepareListener prepareListener,
			OnNetworkTaskCompleteListener completeListener) {
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();

		BasicNameValuePair valuePairs = new BasicNameValuePair(KEY_BUILD_ID,
				buildId);
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_DEVICE_ID, Config
				.getInstance().getDeviceId());
		paramsList.add(valuePairs);

		return createNetworkTask(paramsList, String.format("%s%s",
				Constants.URL_ROOT_RELEASE, "shopping/api_poi_hot.php"),
				prepareListener, completeListener);
	}

	/**
	 * Fetches the floor list for a building using the same two parameters as fetchHot, but at a
	 * different endpoint.
	 */
	public static NetworkTask fetchFloors(String buildId,
			OnNetworkTaskPrepareListener prepareListener,
			OnNetworkTaskCompleteListener completeListener) {
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();

		BasicNameValuePair valuePairs = new BasicNameValuePair(KEY_BUILD_ID,
				buildId);
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_DEVICE_ID, Config
				.getInstance().getDeviceId());
		paramsList.add(valuePairs);

		return createNetworkTask(paramsList, String.format("%s%s",
				Constants.URL_ROOT_RELEASE, "shopping/api_floor_list.php"),
				prepareListener, completeListener);
	}

	/**
	 * Keyword search within a building. It sends the search text under "placename", the same key
	 * fetchSuggest uses, but calls a different endpoint path that sits outside the "shopping/"
	 * folder.
	 */
	public static NetworkTask searchKeyword(String buildId, String keywords,
			OnNetworkTaskPrepareListener prepareListener,
			OnNetworkTaskCompleteListener completeListener) {
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();

		BasicNameValuePair valuePairs = new BasicNameValuePair(KEY_BUILD_ID,
				buildId);
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_DEVICE_ID, Config
				.getInstance().getDeviceId());
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_KEYWORDS, keywords);
		paramsList.add(valuePairs);

		return createNetworkTask(paramsList, String.format("%s%s",
				Constants.URL_ROOT_RELEASE, "api_poi_key_2.php"),
				prepareListener, completeListener);
	}

	/**
	 * Lists POIs in a building, optionally filtered by floor and two catalog levels. Building id
	 * and device id are always sent.
	 */
	public static NetworkTask searchCatalogAndFloor(String buildId,
			String floor, String class1, String class2,
			OnNetworkTaskPrepareListener prepareListener,
			OnNetworkTaskCompleteListener completeListener) {
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();

		BasicNameValuePair valuePairs = new BasicNameValuePair(KEY_BUILD_ID,
				buildId);
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_DEVICE_ID, Config
				.getInstance().getDeviceId());
		paramsList.add(valuePairs);

		// Each filter is added only when MapUtils.isEmpty does not report it empty. A call with
		// all three filters empty therefore sends just the two base parameters.
		if (!MapUtils.isEmpty(floor)) {
			valuePairs = new BasicNameValuePair(KEY_FLOOR, floor);
			paramsList.add(valuePairs);
		}
		if (!MapUtils.isEmpty(class1)) {
			valuePairs = new BasicNameValuePair(KEY_ROOT_CATALOG, class1);
			paramsList.add(valuePairs);
		}
		if (!MapUtils.isEmpty(class2)) {
			valuePairs = new BasicNameValuePair(KEY_SUB_CATALOG, class2);
			paramsList.add(valuePairs);
		}

		return createNetworkTask(paramsList, String.format("%s%s",
				Constants.URL_ROOT_RELEASE, "shopping/api_poi_list.php"),
				prepareListener, completeListener);
	}

	/**
	 * Asks for search suggestions for partial text typed in a building; the text goes out under
	 * the "placename" key.
	 */
	public static NetworkTask fetchSuggest(String buildId, String text,
			OnNetworkTaskPrepareListener prepareListener,
			OnNetworkTaskCompleteListener completeListener) {
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();

		BasicNameValuePair valuePairs = new BasicNameValuePair(KEY_BUILD_ID,
				buildId);
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_DEVICE_ID, Config
				.getInstance().getDeviceId());
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_KEYWORDS, text);
		paramsList.add(valuePairs);

		return createNetworkTask(paramsList, String.format("%s%s",
				Constants.URL_ROOT_RELEASE, "shopping/api_search_con.php"),
				prepareListener, completeListener);
	}

	/**
	 * Lists coupons on one floor of a building. Unlike searchCatalogAndFloor, the floor is always
	 * sent here, even when empty.
	 */
	public static NetworkTask fetchCouponsByFloor(String buildId,
			String floor, OnNetworkTaskPrepareListener prepareListener,
			OnNetworkTaskCompleteListener completeListener) {
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();

		BasicNameValuePair valuePairs = new BasicNameValuePair(KEY_BUILD_ID,
				buildId);
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_DEVICE_ID, Config
				.getInstance().getDeviceId());
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_FLOOR, floor);
		paramsList.add(valuePairs);

		return createNetworkTask(paramsList, String.format("%s%s",
				Constants.URL_ROOT_RELEASE, "shopping/api_poi_tuans_floor.php"),
				prepareListener, completeListener);
	}

	/**
	 * Fetches the region list; the device id is the only parameter.
	 */
	public static NetworkTask fetchRegions(
			OnNetworkTaskPrepareListener prepareListener,
			OnNetworkTaskCompleteListener completeListener) {
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair valuePairs = new BasicNameValuePair(KEY_DEVICE_ID,
				Config.getInstance().getDeviceId());
		paramsList.add(valuePairs);

		return createNetworkTask(paramsList, String.format("%s%s",
				Constants.URL_ROOT_RELEASE, "shopping/api_com_list_sub.php"),
				prepareListener, completeListener);
	}

	/**
	 * Submits user feedback text under "opinion", followed by the device id.
	 */
	public static NetworkTask commitFeed(String text,
			OnNetworkTaskPrepareListener prepareListener,
			OnNetworkTaskCompleteListener completeListener) {
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();

		BasicNameValuePair valuePairs = new BasicNameValuePair(KEY_FEEDBACK,
				text);
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_DEVICE_ID, Config
				.getInstance().getDeviceId());
		paramsList.add(valuePairs);

		return createNetworkTask(paramsList, String.format("%s%s",
				Constants.URL_ROOT_RELEASE,
				"shopping/api_response_opinion.php"), prepareListener,
				completeListener);
	}

	/**
	 * Reports a position to the server. The latitude and longitude are always sent, and indoor
	 * coordinates plus floor are added only when a usable indoor location is given.
	 */
	public static NetworkTask commitLocation(Location location, double lat, double lng,
			OnNetworkTaskPrepareListener prepareListener,
			OnNetworkTaskCompleteListener completeListener) {
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();

		// These two keys are written as literals rather than through the class's KEY constants.
		BasicNameValuePair valuePairs = new BasicNameValuePair(
				"la_lo_lat", String.valueOf(lat));
		paramsList.add(valuePairs);
		valuePairs = new BasicNameValuePair(
				"la_lo_long", String.valueOf(lng));
		paramsList.add(valuePairs);

		// The indoor block is skipped when location is null or when either coordinate is zero. A
		// point with x of 0 and y of 5, for example, sends no coordinates and no floor.
		if (location != null && location.getX() != 0 && location.getY() != 0) {
			valuePairs = new BasicNameValuePair(KEY_COORDINATE_X,
					String.valueOf(location.getX() * 1000));
			paramsList.add(valuePairs);
			valuePairs = new BasicNameValuePair(KEY_COORDINATE_Y,
					String.valueOf(location.getY() * 1000));
			paramsList.add(valuePairs);
			valuePairs = new BasicNameValuePair(KEY_FLOOR,
					location.getFloor());
			paramsList.add(valuePairs);
		}
		// The device id is added last here; the parameter order differs from the other methods.
		valuePairs = new BasicNameValuePair(KEY_DEVICE_ID, Config
				.getInstance().getDeviceId());
		paramsList.add(valuePairs);

		return createNetworkTask(paramsList, String.format("%s%s",
				Constants.URL_ROOT_RELEASE, "api_cir_q.php"), prepareListener,
				completeListener);
	}

	/**
	 * Fetches coupon categories; the device id is the only parameter.
	 */
	public static NetworkTask fetchCouponClass(
			OnNetworkTaskPrepareListener prepareListener,
			OnNetworkTaskCompleteListener completeListener) {
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();

		BasicNameValuePair valuePairs = new BasicNameValuePair(KEY_DEVICE_ID,
				Config.getInstance().getDeviceId());
		paramsList.add(valuePairs);

		return createNetworkTask(paramsList, String.format("%s%s",
				Constants.URL_ROOT_RELEASE, "shopping/api_class_tuan.php"),
				prepareListener, completeListener);
	}

	/**
	 * Requests a navigation route inside a building from start to end, optionally through
	 * intermediate POIs.
	 */
	public static NetworkTask fetchRoute(String Buildid, AbstractPOI start,
			AbstractPOI end, ArrayList<AbstractPOI> pois,
			OnNetworkTaskPrepareListener prepareListener,
			OnNetworkTaskCompleteListener completeListener) {
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair valuePairs = new BasicNameValuePair(
				KEY_BUILD_ID, Buildid);
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_DEVICE_ID, Config
				.getInstance().getDeviceId());
		paramsList.add(valuePairs);
		// start and end are dereferenced without a null check, so both must be non-null. Their
		// floor, x and y are sent unscaled, unlike commitLocation.
		valuePairs = new BasicNameValuePair(KEY_NAVIGATE_START_FLOOR,
				start.getFloor());
		paramsList.add(valuePairs);
		valuePairs = new BasicNameValuePair(KEY_NAVIGATE_START_X,
				String.valueOf(start.getX()));
		paramsList.add(valuePairs);
		valuePairs = new BasicNameValuePair(KEY_NAVIGATE_START_Y,
				String.valueOf(start.getY()));
		paramsList.add(valuePairs);
		valuePairs = new BasicNameValuePair(KEY_NAVIGATE_END_FLOOR,
				end.getFloor());
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_NAVIGATE_END_X,
				String.valueOf(end.getX()));
		paramsList.add(valuePairs);
		valuePairs = new BasicNameValuePair(KEY_NAVIGATE_END_Y,
				String.valueOf(end.getY()));
		paramsList.add(valuePairs);

		// The waypoint parameter is left out entirely when pois is null or empty.
		if (pois != null && pois.size() > 0) {
			String list_poi = "";
			for (int i = 0; i < pois.size(); i++) {
				AbstractPOI poi = pois.get(i);
				// Each waypoint is encoded as floor, x and y joined by underscores, using Java's
				// default string form of each value.
				list_poi += poi.getFloor() + "_" + poi.getX() + "_"
						+ poi.getY();
				// A comma is added after every entry except the last. Two waypoints give
				// "fA_xA_yA,fB_xB_yB" with no trailing comma.
				if (i != (pois.size() - 1)) {
					list_poi = list_poi + ",";
				}
			}
			valuePairs = new BasicNameValuePair(KEY_NAVIGATE_POI_LIST,
					list_poi);
			paramsList.add(valuePairs);
		}
		return createNetworkTask(paramsList, String.format("%s%s",
				Constants.URL_ROOT_RELEASE, "navigation/api_dh.php"),
				prepareListener, completeListener);
	}

	/**
	 * Looks up license information for a package name, sent under the "packages" key.
	 */
	public static NetworkTask fetchLicenseByPackage(String packageName,
			OnNetworkTaskPrepareListener prepareListener,
			OnNetworkTaskCompleteListener completeListener) {
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair valuePairs = new BasicNameValuePair(KEY_DEVICE_ID,
				Config.getInstance().getDeviceId());
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_PACKAGE_NAME, packageName);
		paramsList.add(valuePairs);

		return createNetworkTask(paramsList, String.format("%s%s",
				Constants.URL_ROOT_RELEASE, "api_key_license.php"),
				prepareListener, completeListener);
	}

	/**
	 * Fetches the full building list; the device id is the only parameter.
	 */
	public static NetworkTask fetchBuilds(
			OnNetworkTaskPrepareListener prepareListener,
			OnNetworkTaskCompleteListener completeListener) {
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair valuePairs = new BasicNameValuePair(KEY_DEVICE_ID,
				Config.getInstance().getDeviceId());
		paramsList.add(valuePairs);

		return createNetworkTask(paramsList, String.format("%s%s",
				Constants.URL_ROOT_RELEASE, "api_buildlist_all_3.php"),
				prepareListener, completeListener);
	}

	/**
	 * Reports the user's indoor position (floor, x, y, building) together with the host app's
	 * package name. It posts to the SERVER_INDOOR host, not URL_ROOT_RELEASE.
	 */
	public static NetworkTask commitUserPosition(String buildId, String floor,
			float x, float y, OnNetworkTaskPrepareListener prepareListener,
			OnNetworkTaskCompleteListener completeListener) {
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair valuePairs = new BasicNameValuePair(KEY_DEVICE_ID,
				Config.getInstance().getDeviceId());
		paramsList.add(valuePairs);

		// The package name comes from the context held by XunluMap, so that context must already
		// be set before this call.
		valuePairs = new BasicNameValuePair(KEY_PACK_NAME,
				XunluMap.getContext().getPackageName());
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_FLOOR, floor);
		paramsList.add(valuePairs);

		// x and y are sent as given, with none of the ×1000 scaling that commitLocation applies.
		valuePairs = new BasicNameValuePair(KEY_COORDINATE_X, String.valueOf(x));
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_COORDINATE_Y, String.valueOf(y));
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_BUILD_ID, buildId);
		paramsList.add(valuePairs);

		// A "/" is appended to SERVER_INDOOR before the path, because the path here carries no
		// leading slash.
		return createNetworkTask(paramsList, String.format("%s%s",
				ConstantValue.SERVER_INDOOR + "/", "api_cir_q_2.php"),
				prepareListener, completeListener);
	}
	
	/**
	 * Sends a device profile to the SERVER_INDOOR host: device id as "imei", MAC, phone number,
	 * operator name, package name, OS release and model. It takes no listeners, so the caller's
	 * only handle is the returned task.
	 */
	public static NetworkTask commitUserMessage() {
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair valuePairs = new BasicNameValuePair(KEY_IMEI,
				Config.getInstance().getDeviceId());
		paramsList.add(valuePairs);

		// The MAC, phone number and operator name come from MapUtils and Config, and are passed
		// through unchanged.
		valuePairs = new BasicNameValuePair(KEY_DEVICE_MAC, MapUtils.getMac());
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_PHONE_TEL, Config.getInstance().getTel());
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_PHONE_OPERATOR_NAME, Config.getInstance().getOperatorName());
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_PACK_NAME,
				XunluMap.getContext().getPackageName());
		paramsList.add(valuePairs);
		
		valuePairs = new BasicNameValuePair(KEY_PHONE_RELEASE, Build.VERSION.RELEASE);
		paramsList.add(valuePairs);
		
		valuePairs = new BasicNameValuePair(KEY_PHONE_MODEL, Build.MODEL);
		paramsList.add(valuePairs);
		
		// Both listeners are passed as null, so this request has no prepare or completion
		// callback.
		return createNetworkTask(paramsList, String.format("%s%s",
				ConstantValue.SERVER_INDOOR + "/", "api_user_info_return.php"),
				null, null);
	}

	/**
	 * Asks for POIs within a radius of an indoor point on a floor of a building.
	 */
	public static NetworkTask fetcharea(String buildId, String floor,
			float x, float y, float radius,
			OnNetworkTaskPrepareListener prepareListener,
			OnNetworkTaskCompleteListener completeListener) {
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair valuePairs = new BasicNameValuePair(KEY_DEVICE_ID,
				Config.getInstance().getDeviceId());
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_FLOOR, floor);
		paramsList.add(valuePairs);

		// The point goes out under "x_indoor" and "y_indoor" rather than the "coordinate_x" and
		// "coordinate_y" keys used by commitUserPosition, and it is not scaled.
		valuePairs = new BasicNameValuePair(KEY_INDOORX, String.valueOf(x));
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_INDOORY, String.valueOf(y));
		paramsList.add(valuePairs);

		valuePairs = new BasicNameValuePair(KEY_BUILD_ID, buildId);
		paramsList.add(valuePairs);

		// The radius is sent in whatever unit the caller supplies.
		valuePairs = new BasicNameValuePair(KEY_RADIUS, String.valueOf(radius));
		paramsList.add(valuePairs);

		return createNetworkTask(paramsList, String.format("%s%s",
				Constants.URL_ROOT_RELEASE, "api_poi_list_p_2.php"),
				prepareListener, completeListener);
	}
}

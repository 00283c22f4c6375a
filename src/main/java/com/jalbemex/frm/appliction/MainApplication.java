/*
 * Sets up process-wide state when the app process starts and keeps it in public static fields that
 * other code can read and write. onCreate runs in a fixed order: the exception handler, the map
 * SDK, a background thread that copies the finger file, the static instance, framework constants
 * and Dhroid, the image loader, two singleton IoC bindings, push registration when no binding
 * exists yet, and finally the device id and version name. initFile is a separate helper that
 * uploads a cached log file for a given type. It uploads a large file right away and a small one
 * at most once a day, and records each upload time in shared preferences.
 */
package com.jalbemex.frm.appliction;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.jalbemex.frm.bean.City;
import com.jalbemex.frm.game.EatDialog;
import com.jalbemex.frm.utils.ExceptionHandler;
import com.jalbemex.frm.utils.PointUtils;
import com.jalbemex.frm.utils.PRAppliction;
import com.jalbemex.frm.utils.PushUtils;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.utils.Utils;

import java.io.File;
import java.util.Date;
import java.util.Map;

import net.duohuo.dhroid.Const;
import net.duohuo.dhroid.Dhroid;
import net.duohuo.dhroid.adapter.ValueFix;
import net.duohuo.dhroid.dialog.DialogImpl;
import net.duohuo.dhroid.dialog.IDialog;
import net.duohuo.dhroid.ioc.Instance;
import net.duohuo.dhroid.ioc.Ioc;
import net.duohuo.dhroid.ioc.IocContainer;

/**
 * @ClassName: MainApplication
 * @Description: 程序的入口的Application
 */
public class MainApplication extends FrontiaApplication implements
		EatDialog.EatDialogDismissListener {
	public static final String TAG = "RTMAP";

	public static String Operator = "";
	public static Date bootTime, theTime;
	public static Map<String, Object> EquipmentInfo;

	public static MainApplication instance;
	/**
	 * Computed once when the class loads, from the external storage path plus "/rtmap/", so later
	 * changes to storage are not reflected.
	 */
	public static String DirectoryPath = Environment
			.getExternalStorageDirectory().getPath() + "/rtmap/";
	ExceptionHandler exceptionHandler;
	public static int screenHeight = 0;
	public static int screenWidth = 0;
	public static String Pixel = "";
	public static String AppName = "";
	public static String PackageName = "";
	public static String AppVersionName = "";
	public static String AppVersionCode = "";
	public static String Longitude;
	public static String Latitude;

	public static String IMEI = "";
	public static String Mac = "";

	public static String DownLoad_URL = "";
	public static Bitmap BodyBitmap = null;

	public static String currentVersion;

	public static String CHANNEL = "";

	public static MainApplication getInstance() {
		return instance;
	}

	public static City city = null;

	/**
	 * Stores the app's versionName in the static currentVersion. If the lookup throws, the trace
	 * is printed and currentVersion keeps its previous value, which is null in a fresh process.
	 */
	private void initVersion() {
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_CONFIGURATIONS);
			currentVersion = pinfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both coordinates start at -1 and keep that value until something assigns a location.
	 */
	public static double mLocateLat = -1; // 定位的纬度

	public static double mLocateLng = -1; // 定位的经度

	public boolean mUserChooseOpenBlueTooth = false; // 用户是否选择打开蓝牙

	public String mLocateBuildId;

	public String mLocateBuildFloor;

	public static final String DISCOUNT = "优惠&折扣";
	public static final String SHOPDYNAMIC = "店铺动态";
	public static final String DESC = "介绍";
	public static final String LABEL = "LABEL";

	public static String deviceId;


	@Override
	public void onCreate() {
		super.onCreate();
		// 捕捉异常
		exceptionHandler = ExceptionHandler.getInstence(this);
		
		// 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
		SDKInitializer.initialize(this);
		// The copy runs on its own thread so onCreate does not wait for file I/O. Nothing joins
		// the thread, so the remaining startup steps and other code may run before the copy
		// finishes.
		new Thread() {
			@Override
			public void run() {
				Utils.copyFingerFile(getApplicationContext());
			};
		}.start();


		// Assigned only after SDK init and the start of the file copy, so any getInstance() call
		// made inside SDK init still sees null.
		instance = this;
		// Dhroid framework settings: the request parameter names for page number and page size
		// ("p", "step"), the response JSON keys ("obj", "code"), a default page size of 7,
		// database version 20 and a network pool of 30. All are assigned before Dhroid.init is
		// called.
		Const.netadapter_page_no = "p";
		Const.netadapter_step = "step";
		Const.response_data = "obj";
		Const.netadapter_step_default = 7;
		Const.netadapter_json_timeline = "pubdate";
		Const.DATABASE_VERSION = 20;
		Const.net_pool_size = 30;
		Const.response_code = "code";
		Const.net_error_try = true;
		Const.logable = true;
		Dhroid.init(this);
		PRAppliction.initImageLoader(getApplicationContext());
		// Registers DialogImpl as the IDialog implementation and ValueFix as itself, both with
		// singleton scope, so every lookup of either type returns the same object.
		Ioc.bind(DialogImpl.class).to(IDialog.class)
				.scope(Instance.InstanceScope.SCOPE_SINGLETON);
		IocContainer.getShare().bind(ValueFix.class).to(ValueFix.class)
				.scope(Instance.InstanceScope.SCOPE_SINGLETON);
		// Registration uses the "api_key" meta-data value and is skipped when PushUtils reports an
		// existing binding, so it is attempted on each start until a binding is recorded.
		if (!PushUtils.hasBind(this)) {
			PushManager.startWork(getApplicationContext(),
					PushConstants.LOGIN_TYPE_API_KEY,
					PushUtils.getMetaValue(this, "api_key"));
		}
		// The device id comes from TelephonyManager and is kept in the static deviceId.
		// initVersion runs last, after every other setup step.
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		initVersion();
	}

	/**
	 * Both listener callbacks have empty bodies, so show and dismiss events from EatDialog have no
	 * effect here.
	 */
	@Override
	public void onEatDialogShow(int viewFlag) {

	}

	@Override
	public void onEatDialogDismiss(int viewFlag) {

	}

	/**
	 * Reads the whole file into a string on the calling thread, then uploads it on a new thread.
	 * Files over 10 * 1024 = 10240 bytes are uploaded at once. Smaller files are uploaded only
	 * when more than 24*60*60*1000 = 86,400,000 ms have passed since the time stored under the
	 * type key. For example, a 5000-byte file whose stored time is 90,000,000 ms old is uploaded,
	 * while one only 3,600,000 ms old is left alone. A missing file does nothing.
	 */
	private void initFile(String fileName, final String type) {
		// When the type key has never been written, a fixed value is stored so the age check below
		// has a number to parse.
		if (SharePrefUtil.getString(getBaseContext(), type, "-1").equals("-1")) {
			SharePrefUtil.saveString(getBaseContext(), type, "1422639655576");
		}
		final File cacheFile = new File(fileName);
		if (cacheFile.exists()) {
			long cacheFileLength = cacheFile.length();
			final String log = PointUtils.changeFiletoArray(cacheFile);
			if (cacheFileLength > 10 * 1024) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						String result = PointUtils.upLoad(type, log);
						// The file is deleted only when upLoad returns a non-empty result, but the
						// time is saved either way. A failed upload of a small file is therefore
						// not retried for another day.
						if (!TextUtils.isEmpty(result)) {
							cacheFile.delete();
						}
						SharePrefUtil.saveString(getBaseContext(), type,
								System.currentTimeMillis() + "");
					}
				}).start();
			} else {
				String timeSave = SharePrefUtil.getString(getBaseContext(),
						type, "-1");
				if (!timeSave.equals("-1")) {
					// parseLong throws NumberFormatException if the stored value is not a decimal
					// long, which ends initFile without an upload.
					long timeSavel = Long.parseLong(timeSave);
					long deltTime = System.currentTimeMillis() - timeSavel;
					// 距上次上传超过一天
					if (deltTime > 24 * 60 * 60 * 1000) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								String result = PointUtils.upLoad(type, log);
								if (!TextUtils.isEmpty(result)) {
									cacheFile.delete();
								}
								SharePrefUtil.saveString(getBaseContext(),
										type, System.currentTimeMillis() + "");
							}
						}).start();
					}
				}
			}
		}
	}
}

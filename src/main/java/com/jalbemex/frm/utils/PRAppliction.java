/*
 * Runs at process start. It sets dhroid's global constants, initializes Dhroid and binds singleton
 * dialog and ValueFix implementations in its IoC container. Then it configures Universal Image
 * Loader and checks five log files in external storage. Each file found is uploaded through
 * PointUtils and deleted once it is too large or its stored upload time is too old. The per-file
 * timestamps live in SharePrefUtil under the action names.
 */
package com.jalbemex.frm.utils;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import net.duohuo.dhroid.Const;
import net.duohuo.dhroid.Dhroid;
import net.duohuo.dhroid.adapter.ValueFix;
import net.duohuo.dhroid.dialog.DialogImpl;
import net.duohuo.dhroid.dialog.IDialog;
import net.duohuo.dhroid.ioc.Instance;
import net.duohuo.dhroid.ioc.Ioc;
import net.duohuo.dhroid.ioc.IocContainer;

/**
 * 
 * @ClassName: PRAppliction 
 * @Description: 应用程序初始化信息，用于加载 Ioc
 */
public class PRAppliction extends Application {

	public static FragmentActivity MAIN;

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {
		super.onCreate();
		// Global dhroid settings, assigned before Dhroid.init runs.
		Const.netadapter_page_no = "p";
		Const.netadapter_step = "step";
		Const.response_data = "obj";
		Const.netadapter_step_default = 7;
		Const.netadapter_json_timeline = "pubdate";
		Const.DATABASE_VERSION = 20;
		Const.net_pool_size = 30;
		Const.response_code = "code";
		Const.net_error_try = true;
		Const.logable  = true;

		Dhroid.init(this);
		Ioc.bind(DialogImpl.class).to(IDialog.class).scope(Instance.InstanceScope.SCOPE_SINGLETON);
		IocContainer.getShare().bind(ValueFix.class).to(ValueFix.class).scope(Instance.InstanceScope.SCOPE_SINGLETON);
		initImageLoader(getApplicationContext());

		/*
		 * 初始化文件上传
		 */

		try {
			// All five checks share one try block, so an exception in one file, such as a
			// non-numeric stored time, skips the files after it. Startup still continues.
			initFile(Environment.getExternalStorageDirectory().getPath() + "/"+"ButtonLog.txt","ButtonLog");
			
			initFile(Environment.getExternalStorageDirectory().getPath() + "/"+"CouponLog.txt","CouponLog");

            initFile(Environment.getExternalStorageDirectory().getPath() + "/"+"PoiLog.txt","PoiLog");
			
            initFile(Environment.getExternalStorageDirectory().getPath() + "/"+"MessageLog.txt","MessageLog");
			initFile(Environment.getExternalStorageDirectory().getPath() + "/"+"StatusLog.txt","StatusLog");

		} catch (Exception e) {
			
		}
		

		
	}
	
	/**
	 * Uploads the file, then deletes it, when it is over 50 MB (52,428,800 bytes). It also does so
	 * when the time stored under action is more than 24 hours (86,400,000 ms) old. With no stored
	 * time ("-1") an old time is stored first, as SplashActivity does, so the time check fires. The
	 * time is written again after each upload. The content is read before the existence check.
	 */
	private void initFile(String path, String action) {
		if (SharePrefUtil.getString(getBaseContext(), action, "-1").equals("-1")) {
			SharePrefUtil.saveString(getBaseContext(), action, 1422639655576l + "");
		}

		File file = new File(path);
		// File.length returns 0 for a missing file, so this read is harmless before the existence
		// check.
		long length = file.length();
		String log = PointUtils.changeFiletoArray(file);

		if (file.exists()) {
			if (length > 50 * 1024 * 1024) {
				PointUtils.upLoad(action, log);
				file.delete();
				SharePrefUtil.saveString(getBaseContext(), action, System.currentTimeMillis()+"");
			}else{
			String time = SharePrefUtil.getString(getBaseContext(),
					action, "-1");
              if(!time.equals("-1")){
    			if(System.currentTimeMillis() - Long.parseLong(time) > 24 * 60 * 60
                        * 1000){
    				PointUtils.upLoad(action, log);
    				file.delete();
    				SharePrefUtil.saveString(getBaseContext(), action, System.currentTimeMillis()+"");
                }
              }
			}
		}
	}
	
	public static void initImageLoader(Context context) {
		// Background threads at NORM_PRIORITY - 2 (3). One in-memory copy per image regardless of
		// size. Disk cache file names are MD5 hashes of the image URI. ImageLoader is a
		// process-wide singleton, so this is meant to run once.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.build();
		ImageLoader.getInstance().init(config);
	}
	
}

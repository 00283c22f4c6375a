/*
 * A single shared instance links the indoor location service to its listeners. initLocate stores
 * the application context, adds the listener, registers one receiver for "BroadcastAction" and
 * starts the service. distroyLocate removes a listener and, once none are left, stops the service
 * and unregisters the receiver. Each broadcast becomes an RMLocation handed to a copy of the
 * listener list. initMap is separate: it keeps a Handler in Handlerlist only while the map view is
 * attached to a window.
 */
package com.jalbemex.frm.utils;

import java.util.ArrayList;
import java.util.List;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;

import com.jalbemex.common.model.RMLocation;
import com.jalbemex.frm.map.MapView;
import com.jalbemex.frm.map.XunluMap;
import com.jalbemex.frm.map.utils.Constants;
import com.jalbemex.frm.map.utils.Handlerlist;
import com.jalbemex.location.common.UIEventCode;
import com.jalbemex.location.entity.ResultEntity;
import com.jalbemex.location.entity.ResultEntityParcelable;
import com.jalbemex.location.logic.RtmapOnlineLocationService;
import com.jalbemex.location.sensor.WifiSensor;
import com.jalbemex.location.utils.RMLocationListener;

/**
 * 地图与室内定位入口：启动定位服务RtmapOnlineLocationService，收它的广播
 * （"BroadcastAction"，ACTION=RTMAP_LOCATE带LOCATE结果，ACTION=RTMAP_LICENSE带LICENSE说明），
 * 转成RMLocation在UI线程交给每个已登记的监听者；授权无效时监听者收到
 * error=UIEventCode.W_LICENSE_INVALID（不是定位结果）。
 */
public class RMlbsUtils {

	public static final String BROADCAST_ACTION = "BroadcastAction";

	/**
	 * Created lazily inside the synchronized getInstance.
	 */
	private static RMlbsUtils instance;

	/**
	 * The application context from the latest initLocate. It is null before the first call, so
	 * initLocate must run before startLocate or stopLocate.
	 */
	private Context mContext;
	private final List<RMLocationListener> mListeners = new ArrayList<RMLocationListener>();
	/**
	 * Tracks whether mReceiver is registered on mContext, so it is registered once and
	 * unregistered at most once.
	 */
	private boolean mRegistered = false;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getStringExtra("ACTION");
			if ("RTMAP_LOCATE".equals(action)) {
				ResultEntityParcelable locate = intent.getParcelableExtra("LOCATE");
				if (locate != null) {
					notifyListeners(new RMLocation(locate.getPosition()));
				}
			} else if ("RTMAP_LICENSE".equals(action)) {
				String notice = intent.getStringExtra("LICENSE");
				LogTools.warnLog("室内定位授权无效：" + notice);
				ResultEntity result = new ResultEntity();
				// A license failure reaches listeners as an RMLocation that carries an error
				// result instead of a position, so listeners must check the error first.
				result.error = UIEventCode.W_LICENSE_INVALID;
				result.info = notice;
				notifyListeners(new RMLocation(result));
			}
		}
	};

	public static synchronized RMlbsUtils getInstance() {
		if (instance == null) {
			instance = new RMlbsUtils();
		}
		return instance;
	}

	private RMlbsUtils() {
	}

	/**
	 * 地图准备：XunluMap的Context（路线、地图下载要用），登记界面的Handler收地图下载进度
	 * （103/104），地图离开窗口时注销。
	 */
	public void initMap(MapView mapView, Context context, final Handler handler) {
		XunluMap.getInstance().setContext(context.getApplicationContext(), Constants.URL_ROOT_RELEASE);
		// The handler is added now as well as on attach, because the view may already be attached
		// when this runs and the attach callback would then not fire.
		Handlerlist.getInstance().addHandler(handler);
		mapView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				Handlerlist.getInstance().addHandler(handler);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				Handlerlist.getInstance().removeHandler(handler);
			}
		});
	}

	/**
	 * 登记监听者并开始定位
	 */
	public void initLocate(Context context, RMLocationListener listener) {
		Context app = context.getApplicationContext();
		// Compared by reference. A different application context clears the listeners and the
		// registration flag and initializes WifiSensor again.
		if (mContext != app) {
			// 新的Application：旧的登记都已作废
			mListeners.clear();
			mRegistered = false;
			mContext = app;
			WifiSensor.getInstance().init(app);
		}
		// A listener added twice is kept only once, so a single distroyLocate call removes it.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
		if (!mRegistered) {
			IntentFilter filter = new IntentFilter(BROADCAST_ACTION);
			mContext.registerReceiver(mReceiver, filter);
			mRegistered = true;
		}
		// Runs on every initLocate, even when the service is already running; a repeated
		// startService only delivers another start request.
		startLocate();
	}

	public void startLocate() {
		mContext.startService(new Intent(mContext, RtmapOnlineLocationService.class));
	}

	public void stopLocate() {
		mContext.stopService(new Intent(mContext, RtmapOnlineLocationService.class));
	}

	/**
	 * 注销监听者；没有监听者时停止定位
	 */
	public void distroyLocate(RMLocationListener listener) {
		mListeners.remove(listener);
		// The service stops only when the last listener is gone and the receiver is still
		// registered.
		if (mListeners.isEmpty() && mRegistered) {
			stopLocate();
			mContext.unregisterReceiver(mReceiver);
			mRegistered = false;
		}
	}

	private void notifyListeners(RMLocation location) {
		// 监听者可能在回调里注销自己
		for (RMLocationListener listener : new ArrayList<RMLocationListener>(mListeners)) {
			listener.onReceiveLocation(location);
		}
	}
}

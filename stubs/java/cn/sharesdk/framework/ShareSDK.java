/*
 * Stand-in for ShareSDK's ShareSDK entry point: initSDK/stopSDK (counted; getPlatform(String) needs an
 * initSDK not yet stopped) and getPlatform by name: SinaWeibo, Wechat, WechatMoments; other names null.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	private static Context sContext;
	private static int sStarted;

	public static synchronized void initSDK(Context context) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		sStarted++;
	}

	public static synchronized void stopSDK(Context context) {
		if (sStarted > 0 && --sStarted == 0) {
			sContext = null;
		}
	}

	public static synchronized Platform getPlatform(String name) {
		if (sContext == null) {
			throw new IllegalStateException("ShareSDK.initSDK(context) was not called");
		}
		return getPlatform(sContext, name);
	}

	public static Platform getPlatform(Context context, String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(context);
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(context);
		}
		return null;
	}
}

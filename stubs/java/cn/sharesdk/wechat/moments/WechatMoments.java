/*
 * Stand-in for ShareSDK's WeChat Moments platform (see cn.sharesdk.framework.Platform for what it does
 * here); the app reaches it by name through ShareSDK.getPlatform("WechatMoments").
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context, NAME);
	}
}

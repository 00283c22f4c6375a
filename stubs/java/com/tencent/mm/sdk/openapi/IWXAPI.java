/*
 * Stand-in for the WeChat SDK's IWXAPI: the app's handle on the WeChat client. No WeChat app exists
 * here: registerApp and sendReq return false. handleIntent passes a response found in the intent
 * (see WXAPIFactory) to the handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendReq(BaseReq req);
}

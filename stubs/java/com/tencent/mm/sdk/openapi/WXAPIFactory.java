/*
 * Stand-in for the WeChat SDK's WXAPIFactory: makes the IWXAPI. With no WeChat app here, registerApp
 * and sendReq return false. handleIntent reads a response sent back the way the stand-in defines it:
 * int extra "_wxapi_baseresp_errcode" becomes a SendMessageToWX.Resp given to handler.onResp; an
 * intent without it is not WeChat's, and handleIntent returns false.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WXAPIFactory {
	private static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";

	private WXAPIFactory() {
	}

	/**
	 * This stub ignores context and checkSignature.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(appId);
	}

	private static final class Api implements IWXAPI {
		private final String mAppId;

		Api(String appId) {
			mAppId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			Log.w("WXAPI", "no WeChat app installed; " + appId + " not registered");
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERRCODE)) {
				return false;
			}
			// This always builds a SendMessageToWX.Resp and never calls onReq, whereas the SDK
			// builds the request or response type that the intent names.
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
			handler.onResp(resp);
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Log.w("WXAPI", "no WeChat app installed; request " + (req == null ? null : req.transaction)
					+ " of " + mAppId + " not sent");
			return false;
		}
	}
}

/*
 * Receives WeChat SDK callbacks: onCreate builds the API object and passes the launching intent to
 * handleIntent with this activity as handler, which leads to onResp mapping the result code to a
 * toast message. The public static isShowing flag is true from onCreate until onDestroy. Every
 * onResp branch and every onPause finish the activity.
 */
package com.jalbemex.frm.wxapi;

import com.jalbemex.frm.ConstantValue;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.jalbemex.frm.utils.PromptManager;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	public static String mUrl = ConstantValue.SERVER_WEB + "/guide/";
	public static boolean isShowing = false;
	
    private IWXAPI api;
    private WebView mWebView;
    
    private String mTitleString = "抽奖活动";
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
        isShowing = true;
	}

    @Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = null;
		
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            result = "分享成功";
            finish();
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            result = "取消分享";
            finish();
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            result = "授权被拒绝";
            finish();
            break;
        default:
            result = "未知错误";
            finish();
            break;
        }
        // finish() only schedules the close, so this activity is still a usable context for the
        // toast after any branch.
        PromptManager.showToast(this, result);
	}
	
    @Override
    protected void onPause() {
		super.onPause();
		// Any pause closes the screen, so it does not stay in the back stack after the callback.
		finish();
	}
    
    @Override
	protected void onDestroy() {
		isShowing = false;
		super.onDestroy();
	}
}

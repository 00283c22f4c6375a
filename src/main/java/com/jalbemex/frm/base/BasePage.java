/*
 * Base for page objects that build their own view and load data over HTTP. The constructor
 * inflates the layout through the subclass's initView and keeps the result as contentView.
 * loadData sends the request with xUtils after logging any query parameters and checking
 * connectivity.
 */
package com.jalbemex.frm.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.jalbemex.frm.utils.NetUtil;
import com.jalbemex.frm.utils.PromptManager;

/**
 * 
 * Description 所有页面基类
 * 
 */
public abstract class BasePage implements View.OnClickListener {
	protected Context ct;
	protected View contentView;
	public boolean isLoadSuccess = false;

	/**
	 * initView is called from this constructor, which runs before the subclass's field
	 * initializers and constructor body. Inside initView, subclass fields still hold their default
	 * values.
	 */
	public BasePage(Context ct) {
		this.ct = ct;
		LayoutInflater inflater = (LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.contentView = initView(inflater);
	}

	protected abstract View initView(LayoutInflater inflater);

	public abstract void initData();

	public View getContentView() {
		return contentView;
	}

	/**
	 * get或者post请求
	 * 
	 * @param method
	 * @param url
	 * @param rp
	 * @param callBack
	 */
	protected void loadData(HttpRequest.HttpMethod method, String url, RequestParams rp,
			final RequestCallBack<String> callBack) {
		// A new HttpUtils is created for each call, with a cache expiry of 1000 ms, so cached
		// responses are reused for at most one second.
		HttpUtils httpUtils = new HttpUtils();
		// 设置缓存的过期时间
		httpUtils.configCurrentHttpCacheExpiry(1000L);
		LogUtils.allowD = true;
		if (rp != null) {
			if (rp.getQueryStringParams() != null) {
				LogUtils.d(url + rp.getQueryStringParams().toString());
			}
		} else {
			// A null rp is replaced with empty parameters, so send always receives an object.
			rp = new RequestParams();
		}
		// When NetUtil returns 0, a toast is shown and the request is not sent. In that case the
		// callback is never called.
		if (NetUtil.isNetworkAvailable(ct) == 0) {
			PromptManager.showToast(ct, "无网络，请检查网络连接！");
		} else {
			httpUtils.send(method, url, rp, callBack);
		}
	}

	public void onResume() {
	}
}

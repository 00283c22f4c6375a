/*
 * AsyncTask that POSTs one parameter map to a fixed URL through HttpUtil on a background thread.
 * It hands the response string to a listener on the UI thread, tagged with the int given to the
 * constructor. executeProxy only prepares the UI with a network check and an optional progress
 * dialog; it starts nothing, so the caller still calls execute.
 */
package com.jalbemex.frm.http;

import android.content.Context;
import android.os.AsyncTask;

import com.jalbemex.frm.base.BaseFragment;
import com.jalbemex.frm.utils.NetUtil;
import com.jalbemex.frm.utils.PromptManager;

import java.util.HashMap;

import org.json.JSONException;

/**请求网络任务
 * */
public class NetTask extends AsyncTask<HashMap<String, String>, Void, String>
{
	private static final String TAG = "NetWorkTask";
	private String mUrl;
	private NetTaskResponseListener mListener;
	private Context mContext;
	private int mTag;

	/**
	 * 请求网络完毕的接口
	 */
	public interface NetTaskResponseListener
	{
		void netTaskResponseListener(int tag, String result);
	}

	public NetTask(int tag, String url, NetTaskResponseListener listener)
	{
		super();
		this.mUrl = url;
		this.mListener = listener;
		this.mTag = tag;
	}

	/**
	 * 需要在execute（）前调用
	 * 
	 * @param objects 第一个为BaseFragment，第二个为是否显示进度框
	 * @return 始终为null
	 */
	public final AsyncTask<HashMap<String, String>, Void, String> executeProxy(
			Object... objects)
	{
		// Only a BaseFragment first argument is handled; anything else leaves mContext unset and
		// shows nothing. When the network is up, objects[1] must be a Boolean or the cast throws.
		if (objects[0] instanceof BaseFragment)
		{
			mContext = ((BaseFragment) objects[0]).getActivity();
			if (NetUtil.checkNet(mContext))
			{
				if ((Boolean) objects[1])
				{
					PromptManager.showProgressDialog(mContext);
				}
			} else
			{
				PromptManager.showNoNetWork(mContext);
			}
		}
		return null;
	}

	@Override
	protected String doInBackground(HashMap<String, String>... params)
	{
		try
		{
			// Only the first map is sent. Any exception yields null, which the listener then
			// receives as the result.
			return HttpUtil.postRequest(mUrl, params[0]);
		} catch (JSONException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result)
	{
		// With no listener the result is simply dropped.
		if(mListener != null)
		{
			mListener.netTaskResponseListener(mTag, result);
		}
		super.onPostExecute(result);
	}
}

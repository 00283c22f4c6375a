/*
 * Shows the member's coupon list in a slide-out fragment and keeps it in step with the server.
 * initData binds the views, fills the city label from shared preferences and makes the first
 * request. getTicketInfo then builds a signed GET, parses the JSON into MyCoupon objects and hands
 * them to a single MyCouponAdapter. Two broadcast receivers, registered in onResume and
 * unregistered in onPause, also trigger that request, as does the refresh image. Tapping a row
 * opens CouponActivity for that ticket.
 */
package com.jalbemex.frm.slidefragment;

import com.jalbemex.frm.ConstantValue;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalbemex.frm.R;
import com.jalbemex.frm.base.BaseFragment;
import com.jalbemex.frm.bean.MyCoupon;
import com.jalbemex.frm.tab0.CouponActivity;
import com.jalbemex.frm.tab0.adapter.MyCouponAdapter;
import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.PromptManager;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.net.cache.CachePolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class RightFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	/**
	 * Latest list parsed from the server; onItemClick maps row positions onto it, so it must match
	 * what the adapter shows.
	 */
	private List<MyCoupon> tickets;
	private String mMarketId;
	private String mMemberId;
	private MyCouponAdapter myCouponAdapter;
	ListView cList;
	
	private TextView tv_city;
	private ImageView img_reight_refer;
	
	
	/**
	 * Stores the string extra, refreshes the city label from preferences and then requests the
	 * list again.
	 */
	private BroadcastReceiver navigationReceive = new BroadcastReceiver() {   
	    @Override   
	    public void onReceive(Context context, Intent intent) {   
	    	String key="com_jalbemex.frm_event.benefitfragment_key";
	    	mMarketId= intent.getStringExtra(key);
	    	tv_city.setText(SharePrefUtil.getString(getActivity(), "MARKET_BUILD_NAME", ""));
	    	getTicketInfo();
	    }   
	};
	
	/**
	 * Needs nothing from the intent; any broadcast with the ticket action only causes a reload.
	 */
	private BroadcastReceiver navigationReceive2del = new BroadcastReceiver() {   
	    @Override   
	    public void onReceive(Context context, Intent intent) {   
	    	getTicketInfo();
	    }   
	};
	

	@Override
	protected View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.reight_frag, null);
		
	}
	
	
	@Override
	public void onResume() {
		// Registering here and unregistering in onPause keeps both receivers active only while the
		// fragment is resumed.
		registerBroadcast();
		super.onResume();
	}
	
	@Override
	protected void initData() {
		cList = (ListView) rootView.findViewById(R.id.coupon_list);
		tv_city = (TextView) rootView.findViewById(R.id.tv_city);
		img_reight_refer = (ImageView) rootView.findViewById(R.id.img_reight_refer);
		tv_city.setText(SharePrefUtil.getString(getActivity(), "MARKET_BUILD_NAME", ""));
		getTicketInfo();
		img_reight_refer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getTicketInfo();
				// the adapter only exists once a first response has arrived
				if (myCouponAdapter != null) {
					myCouponAdapter.notifyDataSetChanged();
				}
				LogTools.warnLog("更新我的券包");
			}
		});
		cList.setOnItemClickListener(this);
	}

	@Override
	protected void setListener() {

	}
	
	private void registerBroadcast(){
		IntentFilter navigationFilter = new IntentFilter("com.jalbemex.frm.event.benefitfragment.action"); 
		 navigationFilter.addCategory(Intent.CATEGORY_DEFAULT); 
		 getActivity().registerReceiver(navigationReceive, navigationFilter); 
		 
		 IntentFilter navigationFilter2 = new IntentFilter("com.jalbemex.frm.event.ticket_action"); 
		 navigationFilter.addCategory(Intent.CATEGORY_DEFAULT); 
		 getActivity().registerReceiver(navigationReceive2del, navigationFilter2); 
	}
	
	/**
	 * Both ids are read fresh from preferences on every call and default to "1" when missing.
	 */
	public void getTicketInfo(){
		mMarketId = SharePrefUtil.getString(getActivity(), "MARKETSID",
				"1");
		mMemberId = SharePrefUtil.getString(getActivity(), "MEMBERID",
				"1");
		DhNet net1 = new DhNet();
		net1.setUrl(ConstantValue.SERVER_PACKET + "/queryTicketPackege");
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("marketSid", mMarketId);
		paramsMap.put("memberSid", mMemberId);
		// The signature is computed over the two-entry map only, while the same two values also
		// travel as plain parameters beside it.
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("marketSid", mMarketId);
		params.put("memberSid", mMemberId);
		net1.addParams(params);
		// With this policy doInUI may run twice, first for a cached response and then for the
		// network one, so the code below must tolerate repeated calls.
		net1.useCache(CachePolicy.POLICY_BEFORE_AND_AFTER_NET);
		net1.doGet(new NetTask(mActivity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain() + "右边我的券包");
				JSONObject object = response.jSON();
				try {
					// Only rstcode "200" changes the list; other codes are ignored, and a missing
					// key raises JSONException, which shows the toast.
					if (object.getString("rstcode").equals("200")) {
						String jsonStr = response.jSON().getString("obj");
						tickets = JSON.parseArray(jsonStr, MyCoupon.class);
						// The adapter is created once with the first list; later responses only
						// replace its data through settList.
						if (myCouponAdapter == null) {
							myCouponAdapter = new MyCouponAdapter(getActivity(), tickets);
							cList.setAdapter(myCouponAdapter);
						}
						myCouponAdapter.settList(tickets);
						LogTools.warnLog("更新全包数据**");
					}
				} catch (JSONException e) {
					PromptManager.showToast(getActivity(), "网络请求错误！");
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3){
		// Skips positions past the end of the list, e.g. with 3 tickets a tap reported at position
		// 3 does nothing.
		if(tickets.size() > position){
			MyCoupon ticket = tickets.get(position);
			if(ticket != null){
				Intent intent = new Intent(getActivity(), CouponActivity.class);
				// CouponActivity receives the ticket's id under the "couponID" extra.
				intent.putExtra("couponID", ticket.getTicketInfoSid());
				startActivity(intent);
				if(null != sm){
					sm.toggle();
				}
			}
		}
	}
	
	@Override 
	public void onPause() { 
		// Both receivers are assigned when the fragment is built and never reassigned, so these
		// checks always pass and both are unregistered on every pause.
		if (navigationReceive != null) { 
			getActivity().unregisterReceiver(navigationReceive); 
		} 
		
		if(navigationReceive2del != null){
			getActivity().unregisterReceiver(navigationReceive2del);
		}
		super.onPause(); 
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}


}

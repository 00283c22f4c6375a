/*
 * Shows one shop's page, identified by the shopSid extra, with three tabs: a combined list of
 * coupons and products, a list of shop messages, and an introduction panel. onCreate fires two
 * signed GET requests whose results are appended to the shared list behind saleList, plus one for
 * the shop record that fills the shop's text and image views. Choosing the center tab fetches
 * messages into shopTrends. CURRENT records which list is active, so pull-to-refresh reloads and
 * stops the right one. List rows open a product or coupon screen, and the header controls open
 * SearchResult with the shop, place a call or close the page.
 */
package com.jalbemex.frm.tab0;

import com.jalbemex.frm.ConstantValue;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.jalbemex.frm.R;
import com.jalbemex.frm.adapter.SaleAdapter;
import com.jalbemex.frm.adapter.ShopInfoMessageAdapter;
import com.jalbemex.frm.bean.Products;
import com.jalbemex.frm.bean.ShopMessage;
import com.jalbemex.frm.bean.Shop_Info;
import com.jalbemex.frm.bean.Ticket;
import com.jalbemex.frm.tab1.SearchResult;
import com.jalbemex.frm.utils.DateTools;
import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.PromptManager;
import com.jalbemex.frm.utils.Utils;
import com.jalbemex.frm.view.xlistView.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.net.cache.CachePolicy;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {

	TextView title;
	private ImageView img_shop;
	private TextView shop_position;
	private TextView shop_telephone;
	private TextView shop_describe;
	private TextView tv_shop_time;
	RelativeLayout backline;
	ImageView back;
	TextView righttitle;
	TextView mTabLeft, mTabCenter, mTabRight;
	XListView saleList, shopTrends;
	private LinearLayout phone;
	LinearLayout introduce;
	private String shopSid;
	private List<Products> products;
	private List<Ticket> tickets;
	/**
	 * Holds Ticket and Products objects together, in the order responses arrive; saleList's
	 * adapter wraps this one list, and item clicks read it by runtime type.
	 */
	private List<Object> list = new ArrayList<Object>();
	private final static int TICKET_USER_LIST = 0;
	private final static int SHOP_PRODUCT_LIST = 1;
	/**
	 * Set to 0 when saleList is shown and 1 when shopTrends is; the introduction tab leaves it
	 * unchanged.
	 */
	private int CURRENT = 0;  //0优惠券 1店铺动态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		// Read before initView and the requests, because every request signs and sends this id.
		shopSid = getIntent().getStringExtra("shopSid");
		initView();
		initDataSoure(ConstantValue.SERVER_SHOP + "/ticketInfoList", TICKET_USER_LIST);

		initDataSoure(ConstantValue.SERVER_SHOP + "/shopProductList", SHOP_PRODUCT_LIST);

		getShopInfo();
	}

	/**
	 * Fetches one of the two lists for this shop and appends its items to list; falg picks whether
	 * the obj array is read as Ticket beans with Gson or as Products with fastjson. Both calls
	 * share list, but each NetTask keeps its own saleAdapter, so each call's first response builds
	 * a new adapter over list. For example, 3 tickets answered first and then 5 products leave 8
	 * entries, tickets first.
	 */
	private void initDataSoure(String url, final int falg) {
		DhNet net = new DhNet();
		net.setUrl(url);
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		String busiID = shopSid;
		paramsMap.put("BusiID", busiID);
		// The signature covers a map holding only BusiID; Sign is added to params afterwards and
		// is not itself part of what is signed.
		params.put("Sign", Utils.getSign(paramsMap));// 参数签名
		params.put("BusiID", busiID);
		net.addParams(params);
		net.useCache(CachePolicy.POLICY_CACHE_AndRefresh);
		net.doGet(new NetTask(this) {
			private SaleAdapter saleAdapter;

			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain());
				JSONObject jSON = response.jSON();
				Gson gson = new Gson();
				try {
					// No rstcode check here. A response without "obj", or one that does not parse
					// into the beans, only shows the toast.
					JSONArray jsonArray = jSON.getJSONArray("obj");
					if (falg == TICKET_USER_LIST) {
						tickets = gson.fromJson(jsonArray.toString(),
								new TypeToken<List<Ticket>>() {
								}.getType());
						list.addAll(tickets);
					}
					if (falg == SHOP_PRODUCT_LIST) {
						products = JSON.parseArray(jsonArray.toString(), Products.class);
						list.addAll(products);
					}
					// The second call to answer installs its own adapter over the same list,
					// replacing the first one on saleList.
					if (saleAdapter == null) {
						saleAdapter = new SaleAdapter(ShopActivity.this, list);
						saleList.setAdapter(saleAdapter);
					} else {
						saleAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					PromptManager.showToast(getApplicationContext(), "网络请求错误！");
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		title = (TextView) findViewById(R.id.title_text);
		img_shop = (ImageView) findViewById(R.id.shop_picture);
		shop_position = (TextView) findViewById(R.id.shop_position);
		shop_telephone = (TextView) findViewById(R.id.shop_telephone);
		shop_describe = (TextView) findViewById(R.id.shop_describe);
		tv_shop_time = (TextView) findViewById(R.id.tv_shop_time);
		backline = (RelativeLayout) findViewById(R.id.back_lay);
		back = (ImageView) findViewById(R.id.img_back);

		righttitle = (TextView) findViewById(R.id.title_right_text);
		righttitle.setOnClickListener(this);

		mTabLeft = (TextView) findViewById(R.id.activities_detail_tab_left);
		mTabLeft.setOnClickListener(this);
		mTabCenter = (TextView) findViewById(R.id.activities_detail_tab_center);
		mTabCenter.setOnClickListener(this);
		mTabRight = (TextView) findViewById(R.id.activities_detail_tab_right);
		mTabRight.setOnClickListener(this);
		
		saleList = (XListView) findViewById(R.id.sale_list);
		shopTrends = (XListView) findViewById(R.id.shop_trends);
		
		phone = (LinearLayout) findViewById(R.id.phone);
		
		saleList.setPullRefreshEnable(true);
		saleList.setXListViewListener(this);
		saleList.setPullLoadEnable(true);
		
		shopTrends.setPullRefreshEnable(true);
		shopTrends.setXListViewListener(this);
		shopTrends.setPullLoadEnable(true);
		

		introduce = (LinearLayout) findViewById(R.id.introduce);

		back.setVisibility(View.VISIBLE);
		backline.setVisibility(View.VISIBLE);
		backline.setOnClickListener(this);
		righttitle.setText("带我去");
		righttitle.setVisibility(View.VISIBLE);
		// Fixed title shown until getShopInfo replaces it with the shop name.
		title.setText("Zara旗舰店");
		phone.setOnClickListener(this);
		saleList.setVisibility(View.VISIBLE);
		addListener();
	}

	private Shop_Info shopInfo;

	/**
	 * Loads the shop record and fills the name, description, location, phone, hours and picture.
	 * Only rstcode "200" is used; any other code leaves the views as they were, while a missing
	 * field or a parse error shows a toast. shopInfo stays null until this succeeds, which the
	 * navigation and phone handlers check.
	 */
	private void getShopInfo() {
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_SHOP + "/getShopInfo");
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		String busiID = shopSid;
		paramsMap.put("BusiID", busiID);
		params.put("Sign", Utils.getSign(paramsMap));// 参数签名
		params.put("BusiID", busiID);
		net.addParams(params);
		net.useCache(CachePolicy.POLICY_CACHE_AndRefresh);
		net.doGet(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain());
				JSONObject jb = response.jSON();
				Gson gson = new Gson();
				try {
					if (jb.getString("rstcode").equals("200")) {
						JSONObject jsonObj = jb.getJSONObject("obj");
						shopInfo = gson.fromJson(jsonObj.toString(),
								Shop_Info.class);
						if (shopInfo != null) {
							title.setText(shopInfo.getShopInfoName());
							shop_describe.setText(shopInfo.getShopInfoMemo());
							shop_position.setText(shopInfo
									.getShopInfoLocation());
							shop_telephone.setText(shopInfo.getShopInfoPhone());
							tv_shop_time.setText(shopInfo.getShopInfoOfficeHours());
							BitmapUtils bu = new BitmapUtils(ShopActivity.this);
							// The same placeholder image is shown while loading and when loading
							// fails.
							bu.configDefaultLoadFailedImage(R.drawable.take_position);
							bu.configDefaultLoadingImage(R.drawable.take_position);
							bu.configDefaultLoadingImage(R.drawable.take_position);
							bu.configDefaultLoadingImage(R.drawable.take_position);
							bu.display(img_shop, shopInfo.getImgUrl());
						}
					}
				} catch (Exception e) {
					PromptManager.showToast(ShopActivity.this, "网络异常!");
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Loads the shop's messages, keyed as ShopId rather than BusiID, and sets a fresh adapter on
	 * shopTrends each time, so a reload replaces the rows instead of appending. Errors and non-200
	 * codes are ignored without any prompt.
	 */
	private void getShopMessage() {
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_SHOP + "/findShopMessageByShopId");
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("ShopId", shopSid);
		params.put("Sign", Utils.getSign(paramsMap));// 参数签名
		params.put("ShopId", shopSid);
		net.addParams(params);
		net.useCache(CachePolicy.POLICY_CACHE_AndRefresh);
		net.doGet(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain());
				try {
					JSONObject jb = response.jSON();
					if (jb.getString("rstcode").equals("200")) {
						JSONArray jsonMessage = jb.getJSONArray("obj");
						Gson gson = new Gson();
						List<ShopMessage> mList = gson.fromJson(
								jsonMessage.toString(),
								new TypeToken<List<ShopMessage>>() {
								}.getType());
						shopTrends.setAdapter(new ShopInfoMessageAdapter(
								(ShopActivity.this), mList));
					}
				} catch (Exception e) {

				}
			}
		});
	}
	
	private void addListener() {
		saleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Row positions run one ahead of list: position 1 reads list.get(0). A product
				// entry opens CommodityActivity with productID, a ticket entry opens
				// CouponActivity with couponID.
				if (list.get(position - 1) instanceof Products) {
					Intent intent = new Intent(ShopActivity.this,
							CommodityActivity.class);
					intent.putExtra("productID",
							((Products) list.get(position - 1)).sid);
					startActivity(intent);
				}
				if (list.get(position - 1) instanceof Ticket) {
					Intent intent = new Intent(ShopActivity.this,
							CouponActivity.class);
					intent.putExtra("couponID",
							((Ticket) list.get(position - 1)).sid);
					startActivity(intent);
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_text: {
			Intent intent = new Intent(this, SearchResult.class);
			// The shop record is passed on and this page is finished, so going back from the next
			// screen skips it; before the record loads, only a toast is shown.
			if (shopInfo != null) {
				intent.putExtra("shop", shopInfo);
				startActivity(intent);
				finish();
			} else {
				PromptManager.showToast(this, "还没有获得商铺信息，请稍后");
			}
		}
			break;
		case R.id.activities_detail_tab_left: // 优惠券

			// The selected tab has its background cleared and takes the login_background text
			// colour; the other two get their tab drawables and white text. The two cases below
			// repeat this pattern for their own tab.
			mTabLeft.setBackgroundResource(0);
			mTabLeft.setTextColor(getResources().getColor(
					R.color.login_background));
			mTabCenter
					.setBackgroundResource(R.drawable.activities_tab_choose_center);
			mTabCenter.setTextColor(getResources().getColor(R.color.white));
			mTabRight
					.setBackgroundResource(R.drawable.activities_tab_choose_right);
			mTabRight.setTextColor(getResources().getColor(R.color.white));
			saleList.setVisibility(View.VISIBLE);
			shopTrends.setVisibility(View.GONE);
			introduce.setVisibility(View.GONE);
			CURRENT = 0; //0优惠券 1店铺动态
			break;
		case R.id.activities_detail_tab_center: // 动态
					
			mTabLeft.setBackgroundResource(R.drawable.activities_tab_choose_left);
			mTabLeft.setTextColor(getResources().getColor(R.color.white));
			mTabCenter.setBackgroundResource(0);
			mTabCenter.setTextColor(getResources().getColor(
					R.color.login_background));
			mTabRight.setBackgroundResource(R.drawable.activities_tab_choose_right);
			mTabRight.setTextColor(getResources().getColor(R.color.white));
			saleList.setVisibility(View.GONE);
			shopTrends.setVisibility(View.VISIBLE);
			introduce.setVisibility(View.GONE);
			CURRENT = 1; //0优惠券 1店铺动态
			// Messages are fetched each time this tab is chosen, not at start-up.
			getShopMessage();
			break;
		case R.id.activities_detail_tab_right: // 介绍
			
			mTabLeft.setBackgroundResource(R.drawable.activities_tab_choose_left);
			mTabLeft.setTextColor(getResources().getColor(R.color.white));
			mTabCenter.setBackgroundResource(R.drawable.activities_tab_choose_center);
			mTabCenter.setTextColor(getResources().getColor(R.color.white));
			mTabRight.setBackgroundResource(0);
			mTabRight.setTextColor(getResources().getColor(R.color.login_background));
			saleList.setVisibility(View.GONE);
			shopTrends.setVisibility(View.GONE);
			introduce.setVisibility(View.VISIBLE);
			break;
		case R.id.phone: // 电话
			// ACTION_CALL dials at once rather than opening the dialer; the tap does nothing until
			// a shop record with a non-empty phone has loaded.
			if (shopInfo != null && !TextUtils.isEmpty(shopInfo.getShopInfoPhone())) {
				Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ shopInfo.getShopInfoPhone()));
				startActivity(i);
			}
			break;
		case R.id.back_lay:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Refreshes only the list CURRENT names; messages are simply refetched because
		// getShopMessage replaces its adapter.
		if (CURRENT == 1)
			getShopMessage();
		if (CURRENT == 0) {
			// Cleared before the reload, because initDataSoure only appends; the list is handed
			// the emptied data at once.
			list.clear();
			saleList.setAdapter(new SaleAdapter(this, list));
			initDataSoure(ConstantValue.SERVER_SHOP + "/ticketInfoList", TICKET_USER_LIST);

			initDataSoure(ConstantValue.SERVER_SHOP + "/shopProductList", SHOP_PRODUCT_LIST);
		}
		// Runs as soon as the requests are issued, not from their callbacks, so the indicator
		// stops before the new data arrives.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		onLoad();
	}

	/**
	 * Stops the refresh and load-more indicators on the list CURRENT names and stamps it with the
	 * date from DateTools.getDate.
	 */
	private void onLoad() {
		if (CURRENT == 1) {
			shopTrends.stopRefresh();
			shopTrends.stopLoadMore();
			shopTrends.setRefreshTime(DateTools.getDate());
		}
		
		if (CURRENT == 0) {
			saleList.stopRefresh();
			saleList.stopLoadMore();
			saleList.setRefreshTime(DateTools.getDate());
		}
	}
}

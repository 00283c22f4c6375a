/*
 * Shows the member's activity points at the current market and a list of products they can redeem
 * with points; tapping a product opens IntegralExchange with that product. onCreate builds the
 * views, putting two pages into the flipper with the list on the first, and then attaches the item
 * click. Each onResume sends two signed GET requests, one for the product list and one for the
 * point balance. They share one callback, which tells them apart by an int flag. Both requests
 * read the member and market ids from shared preferences, and the balance is also saved there as
 * MEMBERSCORE.
 */
package com.jalbemex.frm.tab3;

import com.jalbemex.frm.ConstantValue;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalbemex.frm.R;
import com.jalbemex.frm.adapter.IntegralAdapter;
import com.jalbemex.frm.bean.ProudctAction;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralActivity extends Activity implements OnClickListener {
	private  TextView	        tv_integral,title,righttitle,shop_name;
	private RelativeLayout    backlay;
	private	ViewFlipper viewFilpper;
	private ImageView         back;
	private ListView commoditylist;
	private List<ProudctAction> aList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar is removed before any content view is set, which Android requires for
		// window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);
		initView();
		addListener();
	}

	@Override
	protected void onResume() {
		// Both requests go out on every resume, so the list and balance reload whenever the screen
		// returns to the front; their replies can arrive in either order and each is handled on
		// its own.
		initDataSoure(ConstantValue.SERVER_SCORE + "/marScoreProByConver",MARSCOREPRO_CONVER);
		initDataSoure(ConstantValue.SERVER_SCORE + "/marketByMemScore",MARKET_MEMSCORE);

		super.onResume();
	}
	/**
	 * 点击事件
	 */
	private void addListener() {
		commoditylist.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			    // The tapped item is read back from the list's own adapter, so it is the object
			    // shown at that row.
			    IntegralAdapter adapter=	(IntegralAdapter) arg0.getAdapter();
			  ProudctAction proudctAction=(ProudctAction) adapter.getItem(arg2);
			  Intent intent=new Intent(IntegralActivity.this,IntegralExchange.class);
			  // IntegralExchange reads this back with getSerializableExtra under the same key, so
			  // the two keys must stay equal.
			  intent.putExtra("ProductAction", proudctAction);
			  startActivity(intent);
			}
		});
	}
	/**
	 * These flags only need to differ; doInUI compares against them to choose which reply it is
	 * parsing.
	 */
	private int MARSCOREPRO_CONVER=0;
	private int MARKET_MEMSCORE=1;
	private void initDataSoure(String url, final int falg) {
		DhNet net1 = new DhNet();
		net1.setUrl(url);
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		// If no member or market is stored, "-1" is sent instead and the request still goes out.
		String mid = SharePrefUtil.getString(this, "MEMBERID", "-1");
		String marketID = SharePrefUtil.getString(this, "MARKETSID", "-1");
		paramsMap.put("marketSid", marketID);
		paramsMap.put("memberId", mid);
		// The signature covers only marketSid and memberId, the same two values also sent as plain
		// parameters.
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("marketSid", marketID);
		params.put("memberId", mid);
		
		net1.addParams(params);
		net1.doGet(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				JSONObject jb = response.jSON();
				Gson gson = new Gson();
				// The balance reply is used only when rstcode is "200"; other codes leave the text
				// unchanged. obj is shown as text and saved as an int only if it parses, so "120"
				// stores 120, while "12.5" is still shown but only logs an error.
				if (falg==MARKET_MEMSCORE) {
					try {
						if (jb.getString("rstcode").equals("200")) {
							String integral = jb.getString("obj");
							if (integral != null) {
								tv_integral.setText(integral);
								try {
									SharePrefUtil.saveInt(IntegralActivity.this, "MEMBERSCORE",
											Integer.valueOf(integral));
								} catch (Exception e) {
									Log.e(IntegralActivity.class.getName(), "valueOf err");
								}
							} else {
								tv_integral.setText("0");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// obj must be a JSON array of products. An empty array hides the note view on the
				// first page but still sets an empty adapter, while a non-200 code hides the note
				// without touching the list. A missing key throws JSONException, which is printed
				// and otherwise ignored.
				if (falg==MARSCOREPRO_CONVER) {
					try {
						if(jb.getString("rstcode").equals("200")){
							aList=gson.fromJson(jb.getJSONArray("obj").toString(), new TypeToken<List<ProudctAction>>() {
							}.getType());
							if(aList==null||aList.size()==0){
								viewFilpper.getChildAt(0).findViewById(R.id.note).setVisibility(View.GONE);
							}
							commoditylist.setAdapter(new IntegralAdapter(IntegralActivity.this, aList));
						}else{
							viewFilpper.getChildAt(0).findViewById(R.id.note).setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		title=(TextView) findViewById(R.id.title_text);
		tv_integral=(TextView) findViewById(R.id.integral);
		righttitle=(TextView) findViewById(R.id.title_right_text);
		backlay=(RelativeLayout) findViewById(R.id.back_lay);
		backlay.setOnClickListener(this);
		back=(ImageView) findViewById(R.id.img_back);
		viewFilpper=(ViewFlipper) findViewById(R.id.integer_flipper);
		shop_name = (TextView) findViewById(R.id.shop_name);
		shop_name.setText("您在"+SharePrefUtil.getString(this, "MARKET_BUILD_NAME", "")+"的活动积分");
		title.setText(R.string.integral);
		righttitle.setText(R.string.other_market);
		backlay.setVisibility(View.VISIBLE);
		back.setVisibility(View.VISIBLE);
		// The pages are added in this order, so child 0 is first_view, the page that holds the
		// list and the note view doInUI finds through getChildAt(0).
		View first_view = View.inflate(this, R.layout.integer_view_one, null);
		viewFilpper.addView(first_view);
		View secound_view = View.inflate(this, R.layout.integer_view_two, null);
		viewFilpper.addView(secound_view);
		initFlipperView(first_view,secound_view);
		
	}
	private void initFlipperView(View first_view,View secound_view){
		commoditylist=(ListView) first_view.findViewById(R.id.commoditylist);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lay:
			this.finish();
			break;

		default:
			break;
		}
		
	}

}

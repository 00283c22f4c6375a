/*
 * Shows the signed-in member's coupons for one market in a list and lets the user open a coupon or
 * switch markets. onCreate binds the views, works out the market id, then fires an asynchronous
 * signed GET. Its callback parses the reply into tickets and attaches the list adapter. The
 * tickets field is shared between that callback and the item-click handler, which reads it by row
 * position to pass the chosen coupon's id on to CouponActivity.
 */
package com.jalbemex.frm.tab3;

import com.jalbemex.frm.ConstantValue;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalbemex.frm.R;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCoupon extends Activity implements OnClickListener,
		OnItemClickListener {
	private TextView title;
	private ImageView back;
	private RelativeLayout backlay;
	private ListView lv_coupon;
	/**
	 * Set only by the request callback on a 200 reply, so it stays null until a reply has been
	 * parsed; the list gets rows only when it holds at least one coupon.
	 */
	private List<MyCoupon> tickets;
	private TextView righttitle;
	private TextView personal_market_name;
	/**
	 * Member id read from preferences on each request, "-1" when none is stored.
	 */
	private String mid;
	/**
	 * Taken from the "marketID" intent extra, or from the stored market id when that extra is
	 * absent.
	 */
	private String marketID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_coupon);
		initView();
		// Must be set before getTicketInfo, which falls back to the stored market only when this
		// is null.
		marketID = getIntent().getStringExtra("marketID");
		getTicketInfo();
		// Uses the given default label when no market name has been stored.
		String marketName = SharePrefUtil.getString(this, "MARKET_BUILD_NAME",
				"商场");
		personal_market_name.setText(marketName);
	}

	private void getTicketInfo() {
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/queryTicketPackege");
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();

		mid = SharePrefUtil.getString(this, "MEMBERID", "-1");
		// Null only when the intent carried no extra; an empty string is sent as it is.
		if (marketID == null) {
			marketID = SharePrefUtil.getString(this, "MARKETSID", "-1");
		}
		// the signature is computed over the same parameters that are sent
		paramsMap.put("marketSid", marketID);

		paramsMap.put("memberSid", mid);
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("marketSid", marketID);
		params.put("memberSid", mid);
		net.addParams(params);
		net.useCache(CachePolicy.POLICY_CACHE_AndRefresh);
		net.doGet(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain());
				JSONObject json = response.jSON();
				String restcode;
				try {
					restcode = json.getString("rstcode");
					// Any other rstcode leaves the list as it was and shows nothing; a missing
					// "rstcode" or a non-array "obj" goes to the catch and shows the error toast.
					if (restcode.equals("200")) {
						Gson gson = new Gson();
						JSONArray jsonArray = json.getJSONArray("obj");
						tickets = gson.fromJson(jsonArray.toString(),
								new TypeToken<List<MyCoupon>>() {
								}.getType());
						// A null or empty parse result keeps whatever adapter the list already
						// had.
						if (tickets != null && tickets.size() > 0) {
							lv_coupon.setAdapter(new MyCouponAdapter(
									PersonalCoupon.this, tickets));
						}
					}
				} catch (JSONException e) {
					PromptManager.showToast(PersonalCoupon.this, "网络请求错误！");
					e.printStackTrace();
				}
			}
		});
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title_text);
		title.setText(R.string.coupon);
		righttitle = (TextView) findViewById(R.id.title_right_text);
		personal_market_name = (TextView) findViewById(R.id.personal_market_name);
		lv_coupon = (ListView) findViewById(R.id.couponlist);
		backlay = (RelativeLayout) findViewById(R.id.back_lay);
		back = (ImageView) findViewById(R.id.img_back);
		back.setVisibility(View.VISIBLE);
		backlay.setVisibility(View.VISIBLE);
		righttitle.setText(R.string.other_market);
		righttitle.setOnClickListener(this);
		backlay.setOnClickListener(this);
		lv_coupon.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {
		case R.id.title_right_text:
			// Opens the market picker without finishing, so this screen stays on the back stack.
			intent = new Intent(this, ChoiceMarketActivity.class);
			startActivity(intent);
			break;
		case R.id.back_lay:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes tickets directly because the adapter was built from this same
		// list.
		MyCoupon ticket = tickets.get(position);
		if (ticket != null) {
			Intent intent = new Intent(this, CouponActivity.class);
			intent.putExtra("couponID", ticket.getTicketInfoSid());
			startActivity(intent);
			// Finishing here means backing out of the coupon screen does not return to this list.
			finish();
		}

	}

}

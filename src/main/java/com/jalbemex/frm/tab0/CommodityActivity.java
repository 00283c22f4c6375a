/*
 * Shows the detail of one product. The int "productID" extra from the launching intent is sent,
 * with a signature, to the mall server, and the returned object fills the title, description,
 * market time, shop name and picture. The BaseActivity hooks set the layout and image loader,
 * inject the annotated views, start the request and attach click handlers. The parsed product is
 * kept so that a tap on the shop row can pass its shop sid to ShopActivity.
 */
package com.jalbemex.frm.tab0;

import com.jalbemex.frm.ConstantValue;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalbemex.frm.R;
import com.jalbemex.frm.base.BaseActivity;
import com.jalbemex.frm.bean.ProudctsDetail;
import com.jalbemex.frm.tab1.ShoppingLineActivity;
import com.jalbemex.frm.utils.BitmapHelp;
import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.PromptManager;
import com.jalbemex.frm.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.net.cache.CachePolicy;

import org.json.JSONObject;

public class CommodityActivity extends BaseActivity implements View.OnClickListener {
	private Intent intent;
	@ViewInject(R.id.title_text)
	TextView title;
	@ViewInject(R.id.back_lay)
	RelativeLayout back_lay;
	@ViewInject(R.id.coupon_picture)
	ImageView coupon_picture;
	@ViewInject(R.id.tv_product_name)
	TextView tv_product_name;
	@ViewInject(R.id.tv_product_desc)
	TextView tv_product_desc;
	@ViewInject(R.id.tv_product_time)
	TextView tv_product_time;
	@ViewInject(R.id.title_right_text)
	TextView title_right_text;
	@ViewInject(R.id.img_back)
	ImageView img_back;
	@ViewInject(R.id.market_name)
	RelativeLayout market_name;
	/**
	 * Stays null until a response with rstcode "200" is parsed, so onClick checks it before
	 * reading the shop sid.
	 */
	private ProudctsDetail product;
	private BitmapUtils bitmapUtils;

	@Override
	protected void initIntentParam() {
	}

	@Override
	protected void setLayoutContentView() {
		setContentView(R.layout.activity_commodity);
		// Both the loading and the load-failed placeholder are the coupon drawable. RGB_565
		// decodes at 2 bytes per pixel and drops alpha.
		bitmapUtils = BitmapHelp.getBitmapUtils(getApplicationContext());
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.coupon);
		bitmapUtils.configDefaultLoadingImage(R.drawable.coupon);
		bitmapUtils.configDefaultLoadingImage(R.drawable.coupon);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	private void initDataSoure() {
		// A missing extra yields -1, which is still sent to the server as ProID.
		int productID = getIntent().getIntExtra("productID", -1);

		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/proByShopIdNameFloor");

		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The signature covers only ProID, built from a string copy of the value: for product 12
		// the sign map holds "12", while the request itself carries the int 12.
		paramsMap.put("ProID", productID + "");
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("ProID", productID);
		net.addParams(params);

		net.useCache(CachePolicy.POLICY_CACHE_AndRefresh);

		net.doGet(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain());
				JSONObject object = response.jSON();

				try {
					// Other rstcodes leave the placeholder title and empty fields. A missing key
					// or a parse failure throws into the catch, which shows the network-error
					// toast.
					if (object.getString("rstcode").equals("200")) {
						String jsonStr = response.jSON().getString("obj");
						product = JSON.parseObject(jsonStr,
								ProudctsDetail.class);
						// Replaces the "优惠商品" placeholder that initView set.
						title.setText(product.getProName());
						tv_product_desc.setText(product.getProMemo());
						tv_product_time.setText(product.getProMarketTime());
						tv_product_name.setText(product.getShopName());
						bitmapUtils.display(coupon_picture, product.getImgUrl());

					}
				} catch (Exception e) {
					PromptManager.showToast(CommodityActivity.this, "网络请求错误！");
				}
			}
		});
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		title.setText("优惠商品");
		img_back.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		initDataSoure();
	}

	@Override
	protected void setListener() {
		back_lay.setOnClickListener(this);
		title_right_text.setOnClickListener(this);
		market_name.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_text:
			intent = new Intent(CommodityActivity.this,
					ShoppingLineActivity.class);
			startActivity(intent);
			break;
		case R.id.market_name:
			intent = new Intent(CommodityActivity.this, ShopActivity.class);
			if (product != null) {
				// The sid is sent as a String. If the product has not loaded yet, ShopActivity
				// starts without this extra.
				intent.putExtra("shopSid", product.getShopSid() + "");
			}
			startActivity(intent);
			break;
		case R.id.back_lay:
			finish();
			break;
		}

	}
}

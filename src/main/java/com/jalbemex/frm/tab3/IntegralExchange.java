/*
 * Shows one product picked from the points list, with its name, its point cost and a QR code the
 * member shows to redeem it. The product arrives as the "ProductAction" intent extra, so this
 * screen must be started with it, as IntegralActivity does. initView reads it directly. The QR
 * payload is a four-key map, built from the product id and the stored member id and passed to
 * QRutils.createImage.
 */
package com.jalbemex.frm.tab3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.bean.ProudctAction;
import com.jalbemex.frm.utils.QRutils;
import com.jalbemex.frm.utils.SharePrefUtil;

import java.util.HashMap;
import java.util.Map;

public class IntegralExchange extends Activity implements OnClickListener {
	TextView mGoodsName;
	TextView mGoodIntegral;
	TextView leftTextView, title;
	RelativeLayout backlay;
	private ProudctAction mProudctAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_exchange);
		// This must happen before initView, which reads the product's score, name and id.
		mProudctAction = (ProudctAction) getIntent().getSerializableExtra(
				"ProductAction");
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {

		title = (TextView) findViewById(R.id.title_text);
		leftTextView = (TextView) findViewById(R.id.img_back_text);
		backlay = (RelativeLayout) findViewById(R.id.back_lay);
		backlay.setVisibility(View.VISIBLE);
		title.setText(R.string.exchange_integral);
		leftTextView.setText(R.string.cancel);
		backlay.setOnClickListener(this);
		mGoodIntegral = (TextView) findViewById(R.id.integral);
		mGoodIntegral.setText(mProudctAction.getScore() + "");
		mGoodsName = (TextView) findViewById(R.id.brand_name);
		mGoodsName.setText(mProudctAction.getName());
		ImageView qrImageView = (ImageView) findViewById(R.id.image_code);//二维码图像
		// If no member id is stored, an empty string goes into the code, unlike the "-1" used by
		// the list screen.
		String memberId = SharePrefUtil.getString(this, "MEMBERID", "");

		Map<String, String> map = new HashMap<String, String>();
		map.put("QD", mProudctAction.getId()+"");//商品ID
		map.put("MD", memberId);//会员ID
		map.put("TP", "1");//积分兑换
		map.put("CT", "2");//活动积分
		Bitmap bit = QRutils.createImage(map);//获取图片
		qrImageView.setImageBitmap(bit);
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

/*
 * Shows a QR code for using a coupon, built once when the screen opens from the coupon extra and
 * the stored member id; the back row only closes the screen.
 */
package com.jalbemex.frm.tab0;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.utils.QRutils;
import com.jalbemex.frm.utils.SharePrefUtil;

import java.util.HashMap;
import java.util.Map;

public class UseCouponActivity extends Activity implements View.OnClickListener{
	TextView title, back;
	private Button btn_coupon_status; //使用券的结果
	private ImageView img_coupon_qr; //二维码图片
	RelativeLayout goback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_qrshow);

		initView();
	}
	
	private void initView() {
		title = (TextView) findViewById(R.id.title_text);
		img_coupon_qr = (ImageView) findViewById(R.id.img_coupon_qr);
		back = (TextView) findViewById(R.id.img_back_text);
		btn_coupon_status = (Button) findViewById(R.id.btn_coupon_status);
		goback = (RelativeLayout) findViewById(R.id.back_lay);
		back.setText(R.string.cancel);
		title.setText(R.string.use_coupon_title);
		goback.setVisibility(View.VISIBLE);
		goback.setOnClickListener(this);
		String ticket = getIntent().getStringExtra("coupon");
		String shopID = getIntent().getStringExtra("shopID");
		Map<String, String> qr = new HashMap<String, String>();
		// Falls back to "-1" when no member id is stored, so the image is still built.
		String md = SharePrefUtil.getString(UseCouponActivity.this, "MEMBERID", "-1");
		qr.put("MD", md);
		qr.put("QD", ticket);
		// TP and CT are always "0"; the four entries MD, QD, TP and CT are the whole map handed to
		// QRutils.createImage.
		qr.put("TP", "0");
		qr.put("CT", "0");
		Bitmap bitmap = QRutils.createImage(qr);
		img_coupon_qr.setImageBitmap(bitmap);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back_lay:
			finish();
			break;
		default:
			break;
		}
	}
}

/*
 * An about screen showing a title, the installed version name and a back control that closes the
 * screen.
 */
package com.jalbemex.frm.tab3;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbemex.frm.R;

/**
 * 关于：应用名称、版本号和简介。
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before any content is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(R.string.title_activity_about);
		RelativeLayout backlay = (RelativeLayout) findViewById(R.id.back_lay);
		backlay.setVisibility(View.VISIBLE);
		backlay.setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);

		TextView tv_vision = (TextView) findViewById(R.id.tv_vision);
		try {
			// Reads the versionName of this app's own package from PackageManager.
			tv_vision.setText("V " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the label is left blank.
			tv_vision.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the bar and the arrow inside it close the screen.
		case R.id.back_lay:
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}
}

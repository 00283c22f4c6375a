/*
 * A fixed page explaining how to exchange points for gifts. It sets the title, shows the back
 * control and closes when that control is tapped. It also inflates an options menu.
 */
package com.jalbemex.frm.tab3;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbemex.frm.R;

public class IntegralExplainActivity extends Activity implements OnClickListener {
  TextView title;
  ImageView back;
  RelativeLayout back_lay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_explain);
		initView();
	}
	private void initView() {
		title=(TextView) findViewById(R.id.title_text);
		title.setText("积分换礼说明");
		back=(ImageView)findViewById(R.id.img_back);
		back_lay=(RelativeLayout) findViewById(R.id.back_lay);
		back_lay.setVisibility(View.VISIBLE);
		back.setVisibility(View.VISIBLE);
		back_lay.setOnClickListener(this);
		
	}
	/**
	 * Returning true lets the inflated integral_explain menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.integral_explain, menu);
		return true;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The whole back layout is the click target, so a tap anywhere on it closes the page.
		case R.id.back_lay:
			this.finish();
			break;

		default:
			break;
		}
		
	}

}

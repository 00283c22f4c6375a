/*
 * Lists the markets held in ConstantValue.marketList. Tapping a market opens PersonalCoupon with
 * its sid as the marketID extra, while this screen stays open underneath. The cancel text closes
 * the screen.
 */
package com.jalbemex.frm.tab3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbemex.frm.ConstantValue;
import com.jalbemex.frm.R;
import com.jalbemex.frm.adapter.ChoiceMarketAdapter;
import com.jalbemex.frm.bean.Market;

import java.util.List;

public class ChoiceMarketActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TextView img_back_text;
	TextView lefttitle, title;
	RelativeLayout backlay;
	ListView marketlist;

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		// Must be called before setContentView, or the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_choice_market);
		initView();
		setListener();
		// The cancel text closes the screen through onClick.
		lefttitle.setOnClickListener(this);
	}

	private void setListener() {

	}

	private void initView() {
		title = (TextView) findViewById(R.id.title_text);
		lefttitle = (TextView) findViewById(R.id.title_left_text);
		img_back_text = (TextView) findViewById(R.id.img_back_text);
		backlay = (RelativeLayout) findViewById(R.id.back_lay);
		marketlist = (ListView) findViewById(R.id.allmarket);
		title.setText(R.string.choice_market);
		lefttitle.setText(R.string.cancel);
		lefttitle.setVisibility(View.VISIBLE);
		backlay.setVisibility(View.VISIBLE);
		// The shared static list is passed directly to the adapter.
		List<Market> markets=ConstantValue.marketList;
		marketlist.setAdapter(new ChoiceMarketAdapter(this, markets));
		marketlist.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.img_back_text:

			this.finish();

			break;
		case R.id.title_left_text:

			this.finish();

			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Market market=(Market) parent.getAdapter().getItem(position);
		// Null items are ignored, so tapping them opens nothing.
		if (market!=null) {
			Intent mIntent=new Intent(ChoiceMarketActivity.this,PersonalCoupon.class);
			mIntent.putExtra("marketID", market.getSid());
			startActivity(mIntent);
		}
	}
}

/*
 * Fills a drawer list with markets, each row showing the market name, its distance in km, a
 * promotion icon and a location marker. The promotion icon shows only when getHasPromotion equals
 * "1". The marker shows only for the market whose idBuild matches MARKET_BUILD_ID, which
 * SplashActivity saves from a location fix. Both icons have their visibility set either way on
 * every bind, so recycled rows never keep stale icons.
 */
package com.jalbemex.frm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.appliction.MainApplication;
import com.jalbemex.frm.bean.Market;
import com.jalbemex.frm.utils.SharePrefUtil;

import java.util.List;

public class LeftMarketListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must be non-null; setMarkets replaces it and refreshes the list.
	 */
	private List<Market> markets;

	public void setMarkets(List<Market> markets) {
		this.markets = markets;
		notifyDataSetChanged();
	}

	public LeftMarketListAdapter(Context context, List<Market> markets) {
		this.context = context;
		this.markets = markets;
	}

	@Override
	public int getCount() {
		return markets.size();
	}

	@Override
	public Object getItem(int position) {
		return markets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_left_drawer,
					null);
		}
		TextView tv_marketName = (TextView) convertView
				.findViewById(R.id.shop_name);
		TextView tv_range = (TextView) convertView.findViewById(R.id.textView2);
		ImageView img_prom = (ImageView) convertView
				.findViewById(R.id.imageView2);
		ImageView img_position = (ImageView) convertView
				.findViewById(R.id.position);

		final Market market = markets.get(position);
		if (market != null) {
			double curLat = MainApplication.getInstance().mLocateLat;
			double curLng = MainApplication.getInstance().mLocateLng;
			tv_marketName.setText(market.getMarketName());
			// The getJuLi value is shown as given with "km" appended; no conversion happens here.
			tv_range.setText(market.getJuLi() + "km");
			// 有推广传入的市场肯定是有推广的，有营销活动提示图标
			if (market.getHasPromotion().equals("1")) {
				img_prom.setVisibility(View.VISIBLE);
			} else {
				img_prom.setVisibility(View.GONE);
			}
			// 当前定位的市场显示定位图标，按保存的市场id比对
			String idBuilde = SharePrefUtil.getString(context,
					"MARKET_BUILD_ID", "");
			if (market.getIdBuild().equals(idBuilde)) {
				img_position.setVisibility(View.VISIBLE);
			} else {
				img_position.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}

/*
 * Shows a list of markets as rows of name, distance and a promotion icon. The caller's list is
 * held as given; setMarkets swaps it and calls notifyDataSetChanged so the list view asks again
 * for count and rows. getView reuses a recycled row when one is passed in and rebinds all three
 * views.
 */
package com.jalbemex.frm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.bean.Market;

import java.util.List;

public class MarkerAdapter extends BaseAdapter {
	private Context context;
	private List<Market> marketlist;

	public MarkerAdapter(Context context, List<Market> markets) {
		this.context = context;
		this.marketlist = markets;
	}

	public void setMarkets(List<Market> markets) {
		this.marketlist = markets;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return marketlist.size();
	}

	@Override
	public Object getItem(int position) {
		return marketlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context,
					R.layout.layout_outdoor_market_item, null);

		TextView tv_marketName = (TextView) convertView
				.findViewById(R.id.item_name);
		TextView tv_range = (TextView) convertView.findViewById(R.id.distance);
		ImageView img_prom = (ImageView) convertView
				.findViewById(R.id.imageView1);
		Market market = marketlist.get(position);
		if (null != market) {
			tv_marketName.setText(market.getMarketName());
			// Distance is shown as the raw value with a unit added, e.g. 1.5 becomes "1.5km".
			tv_range.setText(market.getJuLi() + "km");
			// Both branches set visibility, so a recycled row never keeps the icon of its previous
			// market; INVISIBLE keeps the icon's space in the layout.
			if (market.getHasPromotion().equals("1")) {
				img_prom.setVisibility(View.VISIBLE);
			} else {
				img_prom.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

}

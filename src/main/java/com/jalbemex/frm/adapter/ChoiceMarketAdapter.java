/*
 * Shows one market name per row from a List<Market> owned by the caller. The adapter keeps a
 * reference to that list, so it only reflects the caller's changes after notifyDataSetChanged. A
 * null list shows no rows.
 */
package com.jalbemex.frm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.bean.Market;

import java.util.List;

/**
 * 选择商场（查看该商场的我的优惠券）：每行一个商场名。getItem返回Market。
 */
public class ChoiceMarketAdapter extends BaseAdapter {

	private Context context;
	private List<Market> markets;

	public ChoiceMarketAdapter(Context context, List<Market> markets) {
		this.context = context;
		this.markets = markets;
	}

	@Override
	public int getCount() {
		return markets == null ? 0 : markets.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Market object itself, so a click handler can cast the item back to Market.
		return markets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_choicemarket, null);
		}
		TextView marketName = (TextView) convertView.findViewById(R.id.tv_market_name);
		Market market = markets.get(position);
		// Setting "" for a null entry clears any name left on a recycled row from its previous
		// position.
		marketName.setText(market == null ? "" : market.getMarketName());
		return convertView;
	}
}

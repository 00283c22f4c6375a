/*
 * List adapter with exactly one row. getCount always returns 1 and getItem returns null, so there
 * is no data to bind; the row exists only to catch the tap that starts LinePanDetailActivity from
 * the stored context.
 */
package com.jalbemex.frm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalbemex.frm.R;
import com.jalbemex.frm.tab1.LinePanDetailActivity;

/**
 * 购物规划中的添加列表：一行“添加店铺”，点它打开添加店铺页（LinePanDetailActivity）。
 */
public class AddShopAdapter extends BaseAdapter {

	private Context context;

	public AddShopAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a null convertView inflates the layout; a recycled row is reused as it is.
			convertView = View.inflate(context, R.layout.layout_linepan_item, null);
		}
		// The listener is set again on every getView call. It captures no position, so each call
		// installs an equivalent listener.
		convertView.findViewById(R.id.rlayout_search_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, LinePanDetailActivity.class));
			}
		});
		return convertView;
	}
}

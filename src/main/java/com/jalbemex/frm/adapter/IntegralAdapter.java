/*
 * Lists products that can be bought with points, together with their point cost. The adapter keeps
 * a reference to the caller's list, so the caller updates that list and calls
 * notifyDataSetChanged. A null list gives no rows. getItem returns the ProudctAction itself for
 * click handlers.
 */
package com.jalbemex.frm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.bean.ProudctAction;

import java.util.List;

/**
 * 可用积分兑换的商品：每行商品名和所需积分。getItem返回ProudctAction。
 */
public class IntegralAdapter extends BaseAdapter {

	private Context context;
	private List<ProudctAction> products;

	public IntegralAdapter(Context context, List<ProudctAction> products) {
		this.context = context;
		this.products = products;
	}

	@Override
	public int getCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_integral, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.product_name);
		TextView score = (TextView) convertView.findViewById(R.id.tv_score);
		ProudctAction product = products.get(position);
		if (product != null) {
			name.setText(product.getName());
			// The score is an int with the unit appended, so a product that costs 200 points shows
			// as "200积分".
			score.setText(product.getScore() + "积分");
		}
		return convertView;
	}
}

/*
 * Backs a list of CatePOI entries, showing each entry's name and floor in a recycled layout_brand
 * row. Even positions get the search_catepoi background and odd ones white, set on every bind, so
 * a recycled row never keeps the previous row's color. setList swaps in a new list and refreshes
 * the view.
 */
package com.jalbemex.frm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.bean.CatePOI;

import java.util.List;

/**
 * 描述：查询名牌导购界面的适配器
 */
public class CSaleAdapter extends BaseAdapter {

	/**
	 * Must be non-null, since getCount and getView read it directly.
	 */
	private List<CatePOI> list;
	private Context context;

	public CSaleAdapter(Context context, List<CatePOI> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<CatePOI> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_brand, null);
		}
		TextView tv_shop_name = (TextView) convertView
				.findViewById(R.id.shop_name);
		TextView tv_classify_floor = (TextView) convertView
				.findViewById(R.id.tv_classify_floor);
		CatePOI catepoi = list.get(position);
		if (catepoi != null) {
			tv_shop_name.setText(catepoi.getName());
			tv_classify_floor.setText(catepoi.getFloor());
		}
		if (position == 0) {
			TextView header = (TextView) convertView.findViewById(R.id.header);
		}
		// Example: rows 0, 2 and 4 are tinted, rows 1 and 3 are white.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.search_catepoi));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
		return convertView;
	}

}

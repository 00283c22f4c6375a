/*
 * Lists POI name suggestions in single-text rows with alternating background shades. setListAuto
 * replaces the list and notifies the view so the suggestions redraw, and getView reuses recycled
 * rows.
 */
package com.jalbemex.frm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.map.data.POI;

import java.util.List;

public class SearchPromptAdapter extends BaseAdapter {
	private Context context;
	List<POI> listAuto;

	public SearchPromptAdapter(Context context, List<POI> list) {
		this.context = context;
		this.listAuto = list;
	}

	@Override
	public int getCount() {
		return listAuto.size();
	}

	@Override
	public Object getItem(int position) {
		return listAuto.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_vague, null);
		}
		// Even positions get #fafafa and odd ones #ffffff; the colour is set on every bind, so a
		// recycled row never keeps the shade of its old position.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.parseColor("#fafafa"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_vague);
		POI data = listAuto.get(position);
		if (null != data) {
			tv_name.setText(data.getName());
		}
		return convertView;
	}
	
	public void setListAuto(List<POI> list) {
		this.listAuto = list;
		notifyDataSetChanged();
	}
}

/*
 * Binds the getFloor text of each Floor to one row of the side menu. A null list gives zero rows,
 * and a null Floor gives an empty label instead of an exception in getView.
 */
package com.jalbemex.frm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.bean.Floor;

import java.util.List;

/**
 * 左侧菜单的楼层列表：每行一个楼层名（如 F1）。
 * 列表对象由调用者持有，内容变了调用notifyDataSetChanged即可。
 */
public class FloorAdapter extends BaseAdapter {

	private Context context;
	private List<Floor> floors;

	public FloorAdapter(Context context, List<Floor> floors) {
		this.context = context;
		this.floors = floors;
	}

	@Override
	public int getCount() {
		return floors == null ? 0 : floors.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Floor object itself, for click handlers that need the whole floor rather
		// than its label.
		return floors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_left_floor, null);
		}
		TextView floorName = (TextView) convertView.findViewById(R.id.floor_name);
		Floor floor = floors.get(position);
		// Recycled rows are always rebound, and the "" for a null entry clears the label left from
		// the row's previous position.
		floorName.setText(floor == null ? "" : floor.getFloor());
		return convertView;
	}
}

/*
 * Shows each Umessage's content text in a recycled layout_game_message row. The list is fixed at
 * construction and has no setter, so new data has to go into that same list, followed by a call to
 * notifyDataSetChanged.
 */
package com.jalbemex.frm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.bean.Umessage;

import java.util.List;

public class GameMessageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must be non-null, since getCount reads its size.
	 */
	private List<Umessage> ulist;

	public GameMessageAdapter(Context context, List<Umessage> ulist) {
		this.context = context;
		this.ulist = ulist;
	}

	@Override
	public int getCount() {
		return ulist.size();
	}

	@Override
	public Object getItem(int position) {
		return ulist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.layout_game_message, null);
		}
		TextView tv_game_message = (TextView) convertView.findViewById(R.id.tv_game_message);
		Umessage um = ulist.get(position);
		// A null entry leaves whatever text the recycled row already had.
		if(um!=null){
			tv_game_message.setText(um.getMessageContext());
		}
		return convertView;
	}
}

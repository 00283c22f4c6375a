/*
 * Shows each shop message's content as one text row, reusing recycled rows and reading the
 * caller's list directly, so getCount follows that list's current size.
 */
package com.jalbemex.frm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.bean.ShopMessage;

import java.util.List;

public class ShopInfoMessageAdapter extends BaseAdapter {
	private Context context;
	private List<ShopMessage> ulist;

	public ShopInfoMessageAdapter(Context context, List<ShopMessage> ulist) {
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
		if(convertView ==null){
			convertView = View.inflate(context, R.layout.layout_game_message, null);
		}
		TextView tv_game_message = (TextView) convertView.findViewById(R.id.tv_game_message);
		// A null entry leaves the row's text as it was, which for a recycled row is the previous
		// message's content.
		ShopMessage um =  ulist.get(position);
		if(null != um){
			tv_game_message.setText(um.getContent());
		}
		return convertView;
	}

}

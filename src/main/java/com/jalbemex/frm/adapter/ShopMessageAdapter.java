/*
 * Lists messages from shops, each with shop name, content, a formatted time and a flag icon. The
 * flag shows when the message's sid appears in a second list of ids passed in with the messages.
 * The one-argument constructor leaves both lists unset, and the three-argument one supplies them.
 */
package com.jalbemex.frm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.bean.Umessage;
import com.jalbemex.frm.utils.DateTools;

import java.util.List;

public class ShopMessageAdapter extends BaseAdapter {
	private Context context;
	private List<Umessage> mList;
	private List<Integer> list;

	public ShopMessageAdapter(Context context) {
		this.context = context;
	}

	public ShopMessageAdapter(Context context, List<Umessage> mList,
			List<Integer> list) {
		this.context = context;
		this.mList = mList;
		this.list = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row, so the flag and time start from the layout's own state
		// rather than from a previous message.
		View view = View.inflate(context, R.layout.layout_shopmessage, null);
		Umessage umessage = mList.get(position);
		if (null != umessage) {
			TextView shopName = (TextView) view.findViewById(R.id.tv_shop_name);
			TextView message_context = (TextView) view
					.findViewById(R.id.tv_message_context);
			TextView time = (TextView) view.findViewById(R.id.time);
			ImageView iv = (ImageView) view.findViewById(R.id.flag);
			shopName.setText(umessage.getShopName());
			message_context.setText(umessage.getMessageContext());
			// An empty or null create time leaves the time view as laid out.
			if (!TextUtils.isEmpty(umessage.getCreateTime())) {
				time.setText(DateTools.getMessageTime(umessage.getCreateTime()));
			}
			// Scans every id without stopping early; any match by equals makes the flag visible.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals(mList.get(position).getMessageSid())) {
					iv.setVisibility(View.VISIBLE);
				}
			}
			return view;
		}
		return view;
	}
}

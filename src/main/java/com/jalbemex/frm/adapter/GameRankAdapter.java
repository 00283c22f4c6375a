/*
 * Renders a ranking list, using layout_game_rank for the first three positions and
 * layout_game_rank_two for the rest. Every row is inflated fresh without using convertView, so a
 * row never reuses a view built from the other layout.
 */
package com.jalbemex.frm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.bean.Rank;

import java.util.List;

public class GameRankAdapter extends BaseAdapter {

	private Context context;
	private List<Rank> list_rank;

	public GameRankAdapter(Context context, List<Rank> list) {
		this.context = context;
		this.list_rank = list;
	}

	public void setList_rank(List<Rank> list_rank) {
		this.list_rank = list_rank;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list_rank.size();
	}

	@Override
	public Object getItem(int position) {
		return list_rank.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (position <= 2) {
			convertView = View.inflate(context, R.layout.layout_game_rank,
					null);
		} else {
			convertView = View.inflate(context,
					R.layout.layout_game_rank_two, null);
		}
		TextView tv_name = (TextView) convertView
				.findViewById(R.id.tv_user_name);
		TextView num = (TextView) convertView.findViewById(R.id.rank_num);
		num.setText(position + "");
		Rank rank = list_rank.get(position);
		if (rank != null) {
			String rankname = rank.getMemberName();
			// The member name is masked to its first three characters, then "xxxx", then
			// everything from index 7: "13812345678" becomes "138xxxx5678". Math.min keeps short
			// names from throwing, so "abcde" becomes "abcxxxx".
			String rankname_one = rankname.substring(0, Math.min(3, rankname.length()));
			String rankname_two = rankname.substring(Math.min(7, rankname.length()), rankname.length());
			tv_name.setText(rankname_one + "xxxx" + rankname_two);
			// The shown rank is 1-based, so position 0 displays "1".
			num.setText(position + 1 + "");
		}
		return convertView;
	}
}

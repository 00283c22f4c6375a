/*
 * Lists the game rules from one static array. getCount, getItem and getView all read that array,
 * so adding or reordering rules only means editing it. The numbers are added when a row is
 * displayed, not stored in the text.
 */
package com.jalbemex.frm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbemex.frm.R;

/**
 * 吃豆游戏规则：每行一条规则，按序号排列。
 */
public class GameRuleAdapter extends BaseAdapter {

	private static final String[] RULES = {
			"在商场里走动，走到豆子附近（3米内）就能吃掉地图上的豆子。",
			"每吃一颗豆子都能得到相应的积点，积点可在“我的积分”里兑换商品。",
			"吃到奖品豆需要先登录，登录后奖品会推送到你的账号。",
			"吃到大豆有机会赢得大奖。",
			"获得的奖品放在宝箱里，打开宝箱即可查看。" };

	private Context context;

	public GameRuleAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return RULES.length;
	}

	@Override
	public Object getItem(int position) {
		return RULES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_game_rule, null);
		}
		TextView rule = (TextView) convertView.findViewById(R.id.tv_game_rule);
		// position starts at 0, so the first rule is shown as "1. …" and the fifth as "5. …".
		rule.setText((position + 1) + ". " + RULES[position]);
		return convertView;
	}
}

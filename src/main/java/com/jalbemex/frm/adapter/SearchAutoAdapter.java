/*
 * Reads the saved search history only once, in the constructor, from the SharedPreferences file
 * and key that are both named SearchActivity.SEARCH_HISTORY. It keeps at most maxMatch non-blank
 * entries. Later changes to the stored history do not show until a new adapter is built. Each tap
 * writes into the etSearch view of the Activity passed in.
 */
package com.jalbemex.frm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.tab1.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：读SearchActivity.saveSearchHistory存下的记录（最新的在前，逗号分隔），每行一条；
 * 点一条就把它填进搜索页的搜索框（etSearch），由搜索框的文字监听去搜索。
 */
public class SearchAutoAdapter extends BaseAdapter {

	private Context context;
	private Activity searchScreen;
	private List<String> history = new ArrayList<String>();

	/**
	 * @param maxMatch     最多显示几条，-1 为不限
	 * @param searchScreen 搜索框所在的页面
	 */
	public SearchAutoAdapter(Context context, int maxMatch, Activity searchScreen) {
		this.context = context;
		this.searchScreen = searchScreen;
		String saved = context.getSharedPreferences(SearchActivity.SEARCH_HISTORY, Context.MODE_PRIVATE)
				.getString(SearchActivity.SEARCH_HISTORY, "");
		// The limit is checked before each add and blank pieces are skipped. Example: the stored
		// string "shoes,,bag, " gives ["shoes"] with maxMatch 1 and ["shoes","bag"] with -1. An
		// empty store splits into a single "", which is skipped, so the list ends up empty.
		for (String word : saved.split(",")) {
			if (maxMatch >= 0 && history.size() >= maxMatch) {
				break;
			}
			if (word.trim().length() > 0) {
				// Each word is kept exactly as split, not trimmed, so any spaces around it stay in
				// both the row text and the text filled into the search box.
				history.add(word);
			}
		}
	}

	@Override
	public int getCount() {
		return history.size();
	}

	@Override
	public Object getItem(int position) {
		return history.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_search, null);
		}
		final String word = history.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.tv_name);
		name.setText(word);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If searchScreen has no etSearch view, the tap does nothing.
				EditText box = (EditText) searchScreen.findViewById(R.id.etSearch);
				if (box != null) {
					box.setText(word);
					// Putting the cursor at the end lets the user keep typing after the inserted
					// word.
					box.setSelection(word.length());
				}
			}
		});
		return convertView;
	}
}

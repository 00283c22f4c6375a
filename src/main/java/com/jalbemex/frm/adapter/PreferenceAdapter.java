/*
 * Fills a grid with preference tags from a list of Favors, showing at most twelve. Each cell shows
 * the tag name, and its background and text colour follow the item's isMy flag. Recycled cells are
 * reused, with both looks set again on each bind.
 */
package com.jalbemex.frm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.bean.Favors;

import java.util.List;

public class PreferenceAdapter extends BaseAdapter {
	private Context context;
	private List<Favors> csList;

	public PreferenceAdapter(Context context, List<Favors> csList) {
		this.context = context;
		this.csList = csList;
	}

	@Override
	public int getCount() {
		// Caps the grid at twelve cells: 20 items give 12 and 5 give 5. Positions past 11 are
		// never requested, so getView and getItem only see the first twelve entries.
		return csList.size() < 12 ? csList.size() : 12;
	}

	@Override
	public Object getItem(int position) {
		return csList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.layout_grid_orange,
					null);
		TextView tv_name = (TextView) convertView.findViewById(R.id.grid_name);
		Favors favor = csList.get(position);
		if (null != favor) {
			tv_name.setText(favor.getName());
			// Items whose isMy flag is exactly "1" get the selected background and white text;
			// the others get the layout's own, also in a reused cell.
			if (favor.getIsMy().equals("1")) {
				convertView.setBackground(context.getResources().getDrawable(
						R.drawable.preference_background_sele));
				tv_name.setTextColor(context.getResources().getColor(
						R.color.white));
			} else {
				convertView.setBackground(context.getResources().getDrawable(
						R.drawable.preference_background_nor));
				tv_name.setTextColor(context.getResources().getColor(
						R.color.tag_text_color));
			}
		}
		return convertView;
	}
}

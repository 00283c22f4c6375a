/*
 * Builds a fixed number of selectable shop rows that hold no data items, only a choice flag kept
 * in the adapter. Each bind inflates a new row, shows a fixed header only at position 0,
 * alternates two background colours and draws the selected icon when that row's flag is 1. Tapping
 * the icon toggles both the flag and the image, so the choice survives scrolling and later binds.
 */
package com.jalbemex.frm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbemex.frm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The row count comes from the constructor. choices keeps one 0/1 selection flag per row.
 */
public class ShopLineAdapter extends BaseAdapter {
	private Context context;
	private int count;
	private List<Integer> choices; 
	
	/**
	 * Passing 5 gives five rows, all unselected.
	 */
	public ShopLineAdapter(Context context,Integer count) {
		this.context = context;
		this.count = count;
		addList();
	}

	// One selection flag per row, all unselected initially
	private void addList() {
		choices = new ArrayList<Integer>();
		for(int i=0; i< count; i++){
			choices.add(0);
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		// No backing items exist, so getItem returns null and getItemId returns 0; callers must
		// work from the position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int nPosition, View view, ViewGroup arg2) {
		// A new view on every call means the header and icon start from the layout's own state, so
		// only the selected and first-row cases need setting.
		view = View.inflate(context, R.layout.layout_addshop, null);
		TextView header = (TextView) view.findViewById(R.id.header);
		RelativeLayout shop_line = (RelativeLayout) view.findViewById(R.id.re_shop_line);
		final ImageView choice_img = (ImageView) view.findViewById(R.id.choice_img);
		if(choices.get(nPosition) == 1){
			choice_img.setImageDrawable(context.getResources().getDrawable(R.drawable.shop_sel));
		}
		if(nPosition == 0){
			header.setVisibility(View.VISIBLE);
			header.setText("女装服饰");
		}
		if(nPosition%2 == 0){
			shop_line.setBackgroundColor(context.getResources().getColor(R.color.message_color));
		}else{
			shop_line.setBackgroundColor(context.getResources().getColor(R.color.classify_color));
		}
		// nPosition is final, so each listener toggles the flag of the row it was built for.
		choice_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(choices.get(nPosition) ==0){
					choice_img.setImageDrawable(context.getResources().getDrawable(R.drawable.shop_sel));
					choices.set(nPosition, 1);
				}else{
					choice_img.setImageDrawable(context.getResources().getDrawable(R.drawable.shop_nor));
					choices.set(nPosition, 0);
				}
			}
		});
		return view;
	}

}

/*
 * Feeds a fixed list of ready-made Views to a ViewPager. Each View is added to the pager when
 * shown and removed when paged away, while the list keeps it for later.
 */
package com.jalbemex.frm.tab1;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的页：一页一个现成的View（导航的每一步、引导页的每一张图）。
 */
public class NavViewPagerAdapter extends PagerAdapter {

	private List<View> mViews;

	public NavViewPagerAdapter(List<View> views) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews == null ? 0 : mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the View itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// The View must have no parent yet, or addView throws.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

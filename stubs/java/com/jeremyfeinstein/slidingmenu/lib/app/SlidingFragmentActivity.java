/*
 * Working replacement for the SlidingMenu library's SlidingFragmentActivity: a support FragmentActivity
 * whose window content is a SlidingMenu. setBehindContentView() inflates the left menu and
 * setContentView(int) the content into it, so both (and the secondary menu) are in the window's view tree
 * from that call on, and fragments can be put into containers of either.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu mSlidingMenu;

	public SlidingMenu getSlidingMenu() {
		if (mSlidingMenu == null) {
			mSlidingMenu = new SlidingMenu(this);
			super.setContentView(mSlidingMenu, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return mSlidingMenu;
	}

	/**
	 * The library throws after onCreate if either this or setContentView was not called; here a
	 * missing menu or content just stays empty.
	 */
	public void setBehindContentView(int layoutResID) {
		getSlidingMenu().setMenu(layoutResID);
	}

	@Override
	public void setContentView(int layoutResID) {
		getSlidingMenu().setContent(layoutResID);
	}
}

/*
 * Base for activities that carry a two-sided sliding menu, with a left and a right fragment behind
 * the content. onCreate configures the menu and attaches both fragments. Then, only on a fresh
 * start, it calls the subclass hooks setLayoutContentView, initView, initData and setListener in
 * that order, while initIntentParam runs on every create. Each activity is added to AppManager
 * when created and passed to its finishActivity when destroyed.
 */
package com.jalbemex.frm.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.jalbemex.frm.R;
import com.jalbemex.frm.slidefragment.LeftFragment;
import com.jalbemex.frm.slidefragment.RightFragment;
import com.jalbemex.frm.utils.AppManager;
import com.jalbemex.frm.utils.SharePrefUtil;

public abstract class BaseActivity extends SlidingFragmentActivity {
	public SlidingMenu sm;
	protected Bundle savedInstanceState;
	public Context mContext = null;
	public LeftFragment leftFragment;
	public RightFragment rightFragment;
	
	/**
	 * Static, so one value is shared by every activity, and each onCreate overwrites it from
	 * preferences.
	 */
	public static String MEMBERID;
	public static String MARKETSID;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and before any content is set, because Android rejects
		// window features requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);		
		setBehindContentView(R.layout.menu_frame);
		// sm is null on each new activity object, so this setup runs once per instance.
		if (sm == null) {
			sm = getSlidingMenu();
			
			// customize the SlidingMenu
			sm.setShadowWidthRes(R.dimen.shadow_width);
			sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			sm.setFadeDegree(0.35f);
			// TOUCHMODE_NONE stops swipes on the content from opening either menu, so the menus
			// open only when code shows them.
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			sm.setSecondaryMenu(R.layout.menu_frame2);
			sm.setSecondaryShadowDrawable(R.drawable.shadow);
			if (leftFragment == null) {
				leftFragment = new LeftFragment();
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.menu_frame, leftFragment, "LeftMenu")
						.commit();
			}
			if (rightFragment == null) {
				rightFragment = new RightFragment();
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.menu_frame2, rightFragment, "RightMenu")
						.commit();
			}
			sm.setMode(SlidingMenu.LEFT_RIGHT);
		}
		// When the activity is recreated from saved state, the four hooks are skipped, so
		// subclasses that build their layout and views in them get none.
		if (savedInstanceState == null) {
			setLayoutContentView();
			initView();
			initData();
			setListener();
		}
		// mContext is assigned after the hooks, so getContext() returns null inside
		// setLayoutContentView, initView, initData and setListener.
		mContext = this;
		initIntentParam();
		// 添加Activity到堆栈
		AppManager.getAppManager().addActivity(this);
		// Falls back to "1" when no MEMBERID has been saved.
		MEMBERID = SharePrefUtil.getString(this, "MEMBERID","1");
	}
	protected Context getContext() {
		return mContext;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onDestroy() {
		// 结束Activity&从堆栈中移除
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	protected abstract void setLayoutContentView();

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setListener();

	protected abstract void initIntentParam();
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

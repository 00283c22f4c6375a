/*
 * Template base for fragments. Subclasses supply initView, initData and setListener, and the base
 * calls them in that order over the fragment lifecycle. This means initData and setListener can
 * rely on rootView and mActivity already being set. The host captured in onAttach is reused both
 * for the sliding menu and for getContext.
 */
package com.jalbemex.frm.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Fragment 基类：onCreateView 返回 rootView = initView(inflater)；视图建好后
 * （onActivityCreated，在子类的 onViewCreated 之后）依次调用 initData()、setListener()。
 * mActivity 为宿主 Activity，sm 为宿主 BaseActivity 的侧滑菜单（宿主不是 BaseActivity 时为 null）。
 */
public abstract class BaseFragment extends Fragment {
	protected Activity mActivity;
	protected View rootView;
	public SlidingMenu sm;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = initView(inflater);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// For any host other than BaseActivity, sm stays null, so subclasses must check it before
		// use.
		if (mActivity instanceof BaseActivity) {
			sm = ((BaseActivity) mActivity).sm;
		}
		// initData runs before setListener, so listeners are attached to views that already hold
		// their data.
		initData();
		setListener();
	}

	/**
	 * 宿主 Activity（support-v4 r7 的 Fragment 没有 getContext）
	 */
	public Context getContext() {
		// Returns null before onAttach, because mActivity is only set there.
		return mActivity;
	}

	protected abstract View initView(LayoutInflater inflater);

	protected abstract void initData();

	protected abstract void setListener();
}

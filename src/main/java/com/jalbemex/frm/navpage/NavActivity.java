/*
 * A first-run guide that reuses CenterActivity's entry page. After the parent builds that page, it
 * is taken off the window and shown as the last page of a ViewPager, after two full-screen guide
 * images.
 */
package com.jalbemex.frm.navpage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.tab1.NavViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次启动的引导页（SplashActivity在NAV未保存时打开）：左右翻过引导图guide1、guide2，
 * 最后一页是CenterActivity的入口页（activity_nav_center，背景guide3），
 * 点它的入口按钮由CenterActivity保存NAV=true并打开OutDoorMapActivity。
 */
@SuppressWarnings("deprecation")
public class NavActivity extends CenterActivity {

	private static final int[] GUIDES = { R.drawable.guide1, R.drawable.guide2 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// CenterActivity放好入口页并给入口按钮挂上监听
		super.onCreate(savedInstanceState);
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		// Must be read before setContentView, which replaces the content and so frees this view to
		// be added to the pager.
		View entryPage = content.getChildAt(0);
		// 换成翻页布局，入口页（连同它的监听）从窗口上取下，做最后一页
		setContentView(R.layout.activity_nav);

		List<View> pages = new ArrayList<View>();
		for (int guide : GUIDES) {
			ImageView page = new ImageView(this);
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			page.setImageResource(guide);
			pages.add(page);
		}
		// The entry page is index 2, so it appears after swiping past both guides.
		pages.add(entryPage);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new NavViewPagerAdapter(pages));
	}
}

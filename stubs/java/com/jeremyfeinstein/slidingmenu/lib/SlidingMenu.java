/*
 * Working replacement for the SlidingMenu library's SlidingMenu: a ViewGroup holding the content view
 * above two behind views, the left menu and the secondary (right) menu, both open (mode LEFT_RIGHT,
 * the only one the app sets). toggle() opens the left menu or closes an open one, showSecondaryMenu()
 * opens the right one: the content slides aside (leaving the behind offset of it on screen) and shows
 * that menu beneath it; showContent() slides it back and hides the menus. No touch dragging (the app
 * sets TOUCHMODE_NONE everywhere); while a menu is open, a tap on the content closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_NONE = 2;

	private static final int SHOWING_CONTENT = 0, SHOWING_MENU = 1, SHOWING_SECONDARY = 2;
	private static final long SLIDE_MS = 250;

	private final FrameLayout mMenu, mSecondaryMenu, mContent;
	private int mBehindOffset, mShadowWidth;
	private float mFadeDegree;
	private Drawable mSecondaryShadow;
	private int mShowing = SHOWING_CONTENT;
	private boolean mSliding;

	public SlidingMenu(Context context) {
		super(context);
		mMenu = new FrameLayout(context);
		mSecondaryMenu = new FrameLayout(context);
		mContent = new FrameLayout(context);
		mMenu.setVisibility(INVISIBLE);
		mSecondaryMenu.setVisibility(INVISIBLE);
		// the content is added last, so it is drawn above the behind views
		addView(mMenu);
		addView(mSecondaryMenu);
		addView(mContent);
		setWillNotDraw(false);
	}

	public void setContent(int layoutResId) {
		mContent.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, mContent, true);
	}

	public void setMenu(int layoutResId) {
		mMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, mMenu, true);
	}

	public void setSecondaryMenu(int layoutResId) {
		mSecondaryMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, mSecondaryMenu, true);
	}

	/** Only LEFT_RIGHT, which the menus always behave as. */
	public void setMode(int mode) {
		// The library also accepts LEFT and RIGHT, which show a single menu; here any mode but
		// LEFT_RIGHT throws.
		if (mode != LEFT_RIGHT) {
			throw new IllegalStateException("SlidingMenu mode must be LEFT_RIGHT here");
		}
	}

	/** Only TOUCHMODE_NONE, which the menus always behave as. */
	public void setTouchModeAbove(int touchMode) {
		// The library also accepts TOUCHMODE_MARGIN and TOUCHMODE_FULLSCREEN, which let the
		// content be dragged open; here they throw, and there is no dragging at all.
		if (touchMode != TOUCHMODE_NONE) {
			throw new IllegalStateException("SlidingMenu touch mode must be TOUCHMODE_NONE here");
		}
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	/** The width of content that stays on screen while a menu is open. */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** How far a closed menu is faded out (0 = not at all, 1 = fully) as the content slides over it. */
	public void setFadeDegree(float degree) {
		if (degree < 0 || degree > 1) {
			throw new IllegalStateException("The FadeDegree must be between 0.0f and 1.0f");
		}
		mFadeDegree = degree;
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadow = getResources().getDrawable(resId, getContext().getTheme());
		invalidate();
	}

	public void toggle() {
		if (mShowing != SHOWING_CONTENT) {
			showContent();
		} else {
			open(SHOWING_MENU);
		}
	}

	public void showSecondaryMenu() {
		open(SHOWING_SECONDARY);
	}

	public void showContent() {
		mShowing = SHOWING_CONTENT;
		slide();
	}

	private void open(int which) {
		mShowing = which;
		(which == SHOWING_MENU ? mMenu : mSecondaryMenu).setVisibility(VISIBLE);
		(which == SHOWING_MENU ? mSecondaryMenu : mMenu).setVisibility(INVISIBLE);
		slide();
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private float target() {
		return mShowing == SHOWING_MENU ? menuWidth() : mShowing == SHOWING_SECONDARY ? -menuWidth() : 0;
	}

	private void slide() {
		mContent.animate().cancel();
		if (getWidth() == 0) {
			mSliding = false;
			settle();
			return;
		}
		mSliding = true;
		// Always a fixed 250 ms here, where the library's settle time depends on how far the
		// content has to move.
		mContent.animate().translationX(target()).setDuration(SLIDE_MS)
				.setUpdateListener(a -> fade())
				.withEndAction(() -> {
					mSliding = false;
					settle();
				});
	}

	/** Puts the content where the state wants it and hides the menus that are closed. */
	private void settle() {
		mContent.setTranslationX(target());
		if (mShowing != SHOWING_MENU) mMenu.setVisibility(INVISIBLE);
		if (mShowing != SHOWING_SECONDARY) mSecondaryMenu.setVisibility(INVISIBLE);
		fade();
	}

	private void fade() {
		int w = menuWidth();
		float open = w == 0 ? 1 : Math.min(1, Math.abs(mContent.getTranslationX()) / w);
		// The library darkens a closed menu by drawing black over it at this strength; here the
		// menus themselves turn translucent instead.
		float alpha = 1 - mFadeDegree * (1 - open);
		mMenu.setAlpha(alpha);
		mSecondaryMenu.setAlpha(alpha);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getDefaultSize(0, widthMeasureSpec);
		int h = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(w, h);
		int mw = Math.max(0, w - mBehindOffset);
		int hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		mContent.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hs);
		mMenu.measure(MeasureSpec.makeMeasureSpec(mw, MeasureSpec.EXACTLY), hs);
		mSecondaryMenu.measure(MeasureSpec.makeMeasureSpec(mw, MeasureSpec.EXACTLY), hs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t, mw = menuWidth();
		mMenu.layout(0, 0, mw, h);
		mSecondaryMenu.layout(w - mw, 0, w, h);
		mContent.layout(0, 0, w, h);
		if (!mSliding) {
			settle();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float tx = mContent.getTranslationX();
		if (tx < 0 && mSecondaryShadow != null && mShadowWidth > 0) {
			// the shadow falls from the content's right edge onto the secondary menu
			int edge = (int) (getWidth() + tx);
			mSecondaryShadow.setBounds(edge, 0, edge + mShadowWidth, getHeight());
			mSecondaryShadow.draw(canvas);
		}
	}

	private boolean onContent(MotionEvent ev) {
		float tx = mContent.getTranslationX();
		return ev.getX() >= tx && ev.getX() <= getWidth() + tx;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mShowing != SHOWING_CONTENT && onContent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mShowing == SHOWING_CONTENT) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && onContent(ev)) {
			showContent();
		}
		return true;
	}
}

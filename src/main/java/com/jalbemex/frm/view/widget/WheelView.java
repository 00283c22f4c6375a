/*
 * A custom View draws adapter items as a vertical wheel with the current item centered. The scroll
 * state is currentItem plus scrollingOffset, a pixel shift within one row. doScroll adds a delta,
 * moves currentItem by whole rows and notifies listeners. Drags call doScroll directly through the
 * GestureDetector. Flings and snapping run through the Scroller, which computeScroll drains each
 * frame and then calls justify until the offset is zero. Cyclic mode wraps indexes by the item
 * count; otherwise the wheel stops at the first and last items.
 */
package com.jalbemex.frm.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.jalbemex.frm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列adapter的各项，中间一项为当前项。
 * 手指拖动、快速滑动（fling）都可滚动，停下后对齐到最近的一项；
 * 当前项改变时通知OnWheelChangedListener。
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int SCROLL_DURATION = 400;
	/** 文字大小(sp) */
	private static final int TEXT_SIZE = 18;
	private static final int CURRENT_TEXT_COLOR = 0xFF111111;
	private static final int ITEM_TEXT_COLOR = 0xFF888888;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean isCyclic = false;

	private final Paint itemPaint;
	private final Paint currentPaint;
	/**
	 * Row height is 2.2 times the text size in pixels. Example: 18sp at density 2 gives 36px text
	 * and a 79px row.
	 */
	private final int itemHeight;
	private final Drawable background;
	private final Drawable centerDrawable;

	/** 当前项离中线的偏移(px)，正值为向下 */
	private int scrollingOffset;
	/**
	 * Set by a drag or fling and cleared only when justify finds the offset at zero. onDown uses
	 * it to stop a running scroll.
	 */
	private boolean isScrollingPerformed;
	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	/**
	 * The Scroller Y from the last frame, so doScroll gets only the change. It is reset to 0
	 * before each Scroller run, because every run starts at 0.
	 */
	private int lastScrollY;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE,
				getResources().getDisplayMetrics());
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(ITEM_TEXT_COLOR);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		// A copy of itemPaint, so only the color and bold typeface differ.
		currentPaint = new Paint(itemPaint);
		currentPaint.setColor(CURRENT_TEXT_COLOR);
		currentPaint.setTypeface(Typeface.DEFAULT_BOLD);
		itemHeight = (int) (textSize * 2.2f);
		background = getResources().getDrawable(R.drawable.wheel_bg);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);

		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context, new DecelerateInterpolator());
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// The offset is reset so the new items draw aligned; currentItem is kept.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/** 同时显示的项数 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	/** 是否首尾相接循环滚动 */
	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	// ------------------------------------------------------------ 尺寸与绘制

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		for (int i = 0; i < itemsCount(); i++) {
			String text = adapter.getItem(i);
			if (text != null) {
				width = Math.max(width, (int) currentPaint.measureText(text));
			}
		}
		// One extra row height is added as side space around the widest text.
		width += getPaddingLeft() + getPaddingRight() + itemHeight;
		// The height fits exactly visibleItems rows.
		int height = visibleItems * itemHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		background.setBounds(0, 0, w, h);
		background.draw(canvas);

		int count = itemsCount();
		if (count > 0) {
			int centerY = h / 2;
			// Ascent is negative, so this is the distance from the baseline to the text's middle.
			// Subtracting it centers each text on its row.
			float textOffset = (currentPaint.descent() + currentPaint.ascent()) / 2;
			// One extra row on each side lets partly scrolled rows at the edges be drawn. With 5
			// visible rows, i runs from -3 to 3.
			int half = visibleItems / 2 + 1;
			canvas.save();
			canvas.clipRect(0, 0, w, h);
			for (int i = -half; i <= half; i++) {
				int index = currentItem + i;
				if (isCyclic) {
					// The double modulo keeps negative indexes in range: -1 with 10 items gives 9.
					index = ((index % count) + count) % count;
				} else if (index < 0 || index >= count) {
					continue;
				}
				String text = adapter.getItem(index);
				if (text == null) {
					continue;
				}
				float y = centerY + i * itemHeight + scrollingOffset - textOffset;
				canvas.drawText(text, w / 2f, y, i == 0 ? currentPaint : itemPaint);
			}
			canvas.restore();
		}

		// 中间的选中框
		int top = h / 2 - itemHeight / 2;
		centerDrawable.setBounds(0, top, w, top + itemHeight);
		centerDrawable.draw(canvas);
	}

	// ------------------------------------------------------------ 滚动

	/** 按delta(px)滚动：偏移每满一项高度，当前项就前移或后移一项 */
	private void doScroll(int delta) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Integer division truncates toward zero, so only whole rows count. With a row of 80 and
		// an offset of 170, steps is 2, the item moves back 2, and 10 px remain. A positive
		// offset, dragging down, moves to earlier items.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (isCyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// Clamped at the first item, steps becomes the rows actually moved. Example:
			// currentItem 1 with 3 steps gives pos 0 and steps 1, and the check below zeroes the
			// extra offset.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			// Here steps is negative and equals the rows left before the last item.
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		// The offset is saved before listeners run, so the subtraction below uses it even if a
		// listener resets scrollingOffset, for example through setAdapter.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			int old = currentItem;
			currentItem = pos;
			notifyChangingListeners(old, currentItem);
		}
		scrollingOffset = offset - steps * itemHeight;
		// 不循环时，首项之上、末项之下不留空
		if (!isCyclic && ((currentItem == 0 && scrollingOffset > 0)
				|| (currentItem == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
			// Stopping the Scroller ends a fling at the edge. computeScroll then sees it finished
			// and calls justify, which ends scrolling because the offset is zero.
			scroller.forceFinished(true);
		}
		invalidate();
	}

	/** 停下后对齐到最近的一项；已对齐则结束滚动 */
	private void justify() {
		if (Math.abs(scrollingOffset) > 0) {
			// Past half a row it snaps on to the next item, otherwise it goes back. With a row of
			// 80: offset 50 gives 30, offset -50 gives -30, and offset 30 gives -30.
			int dist = Math.abs(scrollingOffset) > itemHeight / 2
					? (scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset)
					: -scrollingOffset;
			lastScrollY = 0;
			// The run starts at 0, which is why lastScrollY is reset first.
			scroller.startScroll(0, 0, 0, dist, SCROLL_DURATION);
			invalidate();
		} else {
			isScrollingPerformed = false;
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// When the run finishes, justify either starts another snap or ends scrolling once the
			// offset is 0.
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				justify();
			} else {
				// postInvalidate schedules the next frame, which calls computeScroll again.
				postInvalidate();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			// Without an adapter every touch is consumed but nothing scrolls.
			return true;
		}
		// An ACTION_UP that the detector did not handle as a fling, with no Scroller run active,
		// snaps to the nearest item.
		if (!gestureDetector.onTouchEvent(event)
				&& event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			if (isScrollingPerformed) {
				// A touch during a fling or snap stops it so the finger takes over.
				scroller.forceFinished(true);
				return true;
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			isScrollingPerformed = true;
			// distanceY is the previous Y minus the current Y. Negating it makes a downward drag
			// positive, which moves to earlier items.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			// The bounds are huge so only friction stops the fling. computeScroll turns its
			// positions into doScroll deltas.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2,
					Integer.MAX_VALUE / 2);
			isScrollingPerformed = true;
			invalidate();
			return true;
		}
	};
}

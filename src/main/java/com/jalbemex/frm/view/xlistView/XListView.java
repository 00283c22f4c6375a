/*
 * Extends ListView with a pull-down header that starts a refresh and a pull-up footer that starts
 * a load-more. onTouchEvent turns finger movement into header height when the list is at its top,
 * and into footer bottom margin when it is at its bottom; both are divided by OFFSET_RADIO. On
 * release it decides whether to start the action, then hands the collapse to a Scroller.
 * computeScroll applies the Scroller's steps each frame, and mScrollBack tells it which part is
 * animating. mPullRefreshing and mPullLoading hold the busy states until stopRefresh or
 * stopLoadMore clears them.
 */
package com.jalbemex.frm.view.xlistView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.jalbemex.frm.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 头部（xlistview_header）是列表的第0行，且只有这一行头部，所以数据第i项在列表的第i+1行；
 * 尾部（xlistview_footer）在setAdapter时加在最后。头、尾都不可点选，不会触发onItemClick。
 */
public class XListView extends ListView {

	/** 下拉刷新、加载更多的回调 */
	public interface IXListViewListener {
		/**
		 * Called once when a release beyond the header's full height starts a refresh; the header
		 * then rests at its content height, showing progress, until stopRefresh.
		 */
		void onRefresh();

		/**
		 * Called from startLoadMore, either by releasing a footer pulled past PULL_LOAD_MORE_DELTA
		 * or by tapping the footer; it is not called again until stopLoadMore clears mPullLoading.
		 */
		void onLoadMore();
	}

	/**
	 * States shared by header and footer: NORMAL means a release collapses, READY means a release
	 * starts the action, and LOADING means the action is running.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/**
	 * Values of mScrollBack that tell computeScroll whether the Scroller's y is the header height
	 * or the footer bottom margin.
	 */
	private static final int SCROLL_HEADER = 0;
	private static final int SCROLL_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	/** 手指移动距离与头、尾拉出距离之比 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 尾部上拉超过这个距离(dp)松手就加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private IXListViewListener mListener;
	private Scroller mScroller;
	private int mScrollBack;
	/**
	 * Last raw Y of the pointer; -1 means unknown, so the next event seeds it before a delta is
	 * taken, and every release resets it.
	 */
	private float mLastY = -1;

	// 头部
	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Full content height read from the layout; pulling beyond it makes the header READY, and
	 * during a refresh the header rests at this height.
	 */
	private int mHeaderContentHeight;
	private int mHeaderState = STATE_NORMAL;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 尾部
	private LinearLayout mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	/**
	 * Off until setPullLoadEnable(true), so the footer stays collapsed and movement at the bottom
	 * does nothing.
	 */
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	/**
	 * Guards setAdapter so the footer row is added only once, even when adapters are swapped.
	 */
	private boolean mFooterAdded = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());

		mHeaderView = (LinearLayout) View.inflate(context, R.layout.xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// 头部内容的高度在布局里写定；头部内容从0高开始，随下拉变高（列表的行高0会被当作自适应）
		mHeaderContentHeight = mHeaderContent.getLayoutParams().height;
		// Must come after mHeaderContentHeight is read, because it overwrites the same layout
		// params; the header starts fully collapsed.
		setVisibleHeaderHeight(0);
		// Added with null data and not selectable, so it takes position 0 and is counted by
		// getCount.
		addHeaderView(mHeaderView, null, false);

		mFooterView = (LinearLayout) View.inflate(context, R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer content starts with zero height and GONE, which matches mEnablePullLoad being
		// false.
		setFooterShown(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 尾部只加一次，且在头部之后
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/** 打开或关闭下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE only hides the drawing; the height set by the pull logic still applies.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/** 打开或关闭加载更多：关闭时尾部隐藏 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			// Drops a load in progress so a later enable can start a new one; the listener is not
			// told.
			mPullLoading = false;
			setFooterShown(false);
			mFooterView.setOnClickListener(null);
		} else {
			setFooterShown(true);
			// Resets the hint, since the footer may have been left in the READY or LOADING state.
			setFooterState(STATE_NORMAL);
			// 点尾部也加载更多
			mFooterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/** 结束刷新，收起头部 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// With mPullRefreshing now false, resetHeaderHeight animates the header to 0 instead
			// of holding it at content height.
			resetHeaderHeight();
		}
	}

	/** 结束加载更多 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/** 头部显示的上次刷新时间 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	// ------------------------------------------------------------ 头部

	private int getVisibleHeaderHeight() {
		// This is the height last written by setVisibleHeaderHeight, not a measured height.
		return mHeaderContent.getLayoutParams().height;
	}

	private void setVisibleHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Clamped so that pushing up while the header is open shrinks it but never below 0.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		// Skips the view updates when nothing changed, because updateHeaderHeight calls this on
		// every move.
		if (state == mHeaderState) {
			return;
		}
		if (state == STATE_LOADING) {
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.INVISIBLE);
			// 箭头：松开可刷新时朝上，否则朝下
			mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
			mHeaderHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
		mHeaderState = state;
	}

	private void updateHeaderHeight(float delta) {
		// Example: a header at 60 px with a delta of 9 becomes 69 px.
		setVisibleHeaderHeight((int) delta + getVisibleHeaderHeight());
		// While a refresh runs, the header keeps showing LOADING as it is dragged.
		if (mEnablePullRefresh && !mPullRefreshing) {
			setHeaderState(getVisibleHeaderHeight() > mHeaderContentHeight ? STATE_READY
					: STATE_NORMAL);
		}
		// Keeps the header row at the top so the growing header stays in view instead of the list
		// scrolling.
		setSelection(0);
	}

	/** 收回头部：刷新中停在头部内容的高度，否则收到0 */
	private void resetHeaderHeight() {
		int height = getVisibleHeaderHeight();
		// There is nothing to animate; only the arrow and hint are restored, and not while a
		// refresh is showing.
		if (height == 0) {
			if (!mPullRefreshing) {
				setHeaderState(STATE_NORMAL);
			}
			return;
		}
		// A refreshing header at or below its content height is left in place rather than pulled
		// back open.
		if (mPullRefreshing && height <= mHeaderContentHeight) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderContentHeight : 0;
		mScrollBack = SCROLL_HEADER;
		// Animates y from the current height by the difference. Example: while refreshing, with
		// height 180 and content 120, it scrolls from 180 by -60.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// The redraw leads to computeScroll, which applies the Scroller's steps.
		invalidate();
	}

	private void startRefresh() {
		// Set first so later drags and resets treat the header as busy.
		mPullRefreshing = true;
		setHeaderState(STATE_LOADING);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	// ------------------------------------------------------------ 尾部

	private void setFooterShown(boolean shown) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		// WRAP_CONTENT gives the footer its natural layout height; 0 together with GONE takes it
		// out of view.
		lp.height = shown ? LinearLayout.LayoutParams.WRAP_CONTENT : 0;
		mFooterContent.setLayoutParams(lp);
		mFooterContent.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	private void setFooterState(int state) {
		if (state == STATE_LOADING) {
			mFooterHint.setVisibility(View.INVISIBLE);
			mFooterProgress.setVisibility(View.VISIBLE);
		} else {
			mFooterProgress.setVisibility(View.INVISIBLE);
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	/**
	 * Pulling the footer up grows this bottom margin, which adds space at the list's end.
	 */
	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(0, margin);
		mFooterContent.setLayoutParams(lp);
	}

	private int pullLoadDelta() {
		// Converts the dp threshold to pixels; for example, 50 dp at density 2.0 is 100 px.
		return (int) (PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density);
	}

	private void updateFooterHeight(float delta) {
		// The READY test uses the unclamped sum; a negative sum only arises while shrinking and
		// reads as NORMAL.
		int margin = getFooterBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			setFooterState(margin > pullLoadDelta() ? STATE_READY : STATE_NORMAL);
		}
		setFooterBottomMargin(margin);
	}

	private void resetFooterHeight() {
		int bottomMargin = getFooterBottomMargin();
		// Animates only when there is a margin; it always ends at 0, because unlike the header the
		// footer has no resting height.
		if (bottomMargin > 0) {
			mScrollBack = SCROLL_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// Ignores a release or tap while a load runs or once loading is disabled.
		if (mPullLoading || !mEnablePullLoad) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	// ------------------------------------------------------------ 触摸

	private boolean atTop() {
		// True while the header row, at position 0, is at least partly visible.
		return getFirstVisiblePosition() == 0;
	}

	private boolean atBottom() {
		// getCount includes the header and footer rows, so this is true when the footer row is the
		// last visible one; with no adapter it is false.
		return getAdapter() != null && getLastVisiblePosition() == getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds mLastY when no down event set it, so the first move gives a zero delta.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive deltaY means the finger moved down.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Drives the header when pulling down at the top, or when moving either way while it
			// is open so it can be pushed back.
			if (mEnablePullRefresh && atTop()
					&& (getVisibleHeaderHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：拉出头部
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && atBottom()
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// 在底部上拉：拉出尾部
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Every other action, such as up or cancel, counts as a release.
			mLastY = -1;
			if (atTop()) {
				// A release beyond the content height starts a refresh, and resetHeaderHeight then
				// settles the header at content height instead of 0.
				if (mEnablePullRefresh && !mPullRefreshing
						&& getVisibleHeaderHeight() > mHeaderContentHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (atBottom()) {
				// Tests only the margin, not the READY state; startLoadMore still rejects a load
				// that is already running.
				if (mEnablePullLoad && getFooterBottomMargin() > pullLoadDelta()) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// Always passes the event on, so normal list scrolling and clicks still happen.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// True while a collapse started by resetHeaderHeight or resetFooterHeight has steps left.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLL_HEADER) {
				setVisibleHeaderHeight(mScroller.getCurrY());
				// The arrow and hint return to normal only once the collapse finishes, and not
				// during a refresh.
				if (mScroller.isFinished() && !mPullRefreshing) {
					setHeaderState(STATE_NORMAL);
				}
			} else {
				setFooterBottomMargin(mScroller.getCurrY());
			}
			// Asks for another frame so computeScroll runs again until the Scroller finishes.
			postInvalidate();
		}
		super.computeScroll();
	}
}

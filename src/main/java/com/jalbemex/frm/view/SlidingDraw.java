/*
 * A panel that slides vertically inside a RelativeLayout by changing its bottom margin between 0
 * (fully shown) and -MAX_HEIGHT (pushed down). Touches go to a GestureDetector: onScroll moves the
 * margin directly, and a tap toggles between the two ends. After a drag, release snaps to the
 * nearer end through AsynMove, which steps the margin on the UI thread. An optional ImageView gets
 * a drawable matching the snap direction.
 */
package com.jalbemex.frm.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalbemex.frm.R;
import com.jalbemex.frm.utils.LogTools;

/**
 * 滑动View模块
 * 
 *
 */
public class SlidingDraw extends LinearLayout implements GestureDetector.OnGestureListener{
	
	/**
	 * Slide distance in pixels; both constructors replace this value.
	 */
	private int MAX_HEIGHT = 160;
	/**
	 * 监听Drawer状态切换
	 */
	private ImageView imgView;
	
	GestureDetector mGesture = null;
	
	public SlidingDraw(Context context,AttributeSet attrs){
		super(context,attrs);
		MAX_HEIGHT = dip2px(context, 100);
		init(context,attrs);
    }

	public SlidingDraw(Context context) {
		super(context);
		MAX_HEIGHT = dip2px(context, 100);
		init();
	}

	/**
	 * 
	 * @param imgView
	 */
	public void setImgView(ImageView imgView){
		this.imgView = imgView;
	}
	
	/** 
	 *  初始化
	 */
	public void init(){
		mGesture = new GestureDetector(this);
		mGesture.setIsLongpressEnabled(false);
		setBackgroundResource(R.drawable.ic_launcher);
		setBackgroundColor(Color.parseColor("#FFFFFF"));

	}
	
	public void init(Context context , AttributeSet attrs){
		TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.slidingAttrs);
		// Reads attribute indices 0 and 1 in dp (defaults 80 and 0); e.g. 80 and 0 at density 2
		// give MAX_HEIGHT 160.
		int maxHeight = tArray.getInt(0, 80);
		int minHeight = tArray.getInt(1, 0);
		MAX_HEIGHT = dip2px(context, maxHeight) - dip2px(context, minHeight);
		mGesture = new GestureDetector(this);
		mGesture.setIsLongpressEnabled(false);
		setBackgroundResource(R.drawable.ic_launcher);
		setBackgroundColor(Color.parseColor("#FFFFFF"));
		
	}
	
	@Override
	@SuppressLint("NewApi")
	public boolean onTouchEvent(MotionEvent event) {
		if (MotionEvent.ACTION_UP == event.getAction() && isScrolling) {
			// The parent must be a RelativeLayout, or this cast throws ClassCastException.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this
					.getLayoutParams();
			// Past halfway it snaps down; e.g. MAX_HEIGHT 160 and margin -90 goes to -160.
			if (params.bottomMargin < -MAX_HEIGHT / 2) {
				if(imgView != null)
					imgView.setImageResource(R.drawable.img_out_down);
				new AsynMove().execute( -20);
				if(imgView != null)
					LogTools.warnLog(imgView.getClass() + "");
			} else {
				if(imgView != null)
					imgView.setImageResource(R.drawable.img_out_up);
				new AsynMove().execute(20);
			}
		}

		// Every event still reaches the detector, so onDown can reset isScrolling for the next
		// gesture.
		return mGesture.onTouchEvent(event);
	}
	
	private boolean isScrolling = false;
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true makes the detector deliver the rest of the gesture.
		isScrolling = false;
		return true;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();

		// When fully shown, a tap slides it down; otherwise it slides it back up.
		if (params.bottomMargin >= 0) {
			new AsynMove().execute( -20);
		} else {
			new AsynMove().execute(20);
		}

		return true;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		isScrolling = true;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
		// distanceY is positive when the finger moves up, which raises the margin; the compound
		// assignment truncates the float.
		params.bottomMargin += distanceY;

		// Clamping at either end clears isScrolling, so lifting there starts no snap animation.
		if (params.bottomMargin >= 0) {
			isScrolling = false;
			params.bottomMargin = 0;
		} else if (params.bottomMargin <= -MAX_HEIGHT) {
			isScrolling = false;
			params.bottomMargin = -MAX_HEIGHT;
		}
		this.setLayoutParams(params);

		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		return false;
	}

	
	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px
	 */
	private int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 线程处理滑动界面
	 * 
	 */
	class AsynMove extends AsyncTask<Integer, Integer, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			int times;

			// The step count is the ceiling of MAX_HEIGHT over the step size: 160/20 gives 8, and
			// 150/20 also gives 8. Each step sleeps the step size in milliseconds.
			int divi = Math.abs(params[0]);
			if (MAX_HEIGHT % divi == 0) {
				times = MAX_HEIGHT / Math.abs(params[0]);
			} else {
				times = MAX_HEIGHT / divi + 1;
			}

			for (int i = 0; i < times; i++) {
				publishProgress(params[0]);

				try {
					Thread.sleep(divi);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();

			// Each step is clamped, so the final partial step lands exactly on -MAX_HEIGHT or 0.
			if (values[0] < 0) {
				params.bottomMargin = Math.max(params.bottomMargin + values[0],
						-MAX_HEIGHT);
			} else {
				params.bottomMargin = Math.min(params.bottomMargin + values[0],
						0);
			}
			
			setLayoutParams(params);
			super.onProgressUpdate(values);
		}
	}

}

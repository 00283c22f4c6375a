/*
 * An ImageView that places itself by its centre point and can move itself from one point to
 * another, either at once or with a one-second slide. locationImgMove drives this: the first call
 * only places the view, and each later call moves it from the last target to the new one. The
 * slide runs as a translation animation. When it ends, the view's real layout is shifted by the
 * same amount, so the image stays where the animation left it.
 */
package com.jalbemex.frm.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class Img extends ImageView {
	/**
	 * The last placed point and the newest target, each as {x, y}. They are null until the first
	 * locationImgMove call.
	 */
	public int[] from,to;
	Img view;

	public Img(Context context, float x, float y) {
		 super(context);
	}

	public Img(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Img(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("deprecation")
	public Img(Context context, ViewGroup layout, int res) {
		super(context);
		setImageResource(res);
		ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(this, imageParams);
	}
	
	public Img(Context context) {
		super(context);
	}

	public void slideview(int fromX, int fromY, int toX, int toY) {
// 		目的：使得设置动画前后位置不变化
//		1、获取当前view的中点位置
		int curx=this.getLeft()+this.getWidth()/2;
		int cury=this.getTop()+this.getHeight()/2;
		
		TranslateAnimation animation = new TranslateAnimation(fromX-curx, toX-curx, fromY-cury, toY-cury); 
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(1000);
		animation.setStartOffset(0);
		final int tox =toX-curx;
		final int toy =toY-cury;

		final Img img=this;
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@SuppressLint("NewApi")
			@Override
			public void onAnimationEnd(Animation animation) {
			  // Moves the real layout by the same delta the animation ended at. In the example
			  // above, left becomes 200 and the centre 220. The animation is cleared first so its
			  // offset is not applied on top of the new frame.
			  int left =img.getLeft()+tox;
			  int top =img.getTop()+toy;
			  int width=img.getWidth();
			  int height=img.getHeight();
			  img.clearAnimation();
			  img.layout(left, top, left + width, top + height);
			}
		});
		startAnimation(animation);
	}

	public void setImgLocation(int x, int y) {
		// Centres the frame on (x, y) with the current size. Integer halves drop a pixel for odd
		// sizes: a width of 41 becomes a frame 40 wide.
		int w=this.getWidth();int h=this.getHeight();
		int iw=w/2;int ih=h/2;
		setFrame(x-iw,y-ih,x+iw,y+ih);
	}
	
	public void setImgRotate(float angle){
		// Requires the current drawable to be a BitmapDrawable. Each call rotates the bitmap being
		// shown, so repeated calls add their angles together.
		BitmapDrawable drawable = (BitmapDrawable)this.getDrawable();
		Bitmap bitmap = drawable.getBitmap();
		setImageBitmap(bitmap);
		Matrix matrix = new Matrix();
		matrix.setRotate(angle);
		int w=bitmap.getWidth();int h=bitmap.getHeight();
		Bitmap bitmap2 = Bitmap.createBitmap(bitmap,0, 0, w, h, matrix, true);
		setImageBitmap(bitmap2);
	}

//参数表明移动时是否使用滑动动画
	public int count=0;
	public void locationImgMove(int x, int y, boolean locationRepaint) {
		count++;
		if (from==null){
			from=new int[]{x,y};
			setImgLocation(this.from[0],this.from[1]);
		}else{
			to=new int[]{x,y};
			if(locationRepaint){
				slideview(this.from[0],this.from[1],this.to[0],this.to[1]);
			}else{
				setImgLocation(this.to[0],this.to[1]);
			}
			// The target becomes the new start, so the next move begins where this one ends.
			this.from[0]=this.to[0];this.from[1]=this.to[1];
		}
	}
	
	public void setLoateImage(int res){
		setImageResource(res);

	}
	
	public void setVisiable(int m){
	}


}

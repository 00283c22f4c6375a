/*
 * Draws a label in place on the given bitmap: a translucent white rounded fill, a gray outline, an
 * optional square icon at the left, and the text. The bitmap must be mutable so a Canvas can draw
 * on it.
 */
package com.jalbemex.frm.map.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class RoundRectLabelBuilder
{
	private RectF mRect	 = new RectF();
	private Paint mStrokePaint = new Paint();//  描边画笔
	private Paint mFillPaint   = new Paint();//  填充画笔
	/**
	 * Used only for the corner radius: integer 10/2 = 5.
	 */
	private int   mTextSize    = 10;
	/**
	 * Replaced with a fresh Paint whenever an icon is drawn, so text then uses default paint
	 * settings.
	 */
	private Paint mPaint = new Paint();
	
	public RoundRectLabelBuilder()
	{
		mStrokePaint.setColor(Color.argb(128, 198, 198, 198));//描边颜色
		mStrokePaint.setAntiAlias(true);
		mStrokePaint.setStrokeWidth(2);
		mStrokePaint.setStyle(Paint.Style.STROKE);

		mFillPaint.setColor(Color.WHITE);//填充颜色  
		mFillPaint.setAlpha(128);
	}
	public void draw(Bitmap bmp, Bitmap icon, String text) //背景图（原图），图标，文字 
	{
		if(bmp == null) return;

		int width  = bmp.getWidth();
		int height = bmp.getHeight();

		Canvas c    = new Canvas(bmp);//背景图
		mRect.set(0, 0, width, height);
		mFillPaint.setColor(Color.WHITE);//背景填充颜色
		mFillPaint.setAlpha(168);

		c.drawRoundRect(mRect, mTextSize/2, mTextSize/2, mFillPaint);//                 圆角背景

		Path path = new Path();
		path.addRoundRect(mRect, mTextSize/2, mTextSize/2, Path.Direction.CW);
		path.close();
		c.drawPath(path, mStrokePaint);                //               背景轮廓
		int padding = 5;                          //图标与文字的间距     
		float tX 	= 0;
		// The icon is a square of side height-10 placed 5px in from the top-left. For height 40 it
		// occupies (5,5)-(35,35), and the text starts at x=40.
		int icon_width = (int) (mRect.height() - 10);	
		tX = padding + icon_width + padding;

		if(icon!=null){
			Rect icon_rect = new Rect();
			icon_rect.left = padding;
			icon_rect.top = padding;
			icon_rect.right = icon_rect.left + icon_width;
			icon_rect.bottom = icon_rect.top + icon_width;

			Rect icon_orgignal = new Rect();
			icon_orgignal.left = 0;
			icon_orgignal.top = 0;
			// The whole icon is the source, scaled into the square.
			icon_orgignal.right = icon.getWidth();
			icon_orgignal.bottom = icon.getHeight();

			mPaint = new Paint();
			c.drawBitmap(icon, icon_orgignal, icon_rect, mPaint);          //              绘制图标
			mPaint.setTextAlign(Paint.Align.LEFT);//             文字区域
		}else{
			mPaint.setTextAlign(Paint.Align.CENTER);
			// Without an icon, the text is centered horizontally on the label.
			tX = mRect.width()/2;
		}

		Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
		// Centers the text's font box vertically. For height 40, top -10 and bottom 3: (40-3-10)/2
		// = 13, plus 10 gives baseline 23.
		int baseline = (height - fm.bottom + fm.top)/2 - fm.top;
		c.drawText(text, tX, baseline, mPaint);    //                                 文字区域
	}
}

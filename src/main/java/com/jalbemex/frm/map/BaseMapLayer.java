package com.jalbemex.frm.map;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Base for layers drawn on a MapView. Layers start visible.
 */
public abstract class BaseMapLayer
{
	
	//是否可见
	private boolean isVisible = true;
	

	/**
	 * 绘制函数，各Layer自己重写
	 * 
	 * @param c
	 */
	public abstract void onDraw(Canvas c);

	/**
	 * 点击事件的响应函数，各Layer自己重写
	 * 
	 * @param e
	 * @return
	 */
	public abstract boolean onTap(MotionEvent e);
	
	/**
	 * 触屏事件的响应函数，各Layer可重写
	 * 
	 * @param e
	 * @return
	 */
	public boolean onTouchEvent(MotionEvent e){
		// Returning false leaves the event unconsumed; layers that handle touches override this.
		return false;
	}

	/**
	 * 初始化及绑定
	 * 
	 * @param mapView
	 */
	public abstract void initLayer(MapView mapView);

	
	/**
	 * 清理数据的函数，各Layer自己重写
	 */
	public abstract void clearLayer();
	
	/**
	 * 销毁图层的函数，各Layer自己重写
	 */
	public abstract void destroyLayer();
	

	/**
	 * 判断是否有数据，各Layer自己重写
	 * 
	 * @return
	 */
	public abstract boolean hasData();


	public void setVisible(boolean isVisible)
	{
		this.isVisible = isVisible;
	}


	public boolean isVisible()
	{
		return isVisible;
	}

}

/*
 * Map layer that draws uneaten beans for the current building and floor in indoor mode, mapType 2.
 * It also marks beans eaten when a route segment passes close to them. beanInLineRange flips each
 * hit bean's eaten state and notifies OnBeanEaten, after which onDraw no longer draws that bean.
 * The bean list comes from setBeanLists and is held by reference, not copied.
 */
package com.jalbemex.frm.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.jalbemex.frm.map.data.Bean;
import com.jalbemex.frm.map.data.Location;
import com.jalbemex.frm.map.data.Point;
import com.jalbemex.frm.map.utils.MapUtils;
import com.jalbemex.frm.map.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class BeanMapLayer extends BaseMapLayer
{
	// 视图对象
	private MapView mapview;
	// 视图大小图片
	private Bitmap mPinBig, mPinSmall;
	// 视图大小尺寸
	private float smallSize = 30;// 小尺寸
	private float bigSize = 50;// 大尺寸
	/**
	 * Hit distance in the same map units as bean x and y. It both pads the bounding box and sets
	 * the distance-to-line threshold in beanInLineRange.
	 */
	private float range = 5;// 判定范围

	// 豆子列表
	private ArrayList<Bean> beanLists;

	// 豆子被吃监听
	private OnBeanEaten mOnBeanEaten;

	/**
	 * bean被吃监听
	 */
	public interface OnBeanEaten
	{
		public void onBeanEaten(Bean bean);
	}

	public BeanMapLayer(MapView mapView)
	{
		// initLayer decodes both bean bitmaps through the view's context, so the MapView must be
		// usable when the layer is built.
		initLayer(mapView);
	}

	public float getRange()
	{
		return range;
	}

	public void setRange(float range)
	{
		this.range = range;
	}

	@Override
	public void initLayer(MapView mapView)
	{
		this.mapview = mapView;
		mPinBig = MapUtils.decodeBitmap(
			mapview.getContext(),
				ResourceUtil.getDrawableId(mapview.getContext(), "bigbean"));
		mPinSmall = MapUtils.decodeBitmap(
			mapview.getContext(),
				ResourceUtil.getDrawableId(mapview.getContext(), "smallbean"));
	}

	@Override
	public boolean onTap(MotionEvent e)
	{
		return false;
	}

	@Override
	public void destroyLayer()
	{
		
	}

	@Override
	public void clearLayer()
	{
		
	}

	@Override
	public boolean hasData()
	{
		return false;
	}

	@Override
	public void onDraw(Canvas c)
	{
		// 非内景和缺少bean数据则不进行绘制
		if (mapview.mapType != 2 || beanLists == null)
			return;
		for (int i = 0; i < beanLists.size(); i++)
		{
			Bean bean = beanLists.get(i);
			// buildid and floor
			if (bean.getBuildId().equals(mapview.getBuildId())
					&& bean.getFloorId().equals(mapview.getFloor())
					&& !bean.isEaten())
			{
				Point mPoint = mapview.fromLocation(bean.getX(), bean.getY());
				// Beans whose screen point falls outside the view are skipped. One exactly on the
				// edge is still drawn, partly clipped.
				if (mPoint.getX() < 0 || mPoint.getX() > mapview.getWidth()
						|| mPoint.getY() < 0
						|| mPoint.getY() > mapview.getHeight())
				{
					continue;
				}
				Rect pinRect = new Rect();
				// 计算位置
				calculatePinRect(mPoint, pinRect, bean.isBig());
				if (bean.isBig())
				{
					c.drawBitmap(mPinBig, null, pinRect, null);
				} else
				{
					c.drawBitmap(mPinSmall, null, pinRect, null);
				}
			}
		}
	}

	private void calculatePinRect(Point p, Rect pinRect, boolean isBig)
	{
		float width;
		if (isBig)
			width = bigSize;
		else
			width = smallSize;
		// Square of side width centred on the point: a big bean at (100,80) gives left 75, top 55,
		// right 125, bottom 105.
		pinRect.left = (int) (p.getX() - width / 2);
		pinRect.top = (int) (p.getY() - width / 2);
		pinRect.right = (int) (p.getX() + width / 2);
		pinRect.bottom = (int) (p.getY() + width / 2);
	}

	// getter and setter
	public ArrayList<Bean> getBeanLists()
	{
		return beanLists;
	}

	public void setBeanLists(ArrayList<Bean> beanLists)
	{
		this.beanLists = beanLists;
	}

	/**
	 * Uses the start location's floor; the end's floor is not read.
	 */
	public void beanInLineRange(Location start, Location end, List<Bean> beans)
	{
		beanInLineRange(start.getFloor(), start.getX(), start.getY(), end.getX(),
				end.getY(), beans);
	}

	/**
	 * 计算路线范围内的bean
	 * 
	 * @param floor
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param beans
	 */
	public void beanInLineRange(String floor, float x1, float y1, float x2,
			float y2, List<Bean> beans)
	{
		// A zero-length segment is skipped. Otherwise A, B, C and D would all be 0, and every bean
		// in the box would pass distline <= 0.
		if (x1 == x2 && y1 == y2)
		{
			return;
		}
		float xmin, ymin, xmax, ymax;
		if (x1 < x2)
		{
			xmin = x1;
			xmax = x2;
		} else
		{
			xmin = x2;
			xmax = x1;
		}
		if (y1 < y2)
		{
			ymin = y1;
			ymax = y2;
		} else
		{
			ymin = y2;
			ymax = y1;
		}
		// 方形
		xmin = xmin - range;
		// The box is the segment's bounding rectangle grown by range on each side. It cheaply
		// rejects beans before the line-distance test.
		ymin = ymin - range;
		xmax = xmax + range;
		ymax = ymax + range;

		// 直线参数
		float A = y2 - y1;
		float B = x1 - x2;
		float C = x2 * y1 - x1 * y2;
		// A, B and C describe the line through both endpoints as A*x + B*y + C = 0, and |A*x + B*y
		// + C| / D is a point's perpendicular distance to it. Comparing with F = D*range avoids
		// the division. For example, from (0,0) to (10,0) with range 5: A=0, B=-10, C=0, D=10,
		// F=50. A bean at (4,3) gives |-30| = 30, which is at most 50, so it is eaten.
		float D = (float) Math.sqrt((A * A + B * B));
		float F = D * range;
		for (int i = 0; i < beans.size(); i++)
		{
			// Only the floor is compared here, not the building.
			if (beans.get(i).getFloorId().equals(floor))
			{
				float x = beans.get(i).getX();
				float y = beans.get(i).getY();
				if (x >= xmin && x <= xmax && y >= ymin && y <= ymax)
				{
					float distline = Math.abs(A * x + B * y + C);
					// An already eaten bean is not eaten again, so the listener fires at most once
					// per bean.
					if (distline <= F && !beans.get(i).isEaten())
					{
						// 设置吃过
						beans.get(i).eatBean();
						if (mOnBeanEaten != null)
						{
							mOnBeanEaten.onBeanEaten(beans.get(i));
						}
					}
				}
			}
		}
	}

	public void setmOnBeanEaten(OnBeanEaten mOnBeanEaten)
	{
		this.mOnBeanEaten = mOnBeanEaten;
	}
}

/*
 * Map layer that draws a card marker bitmap above each POI in the cards list when the map is not
 * in indoor mode. It also matches tapped shapes against cards by floor and number. In mapType 1 a
 * card sits at its own x and y. In mapType 3 its y is replaced by the floor's height from
 * mapView.floorMap, so a card whose floor has no entry there is skipped. CardSelect notifies
 * OnCardSelectedListener for matching cards.
 */
package com.jalbemex.frm.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.jalbemex.frm.map.data.Location;
import com.jalbemex.frm.map.data.POI;
import com.jalbemex.frm.map.data.Point;
import com.jalbemex.frm.map.utils.DisplayUtil;
import com.jalbemex.frm.map.utils.MapUtils;
import com.jalbemex.frm.vmap.Shape;

import java.util.ArrayList;

public class CardLayer extends BaseMapLayer
{

	//视图对象
	private MapView mapView;

	private Bitmap bitmap;

	//卡片列表
	private ArrayList<POI> cards;

	private OnCardSelectedListener mOnCardSelectedListener;

	/**
	 * 卡片点中监听接口
	 * 
	 */
	public interface OnCardSelectedListener
	{
		public void onCardSelected(POI card);
	}

	public CardLayer(MapView mapView)
	{
		initLayer(mapView);
	}

	@Override
	public void initLayer(MapView mapView)
	{
		this.mapView = mapView;
		bitmap = MapUtils.decodeBitmap(mapView.getContext(), "card_normal");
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
		//内景，缺少展厅卡片数据
		if (mapView.mapType == 2 || cards == null)
			return;
		for (int i = 0; i < cards.size(); i++)
		{
			//卡片对象为空，或者在不同楼层，则不显示
			if (cards.get(i) == null)
				continue;
			// Floor F0 shows the cards of every floor; any other floor shows only its own cards.
			if (!mapView.getFloor().equals("F0"))
			{
				if (!cards.get(i).getFloor().equals(mapView.getFloor()))
				{
					continue;
				}
			}

			// Half the marker's width: 20 dp on each side of the point. The marker is 40 dp tall
			// with its bottom edge on the point, so it stands above the location.
			int width = DisplayUtil.dip2px(mapView.getContext(), 20);

			// 楼层高度不存在时跳过该卡片
			try
			{

				// The card's floor id with dots removed is the floorMap key. A missing key makes
				// floatValue throw, which is caught here to skip the card.
				mapView.floorMap.get(cards.get(i).getFloor().replace(".", "")).floatValue();

			} catch (Exception e)
			{
				e.printStackTrace();
				continue;
			}
			Location location = null;
			if (mapView.mapType == 1)
			{
				location = new Location(cards.get(i).getX(), cards.get(i).getY());
			} else if (mapView.mapType == 3)
			{
				location = new Location(cards.get(i).getX(), mapView.floorMap.get(cards.get(i).getFloor().replace(".", "")));
			}

			Point point = mapView.fromLocation(location);
			Rect rect = new Rect();
			rect.left = (int) (point.getX() - width);
			rect.right = (int) (point.getX() + width);
			rect.top = (int) (point.getY() - width * 2);
			rect.bottom = (int) (point.getY());
			c.drawBitmap(bitmap, null, rect, new Paint());
		}
	}

	//查询是否是卡片
	public boolean isInList(String floorID, Shape mShape)
	{
		if (cards != null)
		{
			for (int i = 0; i < cards.size(); i++)
			{
				if (cards.get(i).getFloor().equals(floorID))
				{
					if (mShape.mId == cards.get(i).getNumber())
					{
						System.out.println("card id "+cards.get(i).getNumber());
						// Returns on the first card with the same floor and number.
						return true;
					}
				}
			}
		}
		return false;
	}

	//getter and setter
	public ArrayList<POI> getCards()
	{
		return cards;
	}

	public void setCards(ArrayList<POI> cards)
	{
		this.cards = cards;
	}

	public void setOnCardSelectedListener(OnCardSelectedListener onCardSelectedListener)
	{
		this.mOnCardSelectedListener = onCardSelectedListener;
	}

	/**
	 * Unlike isInList, this does not stop at the first match: each card matching both floor and
	 * shape id triggers one callback. Nothing happens when cards or the listener is null.
	 */
	public void CardSelect(String floorID, Shape mShape)
	{
		if (cards != null)
			for (int i = 0; i < cards.size(); i++)
			{
				if (cards.get(i).getFloor().equals(floorID))
				{
					if (mShape.mId == cards.get(i).getNumber())
					{
						if (mOnCardSelectedListener != null)
							mOnCardSelectedListener.onCardSelected(cards.get(i));
					}
				}
			}
	}

}

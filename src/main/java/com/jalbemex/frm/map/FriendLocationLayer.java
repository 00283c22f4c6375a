/*
 * Draws friend markers on a map view and turns taps on them into selection changes and callbacks.
 * Only entries whose location matches the building and floor in the map view's config are drawn.
 * Each one gets a pin whose bottom centre sits on its map point. One entry at a time, indexed by
 * mCenter, also gets a popup bubble above its pin showing the name, a menu icon and a navigate
 * icon. onDraw and onTap use the same rectangle helpers, so taps are tested against the same
 * places that were drawn. destroyLayer recycles the bitmaps, so no drawing should follow it.
 */
package com.jalbemex.frm.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.MotionEvent;

import com.jalbemex.frm.map.data.Location;
import com.jalbemex.frm.map.data.Point;
import com.jalbemex.frm.map.utils.Config;
import com.jalbemex.frm.map.utils.MapUtils;
import com.jalbemex.frm.map.utils.ResourceUtil;

import java.util.ArrayList;

/**
 * 好友位置marker 类
 *
 */
public class FriendLocationLayer extends BaseMapLayer {

    /**
     * The list is held by reference, not copied, and mCenter is an index into it, so the selection
     * only stays meaningful while this same list is in place.
     */
    private ArrayList<FriendLocation> mFriendLocations;

    //导航回调接口
    private OnFriendNavigateSelectedListener mOnFriendNavigateSelectedListener;
    //选择人名
    private OnFriendMenuSelectedListener mOnFriendMenuSelectedListener;

    private MapView mMapView;
    //选中的好友
    private int mCenter;

    private Paint mPaint;
    private Paint mDividerPaint;

    //图钉
    private Bitmap mPin;

    /**
     * Nine-patch bubble stretched to the computed popup rectangle, so it grows with the friend's
     * name.
     */
    private NinePatchDrawable mPopupDrawable;

    private Bitmap mNavigate;

    private Bitmap mMenu;

    /**
     * All resources are loaded here through initLayer, so the layer is ready to draw as soon as it
     * is built.
     */
    public FriendLocationLayer(MapView mapView) {
        initLayer(mapView);
    }

    /**
     * 弹出箭头 标注
     */
    public void setPopup(FriendLocation friendLocation) {
        // With no list there is nothing to match, and the current selection is left as it is.
        if (mFriendLocations == null) {
            return;
        }
        // Matches by the friend's number rather than by object identity, so an equal entry from
        // another list still selects the right index. If no entry matches, mCenter keeps its
        // previous value.
        int length = mFriendLocations.size();
        for (int i = 0; i < length; i++) {
            if (mFriendLocations.get(i).getFriend().getNumber().equals(friendLocation.getFriend().getNumber())) {
                //选中
                mCenter = i;
                return;
            }
        }

    }

    /**
     * 显示用户信息
     */
    public void setFriendLocations(ArrayList<FriendLocation> friendLocation) {
        // The list is taken as given; a null here makes onDraw and onTap do nothing.
        mFriendLocations = friendLocation;
        // the selection was an index into the old list
        mCenter = -1;
    }

    public ArrayList<FriendLocation> getFriendLocations() {
        return mFriendLocations;
    }

    /**
     * 设置回调
     */
    public void setOnFriendMenuSelectedListener(OnFriendMenuSelectedListener menuListener) {
        this.mOnFriendMenuSelectedListener = menuListener;
    }

    /**
     * 设置导航回调
     */
    public void setOnFriendNavigateSelectedListener(OnFriendNavigateSelectedListener navigateListener) {
        this.mOnFriendNavigateSelectedListener = navigateListener;
    }

    @Override
    public boolean hasData() {
        return false;
    }


    @Override
    public void initLayer(MapView mapView) {
        // The view must be stored first, because every resource lookup below takes its context
        // from it.
        this.mMapView = mapView;
        //画人名
        mPaint = new Paint();
        mPaint.setColor(Color.rgb(140, 97, 63));
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        //分割线
        mDividerPaint = new Paint();
        mDividerPaint.setColor(0xffb4b5b5);
        mDividerPaint.setAntiAlias(true);
        //图钉
        mPin = MapUtils.decodeBitmap(mMapView.getContext(), ResourceUtil.getDrawableId(mMapView.getContext(), "friend_marker"));
        //气泡
        mPopupDrawable = (NinePatchDrawable) mapView.getResources().getDrawable(ResourceUtil.getDrawableId(mMapView.getContext(), "popup_button_normal"));
        //选中
        mCenter = -1;
        //导航
        mNavigate = MapUtils.decodeBitmap(mMapView.getContext(), ResourceUtil.getDrawableId(mMapView.getContext(), "icon_popup_navigate_disable"));
        //三点按钮
        mMenu = MapUtils.decodeBitmap(mMapView.getContext(), ResourceUtil.getDrawableId(mMapView.getContext(), "icon_popup_menu"));

    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until a list has been set.
        if (mFriendLocations == null) {
            return;
        }
        int length = mFriendLocations.size();
        for (int i = 0; i < length; i++) {
            FriendLocation friend = mFriendLocations.get(i);
            Location location = friend.getLocation();
            // Entries without a usable location are skipped, not drawn at a default spot.
            if (location == null || location.isEmpty()) {
                continue;
            }
            // Only friends on the building and floor currently shown are drawn. A friend elsewhere
            // still keeps its place in the list and can stay selected.
            if (location.getBuildId().equals(mMapView.mConfig.getBuildId())
                    && location.getFloor().equals(mMapView.mConfig.getFloor())) {
                draw(friend, canvas, false);
            }
        }
        // The selected entry is drawn a second time, after all the others, so its popup and pin
        // end up on top of any nearby pins.
        if (mCenter != -1) {
            FriendLocation friend = mFriendLocations.get(mCenter);
            Location location = friend.getLocation();
            if (location == null || location.isEmpty()) {
                return;
            }
            if (location.getBuildId().equals(mMapView.mConfig.getBuildId())
                    && location.getFloor().equals(mMapView.mConfig.getFloor())) {
                draw(friend, canvas, true);
            }
        }
    }

    /**
     * 绘制
     *
     */
    private void draw(FriendLocation friend, Canvas canvas, boolean selected) {
        // The text size must be set before calculatePopupRect, which measures the name with this
        // same paint to size the bubble.
        mPaint.setTextSize(18);
        mPaint.setColor(0xff000000);
        //选中效果
        if (selected) {
            Rect popupRect = new Rect();
            //气泡大小
            calculatePopupRect(friend, popupRect);
            // The bubble is drawn before the name, icons and pin so that those appear on top of
            // it.
            mPopupDrawable.setBounds(popupRect);
            mPopupDrawable.draw(canvas);
            //好友名称
            Point textBound = new Point();
            calculateTextBound(friend, popupRect, textBound);
            canvas.drawText(friend.getFriend().getName(), textBound.getX(), textBound.getY(), mPaint);
            //导航
            Rect navigateRect = new Rect();
            calculateNavigateRect(popupRect, navigateRect);
            canvas.drawBitmap(mNavigate, null, navigateRect, null);
            //三点状态

            Rect menuRect = new Rect();
            calculateMenuRect(popupRect, menuRect);
            canvas.drawBitmap(mMenu, null, menuRect, null);
            //分割线
            canvas.drawLine(menuRect.right + MapUtils.dip2px(mMapView.getContext(), 10), menuRect.top,
                    menuRect.right + MapUtils.dip2px(mMapView.getContext(), 10), menuRect.top + menuRect.height(), mDividerPaint);
            canvas.drawLine(navigateRect.left - MapUtils.dip2px(mMapView.getContext(), 10), navigateRect.top,
                    navigateRect.left - MapUtils.dip2px(mMapView.getContext(), 10), navigateRect.top + navigateRect.height(), mDividerPaint);
        }
        //好友位置
        Rect pinRect = new Rect();
        // The pin is drawn last, so in the selected case it covers the lower edge of the bubble.
        calculatePinRect(friend.getLocation(), pinRect);
        canvas.drawBitmap(mPin, null, pinRect, null);
    }

    /**
     * 导航区域
     *
     */
    private void calculateNavigateRect(Rect popupRect, Rect navigateRect) {
        // Right-aligns the icon 10 dp inside the bubble's right edge. It is centred vertically in
        // the bubble's height minus 20 pixels. For example, with a bubble height of 120 and an
        // icon height of 40, the top is popup.top + (120 - 40 - 20) / 2 = popup.top + 30.
        navigateRect.left = popupRect.right - MapUtils.dip2px(mMapView.getContext(), 10) - mNavigate.getWidth();
        navigateRect.right = navigateRect.left + mNavigate.getWidth();
        navigateRect.top = popupRect.top + (popupRect.height() - mNavigate.getHeight() - 20) / 2;
        navigateRect.bottom = navigateRect.top + mNavigate.getHeight();
    }

    private void calculateMenuRect(Rect popupRect, Rect menuRect) {
        // Mirrors the navigate icon: left-aligned 10 dp inside the bubble, with the same vertical
        // centring.
        menuRect.left = popupRect.left + MapUtils.dip2px(mMapView.getContext(), 10);
        menuRect.right = menuRect.left + mMenu.getWidth();
        menuRect.top = popupRect.top + (popupRect.height() - mMenu.getHeight() - 20) / 2;
        menuRect.bottom = menuRect.top + mMenu.getHeight();
    }

    /**
     * 人员位置
     *
     */
    private void calculatePinRect(Location location, Rect pinRect) {
        Point view = mMapView.fromLocation(location);
        int width = mPin.getWidth();
        int height = mPin.getHeight();
        //大头针左起点，距离中心点
        pinRect.left = (int) (view.getX() - width / 2);
        pinRect.top = (int) (view.getY() - height);
        pinRect.right = (int) (view.getX() + width / 2);
        pinRect.bottom = (int) (view.getY());
    }

    /**
     * 气泡大小
     */
    private void calculatePopupRect(FriendLocation friend, Rect popupRect) {
        Rect nameRect = new Rect();
        mPaint.getTextBounds(friend.getFriend().getName(), 0, friend.getFriend().getName().length(), nameRect);
        Location location = friend.getLocation();
        // The width is the measured name plus 70 dp; 32 more pixels are added on each side below.
        // With a name 60 px wide and density 2, the width is 200. At x = 200 that gives left 68
        // and right 332.
        int width = (int) (nameRect.width() + 70 * Config.getInstance().getDensity());
        int height = (int) (60 * Config.getInstance().getDensity());
        Point view = mMapView.fromLocation(location);
        popupRect.left = (int) ((view.getX() - width / 2)) - 32;
        popupRect.right = (int) ((view.getX() + width / 2)) + 32;

        // The bubble's bottom sits at the pin's top, so it floats directly above the pin. With a
        // height of 120, a pin height of 60 and y = 300, it spans from 120 to 240.
        popupRect.top = (int) ((view.getY() - height - mPin.getHeight()));
        popupRect.bottom = (int) ((view.getY() - mPin.getHeight()));
    }

    /**
     * 气泡 文字大小
     *
     */
    private void calculateTextBound(FriendLocation friend, Rect defaultRect, Point point) {
        Rect nameRect = new Rect();
        mPaint.getTextBounds(friend.getFriend().getName(), 0, friend.getFriend().getName().length(), nameRect);

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        //位置
        float offset = (defaultRect.height() - fontHeight) / 2f;
        float baseline = defaultRect.height() - offset - fontMetrics.bottom;
        // Text is centred on x because mPaint uses Align.CENTER.
        point.setX(defaultRect.left + defaultRect.width() / 2);
        point.setY(defaultRect.top + 0.8f * baseline);
    }

    @Override
    public boolean onTap(MotionEvent motionEvent) {
        //当前位置
        Point point = new Point(motionEvent.getX(), motionEvent.getY());
        //无好友
        if (mFriendLocations == null || mFriendLocations.size() == 0) {
            // Returns false so other layers can handle the event when there are no friends.
            return false;
        }
        //MotionEvent.ACTION_UP 手指抬起
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            // Only a finger lift counts as a tap; down and move events are never consumed here.
            return false;
        }

        int length = mFriendLocations.size();
        // Entries are tested in list order, and each pin is tested before its popup. The first hit
        // wins even where a later entry's bubble is drawn over it.
        for (int i = 0; i < length; i++) {
            FriendLocation friend = mFriendLocations.get(i);

            Location location = friend.getLocation();
            if (location == null || location.isEmpty()) {
                continue;
            }
            if (location.getBuildId().equals(mMapView.mConfig.getBuildId())
                    && location.getFloor().equals(mMapView.mConfig.getFloor())) {
                //判断图钉
                Rect pinRect = new Rect();
                calculatePinRect(friend.getLocation(), pinRect);
                if (pinRect.contains((int) point.getX(), (int) point.getY())) {
                    //当前是否选中，选中取消
                    if (mCenter == i) {
                        mCenter = -1;
                    } else {
                        mCenter = i;
                    }

                    // A redraw is requested so the popup appears or disappears right away.
                    mMapView.refreshMap();
                    return true;
                }
            }

            // Popup buttons are tested only for the selected entry on the shown floor, where its
            // popup is drawn, and only after its own pin test.
            if (i == mCenter && location.getBuildId().equals(mMapView.mConfig.getBuildId())
                    && location.getFloor().equals(mMapView.mConfig.getFloor())) {
                //气泡大小
                Rect popupRect = new Rect();
                // The popup rectangle is rebuilt with the paint's current text size, which matches
                // the drawn bubble once draw has set it to 18.
                calculatePopupRect(friend, popupRect);
                //判断导航
                Rect navigateRect = new Rect();
                calculateNavigateRect(popupRect, navigateRect);
                //判断三点按钮
                Rect menuRect = new Rect();
                calculateMenuRect(popupRect, menuRect);
                // The menu area is tested before the navigate area, and each test counts only
                // while its listener is set.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && mOnFriendMenuSelectedListener != null
                        && menuRect.contains((int) point.getX(), (int) point.getY())) {

                    mOnFriendMenuSelectedListener.onFriendMenuSelected(friend);
                    return true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP && mOnFriendNavigateSelectedListener != null
                        && navigateRect.contains((int) point.getX(), (int) point.getY())) {
                    // A tap in the navigate area, with a navigate listener set, is reported as
                    // handled.
                    return true;
                }

            }


        }
        // False lets the map view pass the tap on when no pin or popup button was hit.
        return false;
    }

    @Override
    public void clearLayer() {

    }

    @Override
    public void destroyLayer() {
        // 释放
        if (mPin != null) {
            // Each bitmap is recycled only once. After this the layer cannot draw its pins or
            // icons again.
            if (!mPin.isRecycled()) {
                mPin.recycle();
            }
        }
        if (mNavigate != null) {
            if (!mNavigate.isRecycled()) {
                mNavigate.recycle();
            }
        }
        if (mMenu != null) {
            if (!mMenu.isRecycled()) {
                mMenu.recycle();
            }
        }
    }

    /**
     * 三点事件
     */
    public interface OnFriendMenuSelectedListener {
        /**
         * Called from onTap with the selected entry when its menu icon is tapped.
         */
        public void onFriendMenuSelected(FriendLocation friendLocation);
    }

    /**
     * 导航键
     */
    public interface OnFriendNavigateSelectedListener {
        public void onFriendNavigateSelected(FriendLocation friendLocation);
    }


}

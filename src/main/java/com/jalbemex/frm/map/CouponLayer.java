/*
 * Draws coupon POIs on the map as a logo plus a rounded name label, and turns taps into select,
 * share or choose-coupon callbacks. setCoupons stores the list. For each coupon on the current
 * floor, it finds the sorted shape whose mId equals the coupon number and copies that shape's
 * centre, divided by 1000, into the coupon's x and y. onDraw repeats that lookup lazily for
 * coupons whose reCaul flag is still false. onTap follows a gesture from ACTION_DOWN to ACTION_UP.
 * On a short tap it first hit-tests the popup of the current coupon, then each coupon's shape, and
 * otherwise clears the selection. The current coupon is assigned only through setCoupon, which
 * also fetches the popup view and stops the auto-clear timer.
 */
package com.jalbemex.frm.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.jalbemex.frm.map.data.AbstractPOI;
import com.jalbemex.frm.map.data.Location;
import com.jalbemex.frm.map.data.POI;
import com.jalbemex.frm.map.data.Point;
import com.jalbemex.frm.map.utils.Config;
import com.jalbemex.frm.map.utils.Constants;
import com.jalbemex.frm.map.utils.DisplayUtil;
import com.jalbemex.frm.map.utils.MapUtils;
import com.jalbemex.frm.vmap.Shape;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CouponLayer extends BaseMapLayer {

    /**
     * 点击回调
     */
    public interface OnCouponTapedListener {
        /**
         * 点击时回调
         */
        public View onCouponTaped(POI coupon);
    }

    /**
     * 选取时回调
     */
    public interface OnCouponSelectedListener {
        /**
         * 选取时回调
         *
         * @param coupon
         */
        public void onCouponSelected(AbstractPOI coupon);
    }

    /**
     * 分享时回调
     */
    public interface OnCouponSharedListener {
        /**
         * 分享时回调
         *
         * @param coupon
         */
        public void onCouponShared(POI coupon);
    }

    /**
     * 点击回调监听器
     */
    public OnCouponTapedListener mOnCouponTapedListener;

    /**
     * 默认画笔
     */
    private Paint mPaint;
    /**
     * 优惠券列表
     */
    private ArrayList<POI> mCoupons;
    /**
     * 画笔
     */
    private Paint mStrokePaint = new Paint(), mFillPaint = new Paint();
    /**
     * MapView对象
     */
    private MapView mMapView;
    /**
     * 选取监听事件
     */
    private OnCouponSelectedListener mOnCouponSelectedListener;
    /**
     * 分享监听事件
     */
    private OnCouponSharedListener mOnCouponSharedListener;
    /**
     * 点击的POI
     */
    private POI mCoupon;
    /**
     * 提示view
     */
    private View mPopView;
    /**
     * 定时器，计满5次后清除当前优惠券
     */
    private Timer mSpatialTimer;
    /**
     * Timer ticks since the last stopTimer; stopTimer resets it to zero and the task acts when it
     * reaches 5.
     */
    private int spatialTimerCount;
    /**
     * A cancelled java.util.TimerTask cannot be scheduled again, so stopTimer nulls this and
     * startTimer builds a new one.
     */
    private TimerTask mSpatialTimerTask;
    /**
     * Screen position of mPopView's top-left corner, used by onTap as the origin of the popup hit
     * rectangles.
     */
    int dX, dY;
    /**
     * Position of the ACTION_DOWN that began the current gesture, compared with the ACTION_UP
     * position to reject drags.
     */
    private float motionx, motiony;
    /**
     * ACTION_MOVE events since ACTION_DOWN; more than 20 cancels the tap.
     */
    private int moveNo;
    /**
     * Set on ACTION_DOWN and cleared when a second pointer goes down, so a pinch never ends in a
     * tap.
     */
    private boolean istap = false;
    private int mTapWidth = 100;

    public CouponLayer(MapView mapView) {
        this.initLayer(mapView);
    }

    /**
     * 设置优惠券信息
     *
     * @param values 优惠券列表
     */
    public void setCoupons(ArrayList<POI> values) {
        setCoupons(values, false);
    }

    public void setCoupons(ArrayList<POI> values, boolean isInPinLayer) {
        // The list is kept by reference, so clearLayer's clear() empties the caller's own list
        // too.
        this.mCoupons = values;
        if (this.mCoupons == null) {
            System.out.println("coupon = null");
        }
        // 重设置POI点位置
        if (mMapView == null || mMapView.mConfig == null || mMapView.mConfig.getFloor() == null || mCoupons == null)
            return;
        // Without a map, config, floor or list the coordinates stay as they are and no refresh
        // happens; onDraw fills them in later.
        for (int i = 0, size = mCoupons.size(); i < size; i++) {
            // Only coupons on the floor now shown are matched here; the rest keep their
            // coordinates.
            if (mMapView.mConfig.getFloor().equals(this.mCoupons.get(i).getFloor())) {
                // If the shape array is missing, the method returns at the first same-floor coupon
                // without refreshing the map.
                if (mMapView.mConfig.getDrawMap() == null || mMapView.mConfig.getDrawMap().getmShapesSort() == null)
                    return;
                for (int j = 0; j < mMapView.mConfig.getDrawMap().getmShapesSort().length; j++) {
                    // Linear search by shape id; the break keeps the first matching shape.
                    if (mMapView.mConfig.getDrawMap().getmShapesSort()[j] != null && mMapView.mConfig.getDrawMap().getmShapesSort()[j].mId == this.mCoupons
                            .get(i).getNumber()) {
                        // The level becomes -1 before setmClass copies it, so the coupon's class
                        // is -1 and onDraw asks for the bitmap "class-1", falling back to
                        // "class4101" when that yields null.
                        mMapView.mConfig.getDrawMap().getmShapesSort()[j].mLevel = -1;
                        // Shape centres are in thousandths of map units, e.g. an mX of 123456
                        // becomes 123.456.
                        mCoupons.get(i).setX(mMapView.mConfig.getDrawMap().getmShapesSort()[j].mCenter.mX / 1000.0f);
                        mCoupons.get(i).setY(mMapView.mConfig.getDrawMap().getmShapesSort()[j].mCenter.mY / 1000.0f);
                        mCoupons.get(i).setmClass(mMapView.mConfig.getDrawMap().getmShapesSort()[j].mLevel);
                        // reCaul true stops onDraw from searching the shapes for this coupon
                        // again.
                        mCoupons.get(i).setReCaul(true);
                        mCoupons.get(i).setDone(false);
                        break;
                    }
                }
            }
        }
        // Redraw so the coupons appear at their recomputed positions.
        mMapView.refreshMap();
    }

    /**
     * 获取优惠券列表
     *
     * @return 优惠券列表
     */
    public ArrayList<POI> getCoupons() {
        return mCoupons;
    }

    @Override
    public void initLayer(MapView mapView) {
        // mStrokePaint and mFillPaint already exist here, because field initializers run before
        // the constructor body calls this method.
        mMapView = mapView;

        mPaint = new Paint();
        mPaint.setColor((Color.rgb(140, 97, 63)));
        mPaint.setAntiAlias(true);
        // Centre alignment makes drawText's x the middle of the name, which matches where
        // calculateTextBound puts the point.
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        mPaint.setTextSize(Constants.TEXTPT);

        mStrokePaint.setColor(Color.argb(128, 198, 198, 198));
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStrokeWidth(4);
        mStrokePaint.setStyle(Paint.Style.STROKE);

        mFillPaint.setColor(Color.WHITE);
        // The alpha is set after the colour, so the white label fill is drawn at 168 of 255.
        mFillPaint.setAlpha(168);
    }

    /**
     * 根据mCouponList的数据绘制优惠券图层
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until coupons exist and the drawn map has its sorted shape array.
        if (mCoupons != null && mMapView.mConfig.getDrawMap() != null && mMapView.mConfig.getDrawMap().getmShapesSort() != null) {
            // 获取所有POI数据
            for (int i = 0, size = mCoupons.size(); i < size; i++) {
                // When mapType is 3 every coupon is drawn whatever its floor; otherwise only those
                // on the current floor are drawn.
                if (mMapView.mapType == 3 || mMapView.mConfig.getFloor().equals(mCoupons.get(i).getFloor())) {
                    // This is the lazy form of the setCoupons lookup, for coupons that setCoupons
                    // skipped. Once a shape matches, reCaul stops it from running again.
                    if (mMapView.mapType != 3 && !mCoupons.get(i).isReCaul()) {
                        for (int j = 0; j < mMapView.mConfig.getDrawMap().getmShapesSort().length; j++) {
                            if (mMapView.mConfig.getDrawMap().getmShapesSort()[j] != null && mMapView.mConfig.getDrawMap().getmShapesSort()[j].mId == mCoupons
                                    .get(i).getNumber()) {
                                mMapView.mConfig.getDrawMap().getmShapesSort()[j].mLevel = -1;
                                mCoupons.get(i).setX(mMapView.mConfig.getDrawMap().getmShapesSort()[j].mCenter.mX / 1000.0f);
                                mCoupons.get(i).setY(mMapView.mConfig.getDrawMap().getmShapesSort()[j].mCenter.mY / 1000.0f);
                                mCoupons.get(i).setmClass(mMapView.mConfig.getDrawMap().getmShapesSort()[j].mLevel);
                                mCoupons.get(i).setReCaul(true);
                                mCoupons.get(i).setDone(false);
                                break;
                            }
                        }
                    }
                    // 获取POI数据
                    POI poi = mCoupons.get(i);

                    Location mLocation;
                    // With mapType 3, y is the floorMap value for the floor name with dots
                    // removed, e.g. "F0.5" looks up "F05".
                    if (mMapView.mapType == 3) {
                        mLocation = new Location(mCoupons.get(i).getX(), mMapView.floorMap.get(mCoupons.get(i).getFloor().replace(".", "")).floatValue());
                    } else {
                        mLocation = new Location(mCoupons.get(i).getX(), mCoupons.get(i).getY());
                    }
                    // A location of exactly (0, 0) is treated as not placed, and nothing is drawn
                    // for it.
                    if (mLocation.getX() == 0 && mLocation.getY() == 0) {
                    } else {
                        // 经纬度转为像素
                        Point point = mMapView.fromLocation(mLocation);
                        // 设置默认logo图片
                        Bitmap logo = null;
                        try {
                            // The logo is named after the coupon class. An exception or a null
                            // bitmap falls back to "class4101".
                            logo = MapUtils.decodeBitmap(mMapView.getContext(), "class" + mCoupons.get(i).getmClass());
                        } catch (Exception e) {
                            e.printStackTrace();
                            logo = MapUtils.decodeBitmap(mMapView.getContext(), "class4101");
                        }
                        if (logo == null)
                            // 该处为加入公共标志.
                            logo = MapUtils.decodeBitmap(mMapView.getContext(), "class4101");

                        // The logo box is 100x100 px with its bottom centre on the coupon's point,
                        // e.g. point (300, 400) gives left 250, right 350, top 300, bottom 400.
                        Rect pinRect = new Rect();
                        pinRect.left = (int) (point.getX() - 50);
                        pinRect.right = (int) (point.getX() + 50);
                        pinRect.top = (int) (point.getY() - 100);
                        pinRect.bottom = (int) (point.getY());

                        Rect rect = new Rect();
                        mPaint.getTextBounds(poi.getName(), 0,
                                poi.getName().length(), rect);
                        RectF bRect = new RectF();

                        int namepad = DisplayUtil.dip2px(mMapView.getContext(), 5);
                        // 将point移到文字绘制位置
                        calculateTextBound(mCoupons.get(i), pinRect, point, mPaint);
                        // The label box starts at the logo's horizontal centre and ends past the
                        // logo's right edge by the text width plus a 5dp pad. With logo 250..350,
                        // text 80 px and pad 10 px, it spans 300..440. Vertically it spans one
                        // text height above the logo centre to half a text height below.
                        bRect.left = pinRect.left + pinRect.width() / 2;
                        bRect.right = pinRect.right + rect.width() + namepad;
                        bRect.top = pinRect.centerY() - rect.height();
                        bRect.bottom = pinRect.centerY() + rect.height() / 2;
                        // The fill goes first, then the outline, then the logo and name, because
                        // each later draw paints over the earlier ones.
                        canvas.drawRoundRect(bRect, Constants.TEXTPT / 2, Constants.TEXTPT / 2, mFillPaint);

                        Path path = new Path();
                        path.addRoundRect(bRect, Constants.TEXTPT / 2, Constants.TEXTPT / 2, Path.Direction.CW);// 创建一个新轮廓的圆角
                        path.close();// 封闭
                        canvas.drawPath(path, mStrokePaint);

                        // The logo is scaled into pinRect over the left part of the label box.
                        canvas.drawBitmap(logo, null, pinRect, mPaint);
                        canvas.drawText(mCoupons.get(i).getName(), point.getX(), point.getY(), mPaint);

                    }
                }
            }
        }
    }

    /**
     * 设置选取时监听器
     *
     * @param listener
     */
    public void setOnCouponSelectedListener(OnCouponSelectedListener listener) {
        mOnCouponSelectedListener = listener;
    }

    /**
     * 设置点击时监听器
     *
     * @param listener
     */
    public void setOnCouponTapedListener(OnCouponTapedListener listener) {
        mOnCouponTapedListener = listener;
    }

    /**
     * 设置分享时监听器
     *
     * @param listener
     */
    public void setOnCouponSharedListener(OnCouponSharedListener listener) {
        mOnCouponSharedListener = listener;
    }

    @Override
    public void destroyLayer() {
    }

    /**
     * 设置当前优惠券信息
     *
     * @param coupon
     */
    public void setCoupon(POI coupon) {
        // Passing null keeps the old mPopView. onTap ignores it only because mCoupon is then null.
        this.mCoupon = coupon;
        if (coupon != null && mOnCouponTapedListener != null)
            mPopView = mOnCouponTapedListener.onCouponTaped(mCoupon);
        // Any running auto-clear timer is cancelled on every change of coupon.
        stopTimer();
    }

    @Override
    public boolean onTap(MotionEvent e) {
        // Taps are ignored until the drawn map, its shapes and its label ids exist and the map
        // allows tapping.
        if (mMapView.mConfig.getDrawMap() == null || mMapView.mConfig.getDrawMap().getmShapes() == null || mMapView.mConfig.getDrawMap().getDrawLabelsId() == null || !mMapView.ismTapable()) {
            return false;
        }
        Point point = new Point(e.getX(), e.getY());
        // With no coupons, any touch event clears the current coupon and is passed on unhandled.
        if (mCoupons == null || mCoupons.size() == 0) {
            setCoupon(null);
            return false;
        }
        // Masking drops the pointer-index bits, so a second finger's down matches
        // ACTION_POINTER_DOWN.
        int action = e.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            istap = true;
            motionx = e.getX();
            motiony = e.getY();
            moveNo = 0;
        }

        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            istap = false;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            moveNo++;
        }
        // Only the ACTION_UP of a gesture still counted as a tap goes on; every other event
        // returns false so other layers can use it.
        if (action != MotionEvent.ACTION_UP || !istap) {
            return false;
        }
        // 移动过大时不视为点击
        if (Math.abs(motionx - e.getX()) > 15 || Math.abs(motiony - e.getY()) > 15 || moveNo > 20) {
            // For example, a finger that moved 16 px sideways, or 21 move events, means this was a
            // drag and not a tap.
            return false;
        } else {
            // The open popup is tested before the coupons, so a tap on it never selects a coupon
            // underneath.
            if (mCoupon != null) {
                if (mPopView != null) {
                    // rect is the popup's top-left quarter (select) and rect1 the quarter below it
                    // (share). A 200x120 popup at (50, 80) gives select 50..150 x 80..140 and
                    // share 50..150 x 140..200.
                    Rect rect = new Rect(dX, dY, mPopView.getWidth() / 2 + dX, mPopView.getHeight() / 2 + dY);
                    Rect rect1 = new Rect(dX, mPopView.getHeight() / 2 + dY, mPopView.getWidth() / 2 + dX, mPopView.getHeight() + dY);
                    if (rect.contains((int) point.getX(), (int) point.getY()) && moveNo < 10 && istap && Math.abs(motionx - e.getX()) < 20
                            && Math.abs(motiony - e.getY()) < 20) {
                        // After either callback the current coupon and the pin layer are cleared,
                        // and the tap is consumed.
                        if (mOnCouponSelectedListener != null) {
                            mOnCouponSelectedListener.onCouponSelected(mCoupon);
                        }
                        setCoupon(null);
                        mMapView.getPinLayer().clearLayer();
                        return true;
                    }
                    if (rect1.contains((int) point.getX(), (int) point.getY()) && moveNo < 10 && istap && Math.abs(motionx - e.getX()) < 20
                            && Math.abs(motiony - e.getY()) < 20) {
                        if (mOnCouponSharedListener != null) {
                            mOnCouponSharedListener.onCouponShared(mCoupon);
                        }
                        setCoupon(null);
                        mMapView.getPinLayer().clearLayer();
                        return true;
                    }
                    // A tap anywhere else on the popup is consumed, so it neither dismisses the
                    // popup nor reaches the shapes below.
                    Rect rect2 = new Rect(dX, dY, dX + mPopView.getWidth(), dY + mPopView.getHeight());
                    if (rect2.contains((int) point.getX(), (int) point.getY()) && moveNo < 10 && istap && Math.abs(motionx - e.getX()) < 20
                            && Math.abs(motiony - e.getY()) < 20) {
                        return true;
                    }
                }
            }
            // Each coupon on the current floor is matched to its shape. The first coupon whose
            // label box or polygon contains the tap becomes current, and the map recentres on it.
            for (int i = 0, size = mCoupons.size(); i < size; i++) {
                POI poi = mCoupons.get(i);
                if (poi.getFloor().equals(mMapView.mConfig.getFloor())) {
                    for (int j = 0; j < mMapView.mConfig.getDrawMap().getmShapesSort().length; j++) {
                        Shape shape = mMapView.mConfig.getDrawMap().getmShapesSort()[j];
                        if (shape != null && shape.mName != null && shape.mId == poi.getNumber()) {
                            Location tap = mMapView.fromPixels(point);
                            // For shapes named in LOGO_MAP, the label box centred on the shape
                            // centre is tried first. A centre at (300, 400) with a 60x40 label
                            // gives 270..330 x 380..420.
                            if (Constants.LOGO_MAP.containsKey(shape.mName)) {
                                Point mpoint = mMapView.fromLocation(new Location(shape.mCenter.mX / 1000.0f, shape.mCenter.mY / 1000.0f));
                                int pointx = (int) mpoint.getX();
                                int pointy = (int) mpoint.getY();
                                Rect b1 = new Rect();
                                b1.left = pointx - shape.mLabelDisplayWidth / 2;
                                b1.right = pointx + shape.mLabelDisplayWidth / 2;
                                b1.top = pointy - shape.mLabelDisplayHeight / 2;
                                b1.bottom = pointy + shape.mLabelDisplayHeight / 2;
                                if (b1.contains((int) point.getX(), (int) point.getY())) {
                                    setCoupon(poi);
                                    mMapView.setCenter(poi.getX(), poi.getY());
                                    return true;
                                }
                            }
                            // The polygon is in thousandths of map units, so the tap's map
                            // coordinates are multiplied by 1000 before the test.
                            if (mMapView.mConfig.getDrawMap().getMlayer().InPolygon(shape, tap.getX() * 1000.0f, tap.getY_noABS() * 1000.0f)) {
                                setCoupon(poi);
                                mMapView.setCenter(poi.getX(), poi.getY());
                                return true;
                            }
                        }
                    }
                }
            }

            // 未点中任何优惠券
            setCoupon(null);
            // A tap that hits nothing clears the coupon, sends null to the selection listener and
            // clears the tapped-POI layer. It still returns false, so other layers see the tap.
            if (mOnCouponSelectedListener != null) {
                mOnCouponSelectedListener.onCouponSelected(null);
            }
            if (mMapView.getTapPOILayer() != null) {
                mMapView.getTapPOILayer().setPOI(null);
            }

        }
        return false;
    }

    @Override
    public void clearLayer() {
        // Empties in place the list passed to setCoupons, not a copy of it.
        if (mCoupons != null)
            mCoupons.clear();
        setCoupon(null);
    }

    @Override
    public boolean hasData() {
        return !(mCoupons == null || mCoupons.size() == 0);
    }

    /**
     * 获取优惠券详细信息
     *
     * @return 优惠券详细信息
     */
    public AbstractPOI getCoupon() {
        return mCoupon;
    }

    /**
     * 获取点击区域
     *
     * @return the mTapWidth
     */
    public int getTapWidth() {
        return mTapWidth;
    }

    /**
     * 设置点击区域
     *
     * @param mTapWidth the mTapWidth to set
     */
    public void setTapWidth(int mTapWidth) {
        // Divides by the mean of the density and 1, e.g. 100 at density 3 becomes 100 / 2 = 50,
        // and density 1 leaves it at 100.
        this.mTapWidth = (int) (mTapWidth / ((Config.getDensity() + 1.0f) / 2.0f));
    }

    /**
     * 开启定时器
     */
    void startTimer() {
        // Any earlier timer and task are cancelled and dropped first, since a cancelled
        // java.util.Timer or TimerTask cannot be reused.
        stopTimer();
        if (mSpatialTimer == null) {
            mSpatialTimer = new Timer();
        }
        if (mSpatialTimerTask == null) {
            mSpatialTimerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // With schedule's fixed-delay timing, the next run starts about a second
                        // after this sleep ends, so ticks come roughly every 2 s on the timer's
                        // background thread.
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                    }
                    spatialTimerCount++;
                    // On the fifth tick, startTimer resets the count and schedules again.
                    // setCoupon(null) then clears the coupon, and its stopTimer call cancels that
                    // new timer. The listener runs on the timer thread.
                    if (spatialTimerCount == 5) {
                        startTimer();
                        setCoupon(null);
                    }
                }
            };
        }
        if (mSpatialTimer != null && mSpatialTimerTask != null) {
            try {
                // schedule throws when the timer or task is already cancelled or scheduled; the
                // exception is printed and no tick runs.
                mSpatialTimer.schedule(mSpatialTimerTask, 1000, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 终止定时器
     */
    void stopTimer() {
        if (mSpatialTimer != null) {
            mSpatialTimer.cancel();
            mSpatialTimer = null;
        }
        if (mSpatialTimerTask != null) {
            mSpatialTimerTask.cancel();
            mSpatialTimerTask = null;
        }
        // The count restarts, so a later startTimer again waits five full ticks.
        spatialTimerCount = 0;
    }

    /**
     * Uses the same rule as setCoupons: a coupon matches when its floor equals floor and its
     * number equals the shape id. A null list gives false.
     */
    public boolean isInList(String floor, Shape shape_sort) {
        if (mCoupons != null)
            for (int i = 0; i < mCoupons.size(); i++) {
                if (mCoupons.get(i).getFloor().equals(floor)) {
                    if (shape_sort.mId == mCoupons.get(i).getNumber()) {
                        return true;
                    }
                }
            }
        return false;
    }

    private void calculateTextBound(AbstractPOI poi, Rect bitmapRect, Point point, Paint mPaint) {
        Rect rect = new Rect();
        // Measures the name to get its width, which centres the text just right of the logo.
        mPaint.getTextBounds(poi.getName(), 0, poi.getName().length(), rect);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // h is the full line height from top to bottom of the font metrics.
        float h = fontMetrics.bottom - fontMetrics.top;
        // This is the baseline offset that centres a line of height h in the rect. For height 100,
        // top -30 and bottom 8, h is 38 and center_y is 100 - 31 - 8 = 61.
        float center_y = (bitmapRect.height() - (bitmapRect.height() - h) / 2.0f) - fontMetrics.bottom;

        point.setX(bitmapRect.right + rect.width() / 2);
        // Scaling by 0.8 raises the baseline; in the example above, y becomes top + 48.8.
        point.setY(bitmapRect.top + center_y * 0.8f);
    }

    private void calculatePopupRect(AbstractPOI poi, Rect popRect) {
        Rect rect = new Rect();
        mPaint.getTextBounds(poi.getName(), 0, poi.getName().length(), rect);
    }

}

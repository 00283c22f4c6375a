/*
 * Draws the user's own position marker on a MapView layer. Each onDraw first reloads the three
 * marker bitmaps when the view's map type has changed. It then checks that a drawing is loaded and
 * that the building and floor match, and picks the current location or, failing that, the last
 * one. For map type 1 it draws an accuracy circle, and then it draws the marker icon rotated by
 * the angle given to setAngle. A one-shot popup flag is raised by setShowPopup and cleared again
 * by a delayed Handler message.
 */
package com.jalbemex.frm.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.jalbemex.frm.map.data.Location;
import com.jalbemex.frm.map.data.Point;
import com.jalbemex.frm.map.utils.Constants;
import com.jalbemex.frm.map.utils.DisplayUtil;
import com.jalbemex.frm.map.utils.MapUtils;
import com.jalbemex.frm.map.utils.ResourceUtil;

/**
 * 定位图层，负责显示我的位置图标
 */
public class LocationLayer extends BaseMapLayer {
    /**
     * Tap hot-zone size; nothing in this class reads it.
     */
    private static final int TAP_BOUND = 20; // 点击热区
    private Paint mPaint;
    private Bitmap mImageLocationLight;
    private Bitmap mImageLocationNormal;
    private Bitmap mImageLocationOff;
    private Paint mTextPaint;
    private MapView mMapView;
    private boolean mIsLight;
    /**
     * Heading in radians: onDraw passes it through Math.toDegrees before rotating.
     */
    private float angle = 0;
    // 提示我的位置气泡显示时间
    private static final int TIME_POPUP = 5 * 1000;
    private static final int MESSAGE_HIDE_POPUP = 0x65;
    // 是否弹出我的位置气泡
    private boolean mShowPopup;
    private boolean mHaveShownPopup;
    private boolean mIsShowLocation;
    /**
     * Map type the current bitmaps were loaded for. It starts at 0, so the first bitmapRefresh
     * loads icons whenever the view's type differs from 0.
     */
    private int mapType;
    public boolean mispark;
    private int width;

    /**
     * Not read anywhere in this class.
     */
    private int mLightnum = 0;
    /**
     * Runs on the thread that created the layer and clears the popup flag when the delayed hide
     * message arrives, then redraws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_HIDE_POPUP:
                    mShowPopup = false;
                    mMapView.refreshMap();
                    break;
                default:
                    break;
            }
        }
    };

    public LocationLayer(MapView mapView, Location location) {
        super();
        this.initLayer(mapView);
    }

    public LocationLayer(MapView mapView) {
        super();
        this.initLayer(mapView);
    }
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
    /**
     * One-shot: the second flag blocks any later popup. The hide message is posted TIME_POPUP
     * (5000 ms) later.
     */
    public void setShowPopup() {
        if (!mHaveShownPopup) {
            mShowPopup = true;// 显示我的位置气泡
            mHaveShownPopup = true; // 首次显示后不再显示
            mMapView.refreshMap();
            mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_POPUP, TIME_POPUP);
        }
    }

    public boolean getHaveShownPopup() {
        return mHaveShownPopup;
    }

    /**
     * 显示我的位置
     */
    public void setLocation(Location location) {
        // Centers the map only for the first non-null location; after that, later locations never
        // move the view.
        if (location != null) {
            if (!mIsShowLocation) {
                mMapView.setCenter(location, true);
                mIsShowLocation = true;
            }
        }
    }

    @Override
    public void initLayer(MapView mapView) {
        mIsShowLocation = false;
        mShowPopup = false;
        mIsLight = false;
        mHaveShownPopup = false;
        // mMapView must be set before bitmapRefresh, which reads its map type and context.
        mMapView = mapView;
        mPaint = new Paint();
        bitmapRefresh();
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Align.CENTER);
    }

    public void bitmapRefresh(){

        // Decoding happens only on a type change, so repeated onDraw calls reuse the bitmaps. For
        // a type other than 1, 2 or 3, the cached type is still updated but the bitmaps stay as
        // they were, which is null on first use.
        if(mapType != mMapView.mapType){

            if(mMapView.mapType == 1){
                mImageLocationNormal = MapUtils.decodeBitmap(mMapView.getContext(),
                        ResourceUtil.getDrawableId(mMapView.getContext(), "icon_loc_normal"));
                mImageLocationLight = MapUtils.decodeBitmap(mMapView.getContext(),
                        ResourceUtil.getDrawableId(mMapView.getContext(), "icon_loc_light"));
                mImageLocationOff = MapUtils.decodeBitmap(mMapView.getContext(),
                        ResourceUtil.getDrawableId(mMapView.getContext(), "icon_loc_off"));
            }else if(mMapView.mapType == 2){
                mImageLocationNormal = MapUtils.decodeBitmap(mMapView.getContext(),
                        ResourceUtil.getDrawableId(mMapView.getContext(), "chidou1"));
                mImageLocationLight = MapUtils.decodeBitmap(mMapView.getContext(),
                        ResourceUtil.getDrawableId(mMapView.getContext(), "chidou2"));
                mImageLocationOff = MapUtils.decodeBitmap(mMapView.getContext(),
                        ResourceUtil.getDrawableId(mMapView.getContext(), "icon_loc_off"));
            }else if(mMapView.mapType == 3){
                mImageLocationNormal = MapUtils.decodeBitmap(mMapView.getContext(),
                        ResourceUtil.getDrawableId(mMapView.getContext(), "location"));
                mImageLocationLight = MapUtils.decodeBitmap(mMapView.getContext(),
                        ResourceUtil.getDrawableId(mMapView.getContext(), "location"));
                mImageLocationOff = MapUtils.decodeBitmap(mMapView.getContext(),
                        ResourceUtil.getDrawableId(mMapView.getContext(), "location"));
            }

            mapType = mMapView.mapType;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Called on every draw so that a map type change on the view swaps the icons before they
        // are used.
        bitmapRefresh();
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);
        Location location = mMapView.mConfig.getCurrentLocation();
        Location lastLocation = mMapView.mConfig.getmLastLocation();

        // Nothing is drawn until a drawing is loaded, and nothing is drawn outside the current
        // building.
        if (mMapView.getmConfig().getDrawMap() == null)
            return;//判断是否加载图纸
        if(mMapView.mConfig.getBuildId().equals(mMapView.mConfig.getCurrentBuildId())) {
            // The first clause allows a null location, a location on the shown floor, or type 3.
            // The second clause, used when location is null, requires lastLocation to be null or
            // on the shown floor. Example: location null and lastLocation on floor 2 while floor 3
            // is shown, so the marker is skipped.
            if ((location == null || mMapView.mConfig.getFloor().equals(location.getFloor()) || mMapView.mapType ==3)
                    && (location != null || lastLocation == null || mMapView.mConfig.getFloor().equals(lastLocation.getFloor()))){
                Point point;
                // For types other than 3, the current location is used first and the last known
                // one is the fallback. If both are null, the method returns without drawing.
                if (mMapView.mapType != 3){
                    if (location != null) {
                        point = mMapView.fromLocation(location);
                    }else {
                        if (lastLocation != null){
                            point = mMapView.fromLocation(lastLocation);
                        }else
                            return;
                    }
                }else {
                    if (location == null)
                        return;
                    // For type 3, Y is replaced by the floorMap value keyed by the floor string
                    // with its dots removed, so this writes to the location object returned by the
                    // config.
                    location.setY(mMapView.floorMap.get(location.getFloor().replace(".","")));
                    point = mMapView.fromLocation(location);
                }
                // The accuracy circle is drawn only for type 1 with a live location, and before
                // the rotation, so it is never rotated.
                if (location != null  && mMapView.mapType == 1){
                    //取得当前精度的精度范围
                    Paint mPaint1 = new Paint();
                    mPaint1.setColor(0x64d3e6f6);
                    mPaint1.setStyle(Paint.Style.FILL);
                    RectF oval= new RectF();
                    // The radius is inversely proportional to the map scale: doubling getScale()
                    // halves the on-screen radius.
                    float radius = Constants.LOCATION_ACCURACY /
                            (Constants.MAP_IC_M * mMapView.getScale() / Constants.MAP_DPI);
                    oval.left = point.getX() - radius;
                    oval.right = point.getX() + radius;
                    oval.top = point.getY() - radius;
                    oval.bottom = point.getY() + radius;
                    // Case where the circle overflows both the left and right view edges. The path
                    // joins the top half-arc, a line to the right edge at y2, the bottom half-arc
                    // and a line to the left edge at y1.
                    if (oval.left < 0 && oval.right > mMapView.getWidth()){
                        Path mPath = new Path();
                        int y1,y2;
                        // Half the chord height where the circle crosses x = 0 (left) and x =
                        // width (right). The smaller one is chosen, so y1..y2 is the narrower
                        // crossing.
                        double left   =  Math.sqrt(radius*radius - point.getX() * point.getX());
                        double right  =  Math.sqrt(radius*radius -(mMapView.getWidth()-point.getX()) * (mMapView.getWidth()-point.getX()));
                        if(right > left){
                            y1 = (int) (point.getY() - left);
                            y2 = (int) (point.getY() + left);
                        }else {
                            y1 = (int) (point.getY() - right);
                            y2 = (int) (point.getY() + right);
                        }
                        mPath.addArc(oval, 180 + (float) Math.toDegrees(0), 180 - 2 * (float) Math.toDegrees(0));
                        mPath.lineTo(mMapView.getWidth() , y2);
                        mPath.addArc(oval,  (float) Math.toDegrees(0), 180 - 2 * (float) Math.toDegrees(0));
                        mPath.lineTo(0 , y1);
                        canvas.drawPath(mPath, mPaint1);
                    }else {
                        canvas.drawArc(oval, 0, 360, false, mPaint1);
                    }
                    //定位精度圈
                    Paint mPaint2 = new Paint();
                    mPaint2.setColor(0xe00084c0);
                    mPaint2.setStyle(Paint.Style.STROKE);
                    mPaint2.setAntiAlias(true);
                    mPaint2.setStrokeWidth(0.5f);
                    // The stroke ring uses the same radius formula as the filled area.
                    canvas.drawCircle(point.getX(), point.getY(), Constants.LOCATION_ACCURACY /
                            ((Constants.MAP_IC_M * mMapView.getScale()) / Constants.MAP_DPI), mPaint2);
                }
                // save/restore keeps the rotation limited to the icon; the earlier circle and any
                // later layers are not affected.
                canvas.save();
                if(mMapView.mapType != 3)
                    canvas.rotate((float) Math.toDegrees(angle),point.getX(),point.getY() );

                // Note the mapping below: a false misLight draws the "light" bitmap and a true one
                // draws the "normal" bitmap.
                mIsLight = mMapView.misLight;

                Paint mBmpPaint = new Paint();
                mBmpPaint.setAntiAlias(true);

                // Half-size of the icon box in pixels: 10 dp by default, 15 dp for type 2 and 25
                // dp for type 3. If 10 dp gives 20 px, the box spans point ±20 on both axes.
                width = DisplayUtil.dip2px(mMapView.getContext(),10);
                if(mMapView.mapType == 2){
                    width =  DisplayUtil.dip2px(mMapView.getContext(),15);
                }else if(mMapView.mapType == 3){
                    width =  DisplayUtil.dip2px(mMapView.getContext(),25);
                }
                Rect rect = new Rect();
                rect.left = (int) (point.getX() - width);
                rect.right = (int) (point.getX() + width);
                rect.top = (int) (point.getY() - width);
                rect.bottom = (int) (point.getY() + width);
                // Type 3 anchors the icon's bottom edge at the point, so the box sits 2×width tall
                // above it, like a pin.
                if(mMapView.mapType == 3){
                    rect.top = (int) (point.getY() - width*2);
                    rect.bottom = (int) point.getY();

                }

                // Alpha is 255 on the shown floor and 100 elsewhere; type 3 is then forced back to
                // fully opaque.
                if(location != null){
                    if(mMapView.mConfig.getFloor().equals(location.getFloor())){
                        mBmpPaint.setAlpha(255);
                    }else {
                        mBmpPaint.setAlpha(100);
                    }

                    if(mMapView.mapType == 3){
                        mBmpPaint.setAlpha(255);
                    }
                    if (!mIsLight) {
                        canvas.drawBitmap(mImageLocationLight, null, rect, mBmpPaint);
                    } else {
                        canvas.drawBitmap(mImageLocationNormal, null, rect, mBmpPaint);
                    }
                }else{
                    // With no live location, the marker was placed from lastLocation and is drawn
                    // with the "off" icon.
                    canvas.drawBitmap(mImageLocationOff, null, rect, mBmpPaint);
                }
                canvas.restore();
            }
        }
    }

    /**
     * 计算气泡框的范围
     */
    private void calculatePopupRect(Rect rect) {
        String title = "我在这儿";
        Rect textRect = new Rect();
        mTextPaint.getTextBounds(title, 0, title.length(), textRect);
        // Bubble width is the text width plus 40 dp. For a 50 px text at a 2 px/dp conversion,
        // that gives 130 px, centered on the point.
        int textWidth = textRect.width() + MapUtils.dip2px(mMapView.getContext(), 40);// 标注宽度根据文字宽度而定
        int textHeight = MapUtils.dip2px(mMapView.getContext(), 60);
        Location location = mMapView.mConfig.getCurrentLocation();
        // Uses the current location directly, so callers must ensure it is non-null.
        Point point = mMapView.fromLocation(location);
        rect.left = (int) (point.getX() - textWidth / 2);
        rect.right = (int) (point.getX() + textWidth / 2);
        // The bubble is 60 dp tall and its bottom edge sits on the marker point.
        rect.top = (int) (point.getY() - textHeight);
        rect.bottom = (int) (point.getY());
    }

    /**
     * 计算文字在气泡中的坐标，结果写入point
     *
     * @param pinRect 气泡范围
     * @param point 文字坐标
     */
    private void calculateTextBound(Rect pinRect, Point point) {
        String title = "我在这儿" ;
        Rect textRect = new Rect();
        mTextPaint.getTextBounds(title, 0, title.length(), textRect);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // top is negative in font metrics, so this difference is the full default line height.
        float defaultLineHeight = fontMetrics.bottom - fontMetrics.top;// 底部坐标与顶部坐标之差是文字的default行高
        // Vertically centers the line in the bubble and converts it to a baseline. Example: height
        // 60, line height 20, bottom 5 gives 60 − 20 − 5 = 35, and Y = top + 35 × 0.8 = top + 28.
        float baseY = (float) pinRect.height()
                - ((float) pinRect.height() - defaultLineHeight) / 2.0f
                - fontMetrics.bottom;
        // With the paint's CENTER alignment, an X at the bubble's middle centers the text.
        point.setX(pinRect.left + pinRect.width()/2);
        point.setY(pinRect.top + baseY * 0.8f);
    }

    @Override
    public void clearLayer() {
    }

    @Override
    public void destroyLayer() {
        // Each bitmap is checked for null and for being already recycled, so calling this twice is
        // harmless.
        if (mImageLocationLight != null && !mImageLocationLight.isRecycled()) {
            mImageLocationLight.recycle();

        }

        if (mImageLocationNormal != null && !mImageLocationNormal.isRecycled()) {
            mImageLocationNormal.recycle();
        }

        if (mImageLocationOff != null && !mImageLocationOff.isRecycled()) {
            mImageLocationOff.recycle();
        }
    }

    @Override
    public boolean onTap(MotionEvent event) {
        Location location = mMapView.mConfig.getCurrentLocation();
        if (event.getAction() == MotionEvent.ACTION_UP && location != null) {
            new Point(event.getX(), event.getY());
        }
        // Always returns false, so the tap is never consumed by this layer.
        return false;
    }
    @Override
    public boolean hasData(){
        // Always reports no data.
        return false;
    }

    public float getAngle() {
        return angle;
    }


    /**
     * Takes radians; the value is applied on the next onDraw.
     */
    public void setAngle(float mangle) {
        this.angle = mangle;
    }
}

/*
 * Draws pulsing pin markers for a list of points on the current floor of a MapView, cycling
 * through small, middle and large bitmaps on a timer. A Handler re-posts refreshPin about every
 * 455 ms; each tick advances mIsLight and asks the map to redraw, and onDraw then paints each pin
 * at the size that index selects. The field num holds the loop state: -1 means no tick is
 * scheduled, and 1 means one is pending. setPin, setpois and onDraw restart the loop when needed,
 * and onDraw also merges coupon points from the map's coupon layer into the same list before
 * drawing.
 */
package com.jalbemex.frm.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;

import com.jalbemex.frm.map.data.Location;
import com.jalbemex.frm.map.data.POI;
import com.jalbemex.frm.map.data.Point;
import com.jalbemex.frm.map.utils.MapUtils;
import com.jalbemex.frm.map.utils.ResourceUtil;

import java.util.ArrayList;

public class PinLayer extends BaseMapLayer {
    /**
     * Working list read by both the timer and onDraw; setpois replaces it, setPin and clearLayer
     * clear it, and coupon merging in onDraw grows it.
     */
    private ArrayList<POI> mpois = new ArrayList<POI>();// 大头针列表
    private MapView mMapView;
    private Bitmap mImagePinNormal;// 原始图
    private Bitmap mImagePinLight;// 缩小图
    private Bitmap mImagePinmid;// 中图
    private Bitmap mImagePinNormalY;// 原始图（Y）
    private Bitmap mImagePinLightY;// 缩小图（Y）
    private Bitmap mImagePinmidY;// 中图（Y）
    /**
     * Animation phase, cycling 0, 1, 2, 3 in refreshPin: 0 draws the small bitmap, 1 the middle
     * and 2 the large, while 3 matches no branch in onDraw, so no pin is drawn on that frame.
     */
    private int mIsLight;
    /**
     * Set to -1 when no refresh tick is scheduled or the loop has been told to stop, and to 1 once
     * a tick has been posted; it is public, so outside code can also stop the loop by setting it
     * to -1.
     */
    public int num;
    private boolean isRun;
    private int time = 10000;
    /**
     * Used to derive the tick delay: 1000 / 1.8 - 100 is about 455.6, which the long cast
     * truncates to 455 ms.
     */
    private float frequency = 1.8f;

    public PinLayer(MapView mapview){
        initLayer(mapview);
    }

    /**
     * @param poi 大头针
     */
    public void setPin(POI poi) {
        // Replaces all pins with this one and restarts the timer; any pending tick is removed
        // first so two ticks never run at once and double the blink rate.
        mpois.clear();
        mpois.add(poi);
        if (num != -1){
            mPinHandler.removeCallbacks(refreshPin);
        }
        num = 1;
        mPinHandler.postDelayed(refreshPin, (long) ((1000.0f / frequency) - 100f));
    }

    /**
     * @param pois 大头针列表
     */
    public void setpois(ArrayList<POI> pois) {
        // Copies the given list, so later changes to the caller's list do not change the drawn
        // pins, then restarts the timer in the same way as setPin.
        mpois = new ArrayList<>(pois);
        if (num != -1)
            mPinHandler.removeCallbacks(refreshPin);
        num = 1;
        mPinHandler.postDelayed(refreshPin, (long) ((1000.0f / frequency) - 100f));
    }

    /**
     * 获取大头针列表
     */
    public ArrayList<POI> getpois() {
        // Returns the live list, not a copy, so callers that change it change what is drawn.
        return mpois;
    }

    /**
     * Removes only the first pin with a matching id and then returns, so a later pin with the same
     * id stays.
     */
    public void removepoi(POI mPoi) {
        if (mpois != null) {
            for (int i = 0; i < mpois.size(); i++) {
                if (mpois.get(i).getId() == mPoi.getId()) {
                    mpois.remove(i);
                    return;
                }
            }
        }
    }
    
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * layer.
     */
    protected final Handler mPinHandler = new Handler();

    protected Runnable refreshPin = new Runnable() {
        @Override
        public void run() {
            // An empty list sets num to -1 and does not reschedule, so the loop stays idle until
            // setPin, setpois or onDraw starts it again.
            if (mpois != null && mpois.size() != 0) {
                boolean isEmpty = true;
                for (int i = 0; i < mpois.size(); i++) {
                    if (mpois.get(i).getFloor().equals(mMapView.getFloor())) {
                        isEmpty = false;
                        break;
                    }
                }
                // When no pin lies on the map's current floor, the loop stops instead of redrawing
                // a floor with nothing to animate.
                if (isEmpty) {
                    num = -1;
                    return;
                }
                if (num != -1) {
                	isRun = true;
					// While the map is moving, the phase is frozen and no redraw is requested, but
					// the tick still re-posts itself, so the animation resumes when movement ends.
					if (!mMapView.isMoving) {
						num = 1;
						if (mIsLight > 2) {
							mIsLight = 0;
						} else {
							mIsLight += 1;
						}
						// Uses the dirty-region refresh when the map allows it and otherwise
						// redraws the whole map.
						if (mMapView.mrefreshable)
							mMapView.refreshMapbydirty(null);
						else
							mMapView.refreshMap();
					}
					mPinHandler.postDelayed(refreshPin,
							(long) ((1000.0f / frequency) - 100f));
				} else {
					isRun = false;
					num = -1;
					clearLayer();
					mMapView.refreshMap();
				}
            }else{
            	num = -1;
            }
        }
    };

    @Override
    public void initLayer(MapView mapview) {
        mMapView = mapview;
        mIsLight = 0;
        num = -1;
        mImagePinNormal = MapUtils.decodeBitmap(mMapView.getContext(),
                ResourceUtil.getDrawableId(mMapView.getContext(), "poi_big"));
        mImagePinLight = MapUtils.decodeBitmap(mMapView.getContext(),
                ResourceUtil.getDrawableId(mMapView.getContext(), "poi_small"));
        mImagePinmid = MapUtils.decodeBitmap(mMapView.getContext(),
                ResourceUtil.getDrawableId(mMapView.getContext(), "poi_mid"));
        mImagePinNormalY = MapUtils.decodeBitmap(mMapView.getContext(),
                ResourceUtil.getDrawableId(mMapView.getContext(), "poi_big_y"));// 原始图（Y）
        mImagePinLightY = MapUtils.decodeBitmap(mMapView.getContext(),
                ResourceUtil.getDrawableId(mMapView.getContext(), "poi_small_y"));// 缩小图（Y）
        mImagePinmidY = MapUtils.decodeBitmap(mMapView.getContext(),
                ResourceUtil.getDrawableId(mMapView.getContext(), "poi_mid_y"));// 中图（Y）
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawing restarts a stopped loop; the pending tick is removed first so at most one is
        // queued.
        if (num < 1) {
            mPinHandler.removeCallbacks(refreshPin);
            num = 1;
            mPinHandler.postDelayed(refreshPin, (long) ((1000.0f / frequency) - 100f));
        }

        // Coupons whose isReCaul is true are marked as coupons and added to this layer's list,
        // where they stay until the list is cleared or replaced.
        if (mMapView.getCouponLayer() != null && mMapView.getCouponLayer().getCoupons() != null
                && mMapView.getCouponLayer().getCoupons().size() != 0) {
            if (mpois.size() == 0) {
                for (int i = 0; i < mMapView.getCouponLayer().getCoupons().size(); i++) {
                    POI poi = mMapView.getCouponLayer().getCoupons().get(i);
                    if (poi.isReCaul()) {
                        poi.setCoupon(true);
                        mpois.add(poi);
                    }
                }
            } else {
                // When pins are already present, a coupon is added only if no pin has both the
                // same id and the same name, so repeated draws do not add it twice.
                for (int i = 0; i < mMapView.getCouponLayer().getCoupons().size(); i++) {
                    boolean flag = true;
                    POI poi = mMapView.getCouponLayer().getCoupons().get(i);
                    for (int j = 0; j < mpois.size(); j++) {
                        if (mpois.get(j).getId() == poi.getId() && poi.getName().equals(mpois.get(j).getName())) {
                            flag = false;
                            break;
                        }
                    }
                    if (flag && poi.isReCaul()) {
                        poi.setCoupon(true);
                        mpois.add(poi);
                    }

                }
            }

        }
        if (mpois.size() != 0) {// 遍历可绘制的大头针列表
            for (int i = 0; i < mpois.size(); i++) {
                POI mPoi = mpois.get(i);
                // Pins at (0, 0), pins with no floor and pins on a floor other than the configured
                // one are skipped.
                if (mPoi.getX() == 0 && mPoi.getY() == 0) {
                    continue;
                } else if (MapUtils.isEmpty(mPoi.getFloor())) {
                    continue;
                }
                if (!mPoi.getFloor().equals(mMapView.mConfig.getFloor())) {
                    continue;
                }
                Rect pinRect = new Rect();
                if (mIsLight == 0) {// 小图
                    calculatePinRect(mImagePinLight, mPoi.getX(), mPoi.getY(), pinRect);
                    // Coupon pins use the plain bitmaps and all other pins use the Y variants, at
                    // the size mIsLight chooses.
                    if (mPoi.isCoupon()) {
                        canvas.drawBitmap(mImagePinLight, null, pinRect, null);
                    } else {
                        canvas.drawBitmap(mImagePinLightY, null, pinRect, null);
                    }
                } else if (mIsLight == 1) {
                    calculatePinRect(mImagePinmid, mPoi.getX(), mPoi.getY(), pinRect);
                    if (mPoi.isCoupon()) {
                        canvas.drawBitmap(mImagePinmid, null, pinRect, null);
                    } else {
                        canvas.drawBitmap(mImagePinmidY, null, pinRect, null);
                    }
                } else if (mIsLight == 2) {
                    calculatePinRect(mImagePinNormal, mPoi.getX(), mPoi.getY(), pinRect);
                    if (mPoi.isCoupon()) {
                        canvas.drawBitmap(mImagePinNormal, null, pinRect, null);
                    } else {
                        canvas.drawBitmap(mImagePinNormalY, null, pinRect, null);
                    }
                }

            }
        }
    }

    @Override
    public void destroyLayer() {
        // Setting num to -1 makes a tick that is already queued take the stopping branch in
        // refreshPin instead of re-posting.
        num = -1;
        if (mImagePinLight != null && !mImagePinLight.isRecycled()) {
            mImagePinLight.recycle();
        }
        if (mImagePinNormal != null && !mImagePinNormal.isRecycled()) {
            mImagePinNormal.recycle();
        }
        if (mImagePinmid != null && !mImagePinmid.isRecycled()) {
            mImagePinmid.recycle();
        }
    }

    @Override
    public boolean onTap(MotionEvent e) {
        return false;
    }

    /**
     * Projects map coordinates to screen coordinates through fromLocation and writes the bounds
     * into the caller's Rect.
     */
    private void calculatePinRect(Bitmap mbitmap, float x, float y, Rect pinRect) {
        Location loc = new Location(x, y);
        Point p = mMapView.fromLocation(loc);
        // The rect is centred on the projected point and is about the bitmap size. Integer
        // halving rounds down, so a 45 px wide bitmap gives a 44 px wide rect.
        int width = mbitmap.getWidth();
        int height = mbitmap.getHeight();
        pinRect.left = (int) (p.getX() - width / 2);
        pinRect.top = (int) (p.getY() - height / 2);
        pinRect.right = (int) (p.getX() + width / 2);
        pinRect.bottom = (int) (p.getY() + height / 2);
    }

    @Override
    public void clearLayer() {
        // Clears pins only; the timer keeps running until its next tick finds the list empty and
        // stops.
        if (mpois != null) {
            mpois.clear();
        }
    }

    @Override
    public boolean hasData() {
        // Counts merged coupon pins as well as pins set through setPin or setpois.
        return mpois.size() != 0;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}

/*
 * Draws a column of floor-button images and reports which one was tapped, only when the map's
 * mapType is 3. onDraw rebuilds floors from scratch each frame, mapping every drawn rectangle to
 * its floorMap key, so onTap tests exactly what was last drawn. On ACTION_UP the key of the first
 * rectangle containing the touch goes to the listener, with "F05" rewritten to "F0.5".
 */
package com.jalbemex.frm.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.jalbemex.frm.map.data.Point;
import com.jalbemex.frm.map.utils.DisplayUtil;
import com.jalbemex.frm.map.utils.MapUtils;
import com.jalbemex.frm.map.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FloorLayer extends BaseMapLayer {

    /**
     * android.graphics.Rect compares by value, so two floors drawn into the same rectangle keep
     * only the later one.
     */
    HashMap<Rect, String> floors = new HashMap<Rect, String>();
    MapView mapView;
    private OnFloorTapListener mOnFloorTapListener;

    public void setOnFloorTapListener(OnFloorTapListener mOnFloorTapListener) {
        this.mOnFloorTapListener = mOnFloorTapListener;
    }

    public FloorLayer(MapView mapView) {
        initLayer(mapView);
    }

    @Override
    public void initLayer(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public boolean onTap(MotionEvent e) {
        int action = e.getAction() & MotionEvent.ACTION_MASK;

        // Both onTap and onDraw do nothing unless mapType is 3.
        if (mapView.mapType != 3)
            return false;

        if (action == MotionEvent.ACTION_UP) {

            for (Iterator<Map.Entry<Rect, String>> iterator = floors.entrySet().iterator(); iterator
                    .hasNext(); ) {
                Map.Entry<Rect, String> entry = iterator.next();

                Rect rect = entry.getKey();
                if (rect.contains((int) e.getX(), (int) e.getY())) {
                    if (mOnFloorTapListener != null) {
                        String value = entry.getValue();
                        // Floor keys have no dot, so "F05" is turned back into the floor name
                        // "F0.5" before reporting.
                        if (value.equals("F05"))
                            value = "F0.5";
                        mOnFloorTapListener.onFloorTapListener(value);
                    }
                    // Even a hit returns false, so the touch still reaches the other layers.
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public void destroyLayer() {
    }

    @Override
    public void clearLayer() {

    }

    @Override
    public boolean hasData() {
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mapView.mapType != 3)
            return;
        // Cleared each frame so rectangles from a previous draw can't be tapped.
        floors.clear();

        // Horizontal map position of the column: 15 by default and 5 for one build id.
        int x = 15;
        if (mapView.getBuildId().equals("860100010020300001")) {
            x = 15;
        } else if (mapView.getBuildId().equals("860100010030300032")) {
            x = 15;
        } else if (mapView.getBuildId().equals("862300010010300012")) {
            x = 5;
        }

        for (Iterator<Map.Entry<String, Float>> iter = mapView.floorMap.entrySet()
                .iterator(); iter.hasNext(); ) {
            Map.Entry<String, Float> entry = iter.next();

            String file = entry.getKey();
            Bitmap bp;
            try {
                // The image is the drawable named by the lowercased key, e.g. "F05" loads "f05".
                // Any failure is printed and that floor is neither drawn nor tappable.
                bp = MapUtils.decodeBitmap(
                        mapView.getContext(),
                        ResourceUtil.getDrawableId(
                                mapView.getContext(),
                                file.toLowerCase()));
                float value = entry.getValue();

                // The absolute floor value is used as y, so -2.5 and 2.5 land at the same height.
                Point point = mapView.fromLocation(x, Math.abs(value));

                // Clamps the buttons to the left edge when the column falls off-screen.
                if (point.getX() < 0) {
                    point.setX(0);
                }
                int dip2px = DisplayUtil.dip2px(mapView.getContext(), 12);
                // The button is 24dp by 24dp, with its left edge on the point and centred
                // vertically on it.
                Rect rect = new Rect((int) point.getX(), (int) point.getY()
                        - dip2px, (int) point.getX() + dip2px * 2, (int) point
                        .getY() + dip2px);
                floors.put(rect, file);

                Paint paint = new Paint();
                canvas.drawBitmap(bp, null, rect, paint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnFloorTapListener {
        public void onFloorTapListener(String floor);
    }

}

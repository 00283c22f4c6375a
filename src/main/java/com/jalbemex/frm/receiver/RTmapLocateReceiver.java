/*
 * Defines the extra keys that a location broadcast carries: latitude, longitude, building id,
 * indoor flag, map x and y, and floor. It also keeps the Handler supplied at construction.
 */
package com.jalbemex.frm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class RTmapLocateReceiver extends BroadcastReceiver {

    public static final String FLAG_LATITUDE = "FLAG_LATITUDE";
    public static final String FLAG_LONGITUDE = "FLAG_LONGITUDE";
    public static final String FLAG_BUILD_ID = "FLAG_BUILD_ID";
    public static final String FLAG_INDOOR = "FLAG_INDOOR";
    public static final String FLAG_LOCATE_X = "FLAG_LOCATE_X";
    public static final String FLAG_LOCATE_Y = "FLAG_LOCATE_Y";
    public static final String FLAG_LOCATE_FLOOR = "FLAG_LOCATE_FLOOR";
    public static final int WHAT_LOCATE = 20000;
    private Handler mHandler;

    /**
     * The handler is stored as given, with no null check, so a null argument is kept.
     */
    public RTmapLocateReceiver(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}

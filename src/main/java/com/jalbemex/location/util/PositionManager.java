package com.jalbemex.location.util;

import com.jalbemex.location.logic.RequestBuilder;

/**
 * 离线定位的位置管理：记下最近一次请求和最近一次有效位置，有效位置的建筑与楼层
 * 带入后续请求。
 *
 */
public class PositionManager {

    private static final String TAG = "PositionManager";
    private boolean running = false;
    private String lastInput = "";
    private long lastTimestampPDR = 0;

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * 新一轮定位：清掉上一轮的请求与时间戳
     */
    public synchronized void start() {
        lastInput = "";
        lastTimestampPDR = 0;
        LogUtil.info(TAG, "Position Manager Start");
    }

    public synchronized void recordInput(String input) {
        lastInput = input;
    }

    /**
     * 只收比上次更新的有效位置
     */
    public synchronized void updatePosition(long timestampPDR, int error, String buildID, int floorID, int x, int y) {
        if (error != 0 || StringUtil.isEmpty(buildID) || timestampPDR < lastTimestampPDR) {
            return;
        }
        lastTimestampPDR = timestampPDR;
        RequestBuilder.buildId = buildID;
        RequestBuilder.floor = floorID;
        LogUtil.debug(TAG, "Position " + buildID + " " + floorID + " (" + x + "," + y + ") after " + lastInput.length() + " bytes input");
    }
}

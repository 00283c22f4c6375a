/*
 * Singleton that turns the latest position result into the shared building and floor used by
 * requests, and into a state code. setResult stores a result, processResult applies it, and
 * updateState derives the state from the error count and the building check. Every method locks
 * the instance.
 */
package com.jalbemex.location.entity;

import com.jalbemex.location.logic.RequestBuilder;
import com.jalbemex.location.util.StringUtil;

/**
 * 在线定位结果汇总：记下最近的建筑与楼层供请求使用，连续出错或不在定位建筑内时
 * 状态为2（重新判断楼宇）。
 *
 */
public class ResultHolder {

    private static final int MAX_ERROR_COUNT = 5;

    private static ResultHolder instance;
    private ResultEntity result;
    private int errorCount = 0;
    private int state = 0;              // 0 正常，1 出错，2 需重新判断楼宇
    private boolean buildType = true;   // 楼宇判断：是否在可定位的建筑内

    public static synchronized ResultHolder getInstance() {
        if (instance == null) {
            instance = new ResultHolder();
        }
        return instance;
    }

    public synchronized void setResult(ResultEntity result) {
        this.result = result;
    }

    public synchronized void processResult() {
        if (result == null) {
            return;
        }
        // Only a success that names a building updates RequestBuilder and clears the count.
        if (result.error == 0 && !StringUtil.isEmpty(result.buildID)) {
            RequestBuilder.buildId = result.buildID;
            RequestBuilder.floor = result.floorID;
            errorCount = 0;
        } else {
            errorCount++;
        }
    }

    public synchronized void updateState() {
        // More than MAX_ERROR_COUNT errors, that is 6, forces state 2 and restarts the count; for
        // example, 3 errors give state 1.
        if (!buildType || errorCount > MAX_ERROR_COUNT) {
            state = 2;
            errorCount = 0;
        } else {
            state = errorCount == 0 ? 0 : 1;
        }
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized void setBuildType(boolean buildType) {
        this.buildType = buildType;
    }
}

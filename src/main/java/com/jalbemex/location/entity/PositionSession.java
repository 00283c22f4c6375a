/*
 * Lazily created singleton holding the session number sent in every position request.
 */
package com.jalbemex.location.entity;

import com.jalbemex.location.logic.RequestBuilder;

/**
 * 定位会话：服务停了30秒以上再启动时重置，丢掉上次所在的建筑和楼层，请求带新的会话号。
 *
 */
public class PositionSession {

    private static PositionSession instance;
    private long sessionId = System.currentTimeMillis();

    public static synchronized PositionSession getInstance() {
        if (instance == null) {
            instance = new PositionSession();
        }
        return instance;
    }

    public long getSessionId() {
        return sessionId;
    }

    /**
     * Also clears RequestBuilder's last building and floor, so the next request carries no known
     * location.
     */
    public void reset() {
        sessionId = System.currentTimeMillis();
        RequestBuilder.buildId = "";
        RequestBuilder.floor = 0;
    }
}

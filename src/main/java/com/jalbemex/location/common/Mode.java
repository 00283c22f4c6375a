/*
 * Enumerates the states and the positioning or data-collection modes the location code tells
 * apart; the service below builds its requests with OFFLINE_POSITION.
 */
package com.jalbemex.location.common;

/**
 * Each constant's ordinal() follows its place in this list, so adding a constant in the middle
 * changes the ordinals of the ones after it.
 */
public enum Mode {

    /**
     * 未知状态
     */
    UNKNOW,
    
    /**
     * 在线定位
     */
    ONLINE_POSITION,
    
    /**
     * 离线定位
     */
    OFFLINE_POSITION,

    /**
     * 信标扫描
     */
    BEACON_ACTIVE_POSITION,

    /**
     * Wifi扫描
     */
    WIFI_ACTIVE_POSITION,

    /**
     * 融合扫描
     */
    FUSION_ACTIVE_POSITION,
    
    /**
     * Wifi被动
     */
    WIFI_PASSIVE_POSITION,

    /**
     * 融合被动
     */
    FUSION_PASSIVE_POSITION,
    
    /**
     * 采集离线数据
     */
    GATHER_OFFLINE_DATA,
    
    /**
     * 运行离线数据
     */
    RUN_OFFLINE_DATA,
    
    
}

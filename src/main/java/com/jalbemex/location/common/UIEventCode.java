package com.jalbemex.location.common;

/**
 * UI界面使用的错误码
 * 
 */
public class UIEventCode {

    /**
     * 注册失败
     */
    public static final int W_LICENSE_GET_FAIL = 2001;
    /**
     * 注册信息验证失败
     */
    public static final int W_LICENSE_INVALID = 2002;
    /**
     * 注册服务超时
     */
    public static final int W_LICENSE_TIMEOUT = 2003;

    /**
     * 主动定位 No Sensor Data
     */
    public static final int W_GET_NULL = 3001;
}

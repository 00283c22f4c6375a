/*
 * The callback type through which an indoor RMLocation result is handed to the caller.
 */
package com.jalbemex.location.utils;

import com.jalbemex.common.model.RMLocation;

/**
 * 室内定位结果回调，在UI线程调用
 *
 */
public interface RMLocationListener {

    void onReceiveLocation(RMLocation rmLocation);
}

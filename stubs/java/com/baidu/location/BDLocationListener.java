/*
 * Stand-in for the Baidu location SDK's BDLocationListener: hears the fixes that a LocationClient
 * reports. The stand-in does no point-of-interest search, so onReceivePoi is never called.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}

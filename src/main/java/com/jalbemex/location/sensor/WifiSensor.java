/*
 * Keeps one lazily created WifiSensor that wraps the platform WifiManager. init must run first: it
 * gets the manager from the application context and copies the device MAC into ServerConfig.mac.
 * scan then starts a scan and, when collecting, replaces the cached result list, which
 * getScanResults hands out; getIpAddress formats the connected address through NetUtil. Every
 * instance method synchronizes on the one object, so a scan and a read never interleave.
 */
package com.jalbemex.location.sensor;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.jalbemex.location.common.ServerConfig;
import com.jalbemex.location.util.LogUtil;
import com.jalbemex.location.util.NetUtil;

/**
 * WiFi扫描。scan(true)发起扫描并取最近一次扫描结果供定位请求；scan(false)只发起扫描
 * （探测帧供网络侧被动定位）。
 *
 */
public class WifiSensor {

    private static final String TAG = "WifiSensor";
    private static WifiSensor instance;
    private WifiManager wifiManager;
    private List<ScanResult> scanResults = new ArrayList<ScanResult>();

    /**
     * Class-level locking makes concurrent first calls create exactly one instance.
     */
    public static synchronized WifiSensor getInstance() {
        if (instance == null) {
            instance = new WifiSensor();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With no manager or no connection info, ServerConfig.mac keeps whatever value it already
        // had.
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info != null && info.getMacAddress() != null) {
            ServerConfig.mac = info.getMacAddress();
        }
    }

    public synchronized void scan(boolean collect) {
        // Before init the manager is null, so a scan is a logged no-op rather than a
        // NullPointerException.
        if (wifiManager == null) {
            LogUtil.debug(TAG, "WifiSensor not initialised");
            return;
        }
        try {
            wifiManager.startScan();
            if (collect) {
                List<ScanResult> results = wifiManager.getScanResults();
                // The list starts empty and is only ever replaced by a non-null list, so
                // getScanResults never returns null.
                scanResults = results == null ? new ArrayList<ScanResult>() : results;
            }
        } catch (SecurityException e) {
            LogUtil.warn(TAG, "WiFi Scan Not Permitted", e);
        }
    }

    public synchronized List<ScanResult> getScanResults() {
        return scanResults;
    }

    public synchronized String getIpAddress() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // An uninitialised sensor or a missing connection yields the empty string, never null.
        return info == null ? "" : NetUtil.intToIp(info.getIpAddress());
    }
}

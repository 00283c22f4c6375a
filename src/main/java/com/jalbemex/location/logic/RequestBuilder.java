/*
 * Builds the XML text for active and passive position requests from the current WiFi scan, the
 * beacon readings and shared session data. buildId and floor are static fields written by
 * ResultHolder and cleared by PositionSession.reset. Every request header repeats them, together
 * with the mode, the session number, the device MAC and the current time.
 */
package com.jalbemex.location.logic;

import java.util.List;
import java.util.Map;

import android.net.wifi.ScanResult;

import com.jalbemex.location.common.Mode;
import com.jalbemex.location.common.ServerConfig;
import com.jalbemex.location.entity.PositionSession;
import com.jalbemex.location.sensor.BeaconSensor;
import com.jalbemex.location.sensor.WifiSensor;

/**
 * 定位请求XML（交给定位引擎编码后发往服务器）。没有任何传感器数据时返回""。
 *
 */
public class RequestBuilder {

    public static String buildId = "";              // 最近定位到的建筑
    public static int floor = 0;                    // 最近定位到的楼层

    private static RequestBuilder instance;

    public static synchronized RequestBuilder getInstance() {
        if (instance == null) {
            instance = new RequestBuilder();
        }
        return instance;
    }

    /**
     * 主动定位请求：WiFi模式只带WiFi，信标模式只带信标，其余两者都带。
     */
    public String buildActiveRequest(Mode mode) {
        StringBuilder wifi = new StringBuilder();
        // Every mode except beacon-only adds one element per WiFi scan result.
        if (mode != Mode.BEACON_ACTIVE_POSITION) {
            List<ScanResult> results = WifiSensor.getInstance().getScanResults();
            for (ScanResult r : results) {
                wifi.append("<ap mac=\"").append(r.BSSID).append("\" rssi=\"").append(r.level).append("\"/>");
            }
        }
        StringBuilder beacon = new StringBuilder();
        if (mode != Mode.WIFI_ACTIVE_POSITION) {
            for (Map.Entry<String, Integer> b : BeaconSensor.getInstance().getBeacons().entrySet()) {
                beacon.append("<beacon id=\"").append(b.getKey()).append("\" rssi=\"").append(b.getValue()).append("\"/>");
            }
        }
        // When neither source adds an element, no request is built; when only one has data, the
        // other is written as an empty element.
        if (wifi.length() == 0 && beacon.length() == 0) {
            return "";
        }
        return "<request>" + head(mode) + "<wifi>" + wifi + "</wifi><beacons>" + beacon + "</beacons></request>";
    }

    /**
     * 被动定位请求：只带本机标识，由网络侧定位。
     */
    public String buildPassiveRequest() {
        return "<request>" + head(Mode.WIFI_PASSIVE_POSITION) + "<ipv4>" + WifiSensor.getInstance().getIpAddress()
                + "</ipv4></request>";
    }

    /**
     * mode.name() gives the enum constant's name, for example WIFI_PASSIVE_POSITION.
     */
    private String head(Mode mode) {
        return "<mode>" + mode.name() + "</mode><session>" + PositionSession.getInstance().getSessionId()
                + "</session><user_id>" + ServerConfig.mac + "</user_id><build_id>" + buildId
                + "</build_id><floor>" + floor + "</floor><timestamp>" + System.currentTimeMillis() + "</timestamp>";
    }
}

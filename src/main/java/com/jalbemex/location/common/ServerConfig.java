/*
 * Holds the location servers' addresses and other settings as static fields shared across the
 * location code, and builds the licence request XML. HOST and PORT are fixed at class load, while
 * the public fields can be overwritten later.
 */
package com.jalbemex.location.common;

import java.net.URI;

import com.jalbemex.frm.ConstantValue;
import com.jalbemex.location.VersionInfo;

/**
 * 定位服务器配置
 *
 * The position and licence servers are UDP servers on the mall server's host (the host of
 * ConstantValue.SERVER_MALL, which follows the frm.server setting); their port is the system
 * property frm.licence.port. Both are read when this class loads, i.e. when a location service
 * first runs.
 */
public class ServerConfig {

    public static final String DEFAULT_PORT = "9300";                           // 定位/执照服务端口

    /**
     * URI.create throws if SERVER_MALL is not a valid URI, and getHost returns null when the URI
     * has no host part.
     */
    private static final String HOST = URI.create(ConstantValue.SERVER_MALL).getHost();
    private static final String PORT = System.getProperty("frm.licence.port", DEFAULT_PORT);

    public static long locateInterval = 1000;                                   // 定位间隔(ms)

    public static String activeServerIp = HOST;                                 // 主动定位/执照服务器
    public static String activeServerPort = PORT;

    public static String passiveServerIp = HOST;                                // 被动定位服务器，由楼宇判断应答改写
    public static String passiveServerPort = PORT;

    /**
     * Empty until it is set, so anything built earlier carries an empty user_id; position requests
     * use the same value.
     */
    public static String mac = "";                                              // 本机MAC，WifiSensor.init填入
    public static boolean passiveXmlEnabled = false;                            // 被动定位是否另发XML请求

    /**
     * 执照请求：本机MAC与SDK版本，不带任何密钥；由执照服务器判定。
     */
    public static String buildLicenseRequest() {
        return "<license><user_id>" + mac + "</user_id><version>" + VersionInfo.VERSION
                + "</version><so_version>" + VersionInfo.SO_VERSION + "</so_version></license>";
    }

    /**
     * Returns the same string as buildLicenseRequest.
     */
    public static String getLicenseRequestXml() {
        return buildLicenseRequest();
    }
}

/*
 * Formats an int IPv4 address as dotted text, low byte first: 0x0100A8C0 gives 192.168.0.1.
 */
package com.jalbemex.location.util;

/**
 * 网络工具
 *
 */
public class NetUtil {

    /**
     * IPv4整数转为点分形式，低字节在前（与WifiInfo.getIpAddress相同）
     */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}

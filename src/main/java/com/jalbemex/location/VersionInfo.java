/*
 * Holds the SDK version and a native-library version that license responses replace at runtime.
 */
package com.jalbemex.location;

/**
 * 定位SDK版本信息
 * 
 */
public class VersionInfo {

    public static final String VERSION = "5.1.5";               // SDK版本
    public static String SO_VERSION = "5.0.0";                  // SO版本
}

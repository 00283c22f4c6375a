/*
 * Stand-in for the native positioning engine's bridge (JNILocation over the engine's native library,
 * which can't be had): plain Java, no positioning. Requests and replies pass as plain text
 * (serverInput/serverOutput leave them as they are; a reply that is no JSON object is "fail"). The
 * licence stays invalid (licenseStatus() != 0): with no key, no reply can be checked, so none
 * validates it.
 * getPosition reports no position (error 3001, no sensor data), since there is no engine.
 */
package com.jalbemex.location;

public class JNILocation {

    private static final int LICENSE_INVALID = 1;
    private static int licenseStatus = LICENSE_INVALID;
    private static String locResult = "";

    public static synchronized int licenseStatus() {
        return licenseStatus;
    }

    public static String serverInput(String xml) {
        return xml;
    }

    public static synchronized String serverOutput(String response) {
        String json = response == null ? "" : response.trim();
        if (!json.startsWith("{")) {
            return "fail";
        }
        return json;
    }

    public static synchronized String getPosition(int mode) {
        return "{\"error\":3001,\"info\":\"no engine (mode " + mode + ", passive " + !locResult.isEmpty() + ")\"}";
    }

    public static synchronized void setLocResult(String result, int delay) {
        locResult = result;
    }
}

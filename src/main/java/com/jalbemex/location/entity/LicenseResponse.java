/*
 * Parses a licence reply into a status and a library version; both keep their defaults until parse
 * runs.
 */
package com.jalbemex.location.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalbemex.location.VersionInfo;

/**
 * 执照应答：{"user_id":"..","status":0,"so_version":".."}，status 0为有效
 *
 */
public class LicenseResponse {

    public int status = -1;                                 // 未解析即无效
    public String soVersion = VersionInfo.SO_VERSION;

    public void parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // A reply with no status, or one that is not JSON, leaves status at -1, meaning
            // invalid.
            status = obj.optInt("status", -1);
            soVersion = obj.optString("so_version", VersionInfo.SO_VERSION);
        } catch (JSONException e) {
            status = -1;
        }
    }
}

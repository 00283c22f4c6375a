/*
 * Holds one position result that decode_jsn fills from the engine's JSON. Every field has a
 * neutral default, and error starts as W_GET_NULL, so a result that was never parsed reads as
 * failed.
 */
package com.jalbemex.location.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalbemex.location.common.UIEventCode;
import com.jalbemex.location.util.StringUtil;

/**
 * 定位结果。坐标单位为毫米。
 *
 */
public class ResultEntity {

    public String userID = "";
    public int error = UIEventCode.W_GET_NULL;      // 0 = 定位成功
    public String info = "";
    public String buildID = "";
    public int floorID = 0;
    public int accuracy = 0;
    public int coordX = 0;
    public int coordY = 0;
    public long timestamp = 0;
    public long timestampPDR = 0;

    /**
     * 解析定位引擎输出的JSON：{"error":0,"info":"","user_id":"","build_id":"","floor":1,
     * "accuracy":0,"x":0,"y":0,"timestamp":0,"timestamp_pdr":0}。引擎结果不带建筑时，
     * 取请求所在的建筑与楼层（buildId, floor）。
     */
    public void decode_jsn(String jsn, String buildId, int floor) {
        try {
            JSONObject obj = new JSONObject(jsn);
            // Missing keys fall back to defaults rather than failing the parse.
            error = obj.optInt("error", UIEventCode.W_GET_NULL);
            info = obj.optString("info", "");
            userID = obj.optString("user_id", "");
            buildID = obj.optString("build_id", "");
            floorID = obj.optInt("floor", 0);
            // Building and floor are taken from the request together; for example, JSON with no
            // build_id and floor 3, under a request on floor 2, gives floor 2.
            if (StringUtil.isEmpty(buildID)) {
                buildID = buildId;
                floorID = floor;
            }
            accuracy = obj.optInt("accuracy", 0);
            coordX = obj.optInt("x", 0);
            coordY = obj.optInt("y", 0);
            timestamp = obj.optLong("timestamp", 0);
            timestampPDR = obj.optLong("timestamp_pdr", 0);
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so on invalid text the other fields
            // keep their previous values and the raw text is kept in info.
            error = UIEventCode.W_GET_NULL;
            info = jsn;
        }
    }
}

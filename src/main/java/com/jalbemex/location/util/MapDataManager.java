package com.jalbemex.location.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import android.os.Environment;

import com.jalbemex.location.common.ServerConfig;

/**
 * 定位数据管理：从数据服务器取楼宇判断数据和各建筑的WiFi/信标指纹，存到
 * &lt;外部存储&gt;/rtmap/location/，内容有变化时返回true（需重新载入引擎）。
 *
 */
public class MapDataManager {

    private static final String TAG = "MapDataManager";
    public static final String DATA_DIR = Environment.getExternalStorageDirectory() + "/rtmap/location/";
    private boolean updating = false;

    public synchronized boolean isUpdating() {
        return updating;
    }

    public synchronized void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public boolean updateWifiJudge() {
        return update("wifi_judge", "wifi_judge.dat");
    }

    public boolean updateBeaconJudge() {
        return update("beacon_judge", "beacon_judge.dat");
    }

    public boolean updateWifiFinger(String buildId) {
        return update("wifi_finger?buildId=" + encode(buildId), buildId + "_wifi.dat");
    }

    public boolean updateBeaconFinger(String buildId) {
        return update("beacon_finger?buildId=" + encode(buildId), buildId + "_beacon.dat");
    }

    public void updateBuildResources(String buildId) {
        update("build_resources?buildId=" + encode(buildId), buildId + "_res.dat");
    }

    /**
     * 下载path，与本地fileName比较，有变化则保存并返回true
     */
    private boolean update(String path, String fileName) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ServerConfig.dataServerUrl + path).openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.info(TAG, "No Data " + path + " : " + conn.getResponseCode());
                return false;
            }
            byte[] data = read(conn.getInputStream());
            File file = new File(DATA_DIR, fileName);
            if (file.exists() && Arrays.equals(data, read(new FileInputStream(file)))) {
                return false;
            }
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            LogUtil.warn(TAG, "Data Update Fail : " + path, e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }
}

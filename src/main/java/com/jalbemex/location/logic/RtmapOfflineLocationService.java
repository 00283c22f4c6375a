/*
 * Runs an Android service that drives offline positioning from a repeating timer on the main
 * thread. On each tick without a valid license from the native JNILocation layer, it starts a UDP
 * receiver thread and sends a license request. Once licensed, each tick triggers a WiFi scan, and
 * every second tick sends the native request over UDP, reads the native position, feeds
 * PositionManager, refreshes map data when the building changes or errors pile up, and broadcasts
 * the result inside the app. One DatagramSocket is shared by the sender threads and the license
 * receiver thread. Static start and stop times outlive a service instance and decide whether the
 * positioning session is reset after a restart.
 */
package com.jalbemex.location.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.jalbemex.location.JNILocation;
import com.jalbemex.location.VersionInfo;
import com.jalbemex.location.common.Mode;
import com.jalbemex.location.common.ServerConfig;
import com.jalbemex.location.entity.LicenseResponse;
import com.jalbemex.location.entity.PositionSession;
import com.jalbemex.location.entity.ResultEntity;
import com.jalbemex.location.entity.ResultEntityParcelable;
import com.jalbemex.location.sensor.WifiSensor;
import com.jalbemex.location.util.LogUtil;
import com.jalbemex.location.util.MapDataManager;
import com.jalbemex.location.util.PositionManager;
import com.jalbemex.location.util.StringUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * 业务处理服务
 *
 */
public class RtmapOfflineLocationService extends Service {

    private static final String TAG = "RtmapOfflineLocationService";
    /**
     * Selectors for broadcastResult: MODE_LICENSE sends a license notice string and MODE_LOCATE
     * sends a parcelled position.
     */
    private static final int MODE_LICENSE = 1;                                  // 获取License
    private static final int MODE_LOCATE = 2;                                   // 获取Locate
    /**
     * Receive timeout for the shared socket; with no data, a blocked receive in LicenseReceiver
     * throws every 8 s, so its loop can check sRunning again.
     */
    private static final int SOCKET_TIMEOUT_MS = 8000;                          // 超时时间
    /**
     * The WiFi task that runs after shutdown loops while its count is at most this value, so it
     * scans 31 times (counts 0 through 30).
     */
    public static final int SCAN_TIMES = 30;                                    // 扫描次数
    /**
     * A restart resets the positioning session only if more than 30000 ms passed between the last
     * stop and this start.
     */
    public static final long RESET_INTERVAL_MS = 30000;                         // 30 second
    /**
     * That reset is also limited to the first 2000 ms after the start.
     */
    public static final long STARTUP_WINDOW_MS = 2000;                          // 2 second
    /**
     * Counts errors since the last map refresh began; the sixth one (6 > 5) triggers another
     * refresh.
     */
    private static final int MAX_ERROR_COUNT = 5;                               // 定位错误检查
    public static String buildIdCache="";                                       // BuildId
    /**
     * Loop condition of the license receiver thread; it is volatile so that a stop from another
     * thread is seen by the receiver.
     */
    public static volatile boolean sRunning = false;                                     // Receiver Running
    /**
     * Keeps repeated unlicensed ticks from starting another receiver thread while this flag is
     * set.
     */
    private static volatile boolean sReceiverStarted = false;                             // Socket Receiver Started
    /**
     * Static, so it survives a service instance; it stays 0 until the first destroy, so the first
     * start after the process launches counts as more than 30 s after a stop.
     */
    public static long sStopTime = 0l;                                          // Stop Time
    public static long startTime = 0l;                                          // Start Time

    private PositionManager positionManager;                                    // 主动定位
    private MapDataManager mapDataManager;                                      // 地图管理
    private DatagramSocket socket = null;                                       // UDP Socket
    /**
     * Created with no Looper argument while the service is constructed, so it binds to the main
     * looper and locateRunnable runs on the main thread.
     */
    private final Handler handler = new Handler();                              // Main Handler
    /**
     * Incremented on each licensed tick; its parity picks which ticks do the positioning round.
     */
    private long counter = 0l;                                                  // 循环次数
    /**
     * Last non-empty building ID seen in a result; a different ID starts a map data refresh.
     */
    private String currentBuildId = "";                                         // 当前BuildId
    private int errorCount = 0;                                                 // 错误次数

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients get no binder; the service runs only when it is started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // start up
        LogUtil.info(TAG, "Service onCreate");
        // Stamped first so that resetLocatorIfNeeded compares against the time this instance was
        // created.
        recordStartTime();
        // If the socket cannot be created, the timer is never posted, so this instance does
        // neither positioning nor licensing.
        try {
            // positioning manager
            positionManager = new PositionManager();
            // map manager
            mapDataManager = new MapDataManager();
            // active socket
            socket = new DatagramSocket();
            socket.setSoTimeout(SOCKET_TIMEOUT_MS);
            // active socket locate task
            handler.postDelayed(locateRunnable, ServerConfig.locateInterval);
        } catch (SocketException e) {
            LogUtil.error(TAG,"Active Socket Init Fail", e);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.info(TAG,"Service onStartCommand");
        // Keeps the base Service's default restart behaviour.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始接收执照
     */
    private void startReceiver() {
        // start receiving to get license
        if (!sReceiverStarted) {
            // sRunning is set before the thread starts so its loop does not exit at once.
            sRunning = true;
            new Thread(new LicenseReceiver()).start();
            sReceiverStarted = true;
        }
    }

    /**
     * 停止接收执照
     */
    private void stopReceiver() {
        // Clearing sRunning ends the receiver loop once its current receive returns or times out;
        // clearing sReceiverStarted lets the next unlicensed tick start a new receiver.
        sRunning = false;
        sReceiverStarted = false;
    }

    /**
     * 更新Build数据
     *
     * @param buildID
     */
    private void updateBuildData(final String buildID) {
        // While mapDataManager reports an update in progress, calls are dropped; errorCount is
        // reset only when a refresh actually begins.
        if (!mapDataManager.isUpdating()) {
            errorCount = 0;
            // Set on the calling thread before the worker starts, so a call on the next tick
            // already sees it.
            mapDataManager.setUpdating(true);
            new Thread(new Runnable() {
                public void run() {
                    /**
                     * wifi judge
                     */
                    boolean isWifiJudgeUpdate = mapDataManager.updateWifiJudge();
                    /**
                     * beacon judge
                     */
                    boolean isBeaconJudgeUpdate = mapDataManager.updateBeaconJudge();
                    // Native building-judge data is reloaded only if at least one of the two judge
                    // updates reports a change.
                    if (isWifiJudgeUpdate || isBeaconJudgeUpdate) {
                        JNILocation.loadBuildJudge();
                    }
                    /**
                     * wifi beacon finger
                     */
                    if (!StringUtil.isEmpty(buildID) && buildID.startsWith("86")) {
                        // Fingerprints and building resources are fetched only for a non-empty ID
                        // that begins with "86"; any other ID refreshes only the judge data.
                        boolean isWifiUpdate = mapDataManager.updateWifiFinger(buildID);
                        boolean isBeaconUpdate = mapDataManager.updateBeaconFinger(buildID);
                        // Both fingerprint updates always run; native fingerprints are reloaded if
                        // either one reports a change.
                        if (isWifiUpdate || isBeaconUpdate) {
                            JNILocation.loadFinger(buildID);
                        }
                        mapDataManager.updateBuildResources(buildID);
                    }
                    // Cleared at the end of the worker so that the next building change or error
                    // run can start a refresh.
                    mapDataManager.setUpdating(false);
                }
            }).start();
        }
    }

    /**
     * 保证定位启动
     */
    private void ensurePositionStarted() {
        // 重启positinonManager的定时器
        if (!positionManager.isRunning()) {
            // active position manager
            positionManager.setRunning(true);
            // Called at the end of every tick, licensed or not, so a stopped PositionManager timer
            // is restarted within one interval.
            positionManager.start();
        }
    }

    /**
     * UDP数据发送
     *
     * @param dataStr
     */
    private void sendUdpData(final String dataStr) {
        // Each send gets its own thread because the caller is the main-thread timer, and Android
        // does not allow network I/O there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // ISO-8859-1 maps each char from 0 to 255 to a single byte, which matches the
                    // decoding in LicenseReceiver.
                    byte[] data = dataStr.getBytes("iso8859-1");
                    if (socket != null) {
                        // The host is resolved on every send, so a change in ServerConfig takes
                        // effect with the next packet.
                        InetAddress serverAddress = InetAddress.getByName(ServerConfig.serverHost);
                        DatagramPacket pack = new DatagramPacket(data, data.length,
                                serverAddress, Integer.valueOf(ServerConfig.serverPort));
                        socket.send(pack);
                        LogUtil.info(TAG, "Active Position Server Address ：" + ServerConfig.serverHost + ":" + ServerConfig.serverPort);
                    }
                } catch (SocketException e) {
                    // A send issued after onDestroy has closed the socket ends up here and is only
                    // logged.
                    LogUtil.error(TAG, "Udp Send Fail", e);
                } catch (IOException e) {
                    LogUtil.error(TAG, "Udp Send Fail", e);
                }
            }
        }).start();
    }

    /**
     * 广播发送结果
     *
     * @param ID
     * @param result
     * @param notice
     */
    private void broadcastResult(int ID, ResultEntity result, String notice) {
        // setPackage limits delivery to receivers in this app; an ID other than MODE_LOCATE or
        // MODE_LICENSE sends nothing.
        Intent intent = new Intent("BroadcastAction");
        intent.setPackage(getPackageName());
        if (ID == MODE_LOCATE) {
            intent.putExtra("ACTION", "RTMAP_LOCATE");
            // The result is wrapped in ResultEntityParcelable so it can be carried as an Intent
            // extra.
            intent.putExtra("LOCATE", new ResultEntityParcelable(result));
            sendBroadcast(intent);
        } else if (ID == MODE_LICENSE) {
            intent.putExtra("ACTION", "RTMAP_LICENSE");
            intent.putExtra("LICENSE", notice);
            sendBroadcast(intent);
        }
    }

    /**
     * 定位重启检查
     */
    private void resetLocatorIfNeeded() {
        // 30s后重启定位
        if (startTime - sStopTime > RESET_INTERVAL_MS && System.currentTimeMillis() - startTime < STARTUP_WINDOW_MS) {
            // Example: stopped at 10000 and restarted at 50000 (a gap of 40000 > 30000), ticks
            // before 52000 reset the session and later ticks do not; a restart 20000 after a stop
            // never resets.
            PositionSession.getInstance().reset();
        }
    }

    /**
     * 记录时间
     */
    public static void recordStartTime() {
        // Static, so the next instance's reset check can read it after this one is gone.
        startTime = System.currentTimeMillis();
    }

    /**
     * 记录时间
     */
    public static void recordStopTime() {
        // Called from onDestroy; the next instance compares its start time with this value.
        sStopTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        LogUtil.info(TAG, "Service onDestroy");
        // stop receiver
        stopReceiver();
        // remove locate runnable
        handler.removeCallbacks(locateRunnable);
        // close socket
        if (socket != null) {
            // Closing the socket makes a receive blocked in LicenseReceiver throw; that is logged,
            // and with sRunning already false the loop ends.
            socket.close();
        }
        // record stop time
        recordStopTime();
        // wifi scan
        new Thread(new WifiScanTask()).start();
        // The WiFi scan thread started just above keeps running for about 31 s after the service
        // is destroyed.
        super.onDestroy();
    }

    /**
     * 获取定位定时器
     */
    private Runnable locateRunnable = new Runnable() {
        @Override
        public void run() {
            // A new entity is created on each tick but broadcast only on positioning rounds.
            ResultEntity result = new ResultEntity();
            // A status of 0 is treated as licensed; any other value sends another license request
            // on every tick until a status-0 response stops the receiver.
            if (JNILocation.licenseStatus() == 0) {
                // 计数
                counter++;
                // Scans on every licensed tick while positioning runs only on even ones: counters
                // 1 to 4 give four scans and positioning at 2 and 4.
                WifiSensor.getInstance().scan(true);
                // reset
                resetLocatorIfNeeded();
                if (counter % 2 == 0) {
                    // 获取C++定位请求串
                    String inputXml = RequestBuilder.getInstance().buildRequest(Mode.OFFLINE_POSITION);
                    LogUtil.debug(TAG, "Active Positioning Request XML : " + inputXml);
                    // An empty request skips the UDP send, but the native position is still read
                    // and broadcast.
                    if (!inputXml.equals("")) {
                        // The native layer converts the XML, and the same converted string is both
                        // sent and given to PositionManager.
                        String input = JNILocation.serverInput(inputXml);
                        // send to server
                        sendUdpData(input);
                        positionManager.recordInput(input);
                    }
                    // 获取C++定位结果
                    String result_str = JNILocation.getPosition(1);
                    LogUtil.debug(TAG, "Active Position Result : " + result_str);
                    // decode result
                    result.decode_jsn(result_str, RequestBuilder.decodeOffsetX, RequestBuilder.decodeOffsetY);
                    // positioning send
                    positionManager.updatePosition(result.timestampPDR, result.error, result.buildID, result.floorID, result.coordX, result.coordY);
                    // switch build data
                    if (result.buildID != null && !result.buildID.equals("")) {
                        // The first non-empty ID and any later change both start a refresh; after
                        // the first assignment the second check sees equal IDs, so the first
                        // building triggers one refresh, not two.
                        if (currentBuildId.equals("")) {
                            currentBuildId = result.buildID;
                            updateBuildData(currentBuildId);
                        }
                        if (!currentBuildId.equals(result.buildID)) {
                            currentBuildId = result.buildID;
                            updateBuildData(currentBuildId);
                        }
                    }
                    // error check
                    if (result.error != 0) {
                        // Successes do not clear this count; once it is above 5, every further
                        // error retries the refresh, and the retry is dropped while a refresh is
                        // running.
                        errorCount++;
                        if (errorCount > MAX_ERROR_COUNT) {
                            updateBuildData(result.buildID);
                        }
                    }
                    // broadcast position
                    broadcastResult(MODE_LOCATE, result, "");
                }
            } else {
                // 无效状态，开始执照认证
                startReceiver();
                LogUtil.debug(TAG, "License Request XML : " + ServerConfig.buildLicenseRequest());
                // license
                String licenseData = JNILocation.serverInput(ServerConfig.buildLicenseRequest());
                // Sent after startReceiver so that the receiver thread already exists to read the
                // reply on the shared socket.
                sendUdpData(licenseData);
            }
            // 保证定位启动
            ensurePositionStarted();
            // Reposting here keeps the timer alive on both paths; removing the callback in
            // onDestroy is what stops it.
            handler.postDelayed(locateRunnable, ServerConfig.locateInterval);
        }
    };

    /**
     * 获取License接收器
     */
    private class LicenseReceiver implements Runnable {
        @Override
        public void run() {
            // A datagram longer than 1024 bytes is cut to this length.
            byte[] data = new byte[1024];
            DatagramPacket pack = new DatagramPacket(data, data.length);
            while (sRunning) {
                try {
                    // Blocks for up to the 8000 ms socket timeout; the timeout exception is caught
                    // below and the loop checks sRunning again.
                    socket.receive(pack);
                    // Decodes with ISO-8859-1 using the packet's offset and length, so only this
                    // datagram's bytes are turned back into chars, one per byte.
                    String response = new String(pack.getData(), pack.getOffset(), pack.getLength(), "iso8859-1");
                    String outputJson = JNILocation.serverOutput(response);
                    // Only native output that begins with the {"user_id" prefix is handled as a
                    // license response; anything else is ignored.
                    if (outputJson != null && outputJson.startsWith("{\"user_id\"")) {
                        LicenseResponse licenseOupput = new LicenseResponse();
                        licenseOupput.parse(outputJson);
                        // Overwrites the shared SO version on every license response, valid or
                        // not.
                        VersionInfo.SO_VERSION = licenseOupput.soVersion;
                        // Status 0 stops the receiver; any other status broadcasts a
                        // license-invalid notice and keeps listening.
                        if (licenseOupput.status == 0) {
                            // 已获取执照，停止该线程。
                            stopReceiver();
                        } else {
                            broadcastResult(MODE_LICENSE, null, "license invalid");
                        }
                        LogUtil.info(TAG, "License Response ：" + outputJson);
                    }
                } catch (Exception e) {
                    // Any failure, including a timeout or the socket closing, is logged, and the
                    // loop goes on while sRunning holds.
                    LogUtil.error(TAG, "Active Position Socket Receive", e);
                }
            }
        }
    }

    /**
     * WIFI扫描
     * 
     */
    private class WifiScanTask implements Runnable {
        private int scanCount = 0;
        @Override
        public void run() {
            // The check is <=, so scanCount runs from 0 through 30, giving 31 scans about 1 s
            // apart.
            while (scanCount <= SCAN_TIMES) {
                WifiSensor.getInstance().scan(false);
                scanCount++;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, so it does not end the task early.
                    LogUtil.error(TAG, "WiFi Scan Thread", e);
                }
            }
        }
    }
}

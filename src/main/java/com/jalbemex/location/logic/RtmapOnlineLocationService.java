/*
 * Runs an Android background service that locates the device through UDP exchanges with an active
 * server and a passive server, and broadcasts each location. onCreate opens the active socket,
 * starts its receiver thread and schedules positionRunnable, which reschedules itself every
 * ServerConfig.locateInterval until onDestroy removes it. Each tick scans WiFi and sends license,
 * building judge, active or passive requests depending on currentMode. Receiver threads parse
 * replies, and those replies move currentMode between UNKNOW and the active or passive modes.
 * Passive timeouts and errors feed checkTimeout on the handler thread, which can send the state
 * back to UNKNOW.
 */
package com.jalbemex.location.logic;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.jalbemex.location.JNILocation;
import com.jalbemex.location.VersionInfo;
import com.jalbemex.location.common.Mode;
import com.jalbemex.location.common.ServerConfig;
import com.jalbemex.location.entity.ResultEntity;
import com.jalbemex.location.entity.ResultEntityParcelable;
import com.jalbemex.location.entity.ResultHolder;
import com.jalbemex.location.entity.LicenseResponse;
import com.jalbemex.location.entity.PositionSession;
import com.jalbemex.location.sensor.BeaconSensor;
import com.jalbemex.location.sensor.WifiSensor;
import com.jalbemex.location.util.LogUtil;
import com.jalbemex.location.util.StringUtil;
import com.jalbemex.location.util.NetUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import org.json.JSONException;
import org.json.JSONObject;

public class RtmapOnlineLocationService extends Service  {

	private static final String TAG = "RtmapOnlineLocationService";
	private static final int MSG_RESET_STATE = 1;
	/**
	 * Receive timeout for both sockets; checkTimeout also counts each receive timeout as this many
	 * milliseconds of silence.
	 */
	private static final int SOCKET_TIMEOUT_MS = 8000;
	
	/**
	 * WifiScanTask loops while its count is at most this value, so it scans 31 times.
	 */
	public static final int WIFI_SCAN_ROUNDS = 30;
	/**
	 * Used with STARTUP_WINDOW_MS by checkStartupRescan to decide whether a fresh start resets the
	 * position session.
	 */
	public static final long IDLE_THRESHOLD_MS = 30000;
	public static final long STARTUP_WINDOW_MS = 2000;
	/**
	 * In sendUdp this selects the active socket, and in broadcastResult a license notice.
	 */
	private static final int MODE_LICENSE = 1;
	/**
	 * In sendUdp this selects the passive socket, and in broadcastResult a location result.
	 */
	private static final int MODE_LOCATE = 2;
	private static final long RESET_TIMEOUT_MS = 60000;
	
	/**
	 * These statics outlive a single service instance, so markStopTime from one instance is
	 * compared with markStartTime of the next.
	 */
	public static boolean serviceRunning = false;
	public static boolean passiveRunning = false;
	private static boolean activeReceiverStarted = false;
	private static boolean passiveReceiverStarted = false;
	public static long lastStopTime = 0;
	public static long startTime = 0;
	public static String positionSource = "";
	/**
	 * Counts only ticks that pass the license check, and requests go out on even counts only.
	 */
	private long counter = 0;
	private volatile boolean wifiEnabled = true;
	private volatile boolean beaconEnabled = true;
	
	/**
	 * Volatile because receiver threads write it while the handler thread reads it each tick.
	 */
	private volatile Mode currentMode = Mode.UNKNOW;
	
	private DatagramSocket activeSocket = null;
	private volatile DatagramSocket passiveSocket = null;
	/**
	 * Server fix time in seconds; only a strictly newer fix is passed to JNILocation.
	 */
	private long lastLocTimestamp = 0;
	private int timeoutCount = 0;
	private int errorCount = 0;
	private long timeOffset = 0;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.info(TAG, "Service onCreate");
		// Set before the first tick so checkStartupRescan compares against this start.
		markStartTime();
		
		// If the active socket cannot be created, the tick is never scheduled and no receiver
		// starts.
		try {
			serviceRunning = true;
			activeSocket = new DatagramSocket();
			activeSocket.setSoTimeout(SOCKET_TIMEOUT_MS);
			
			handler.postDelayed(positionRunnable, ServerConfig.locateInterval);
			startActiveReceiver();
			
		} catch (SocketException e) {
			LogUtil.error(TAG, "Active Socket Init Fail", e);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.info(TAG, "Service onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_RESET_STATE:
				checkTimeout();
				break;
			}
		};
	};
	
	private Runnable positionRunnable = new Runnable() {
		
		@Override
		public void run() {
			
			ResultEntity result = new ResultEntity();
			// With licenseStatus 0 the tick does positioning; any other value sends a license
			// request instead and skips scanning.
			if (JNILocation.licenseStatus() == 0) {
				counter++;
				
				if (wifiEnabled) {
					// In WIFI_PASSIVE_POSITION both scan variants run, scan(false) first; other
					// modes run only scan(true).
					if (currentMode == Mode.WIFI_PASSIVE_POSITION){
						WifiSensor.getInstance().scan(false);
					}
					WifiSensor.getInstance().scan(true);
				}
				
				checkStartupRescan();
				
				// Requests and result reads happen on every second licensed tick, such as counts
				// 2, 4 and 6.
				if (counter % 2 == 0) {
					String source = "";
					
					// In UNKNOW the active request acts as the building judge query, whose reply
					// sets the mode.
					if (currentMode == Mode.UNKNOW) {
						requestActivePosition();
						LogUtil.info(TAG, "Building Judge");
					}

					// FUSION_PASSIVE_POSITION appears in both checks, so it sends active and
					// passive requests and gets both source labels.
					if (currentMode == Mode.BEACON_ACTIVE_POSITION ||
							currentMode == Mode.WIFI_ACTIVE_POSITION ||
							currentMode == Mode.FUSION_ACTIVE_POSITION ||
							currentMode == Mode.FUSION_PASSIVE_POSITION) {
						requestActivePosition();
						source += "终端";
						LogUtil.info(TAG, "Active Position Request");
					}

					if (currentMode == Mode.WIFI_PASSIVE_POSITION ||
							currentMode == Mode.FUSION_PASSIVE_POSITION) {
						requestPassivePosition();
						source += "网络";
						LogUtil.info(TAG, "Passive Position Request");
					}
					
					
					positionSource = source;

					// Reads the engine's current fix even when no request was sent this tick, and
					// decodes it with the building and floor from RequestBuilder.
					String result_str = JNILocation.getPosition(0);
					LogUtil.debug(TAG, "Active Position Result : " + result_str);
					result.decode_jsn(result_str, RequestBuilder.buildId, RequestBuilder.floor);
					ResultHolder.getInstance().setResult(result);
					ResultHolder.getInstance().processResult();
										
					broadcastResult(MODE_LOCATE, result, "");
					ResultHolder.getInstance().updateState();
					// A ResultHolder state of 2 sends the next even tick back to building judge.
					if (ResultHolder.getInstance().getState() == 2) {
						currentMode = Mode.UNKNOW;
					}
					
				}
				
			}else {
				LogUtil.debug(TAG, "License Request XML : " + ServerConfig.getLicenseRequestXml());
				String licenseData = JNILocation.serverInput(ServerConfig.getLicenseRequestXml());
				sendUdp(licenseData, MODE_LICENSE);
			}
			
			// Both branches reach this line, so the tick repeats until onDestroy removes the
			// callback.
			handler.postDelayed(positionRunnable, ServerConfig.locateInterval);
		}
	};

	/**
	 * Runs on the handler thread, while the counters it reads are raised by the passive receiver
	 * thread.
	 */
	private void checkTimeout(){
		
		// Resets to building judge once the estimated silence passes 60 s. Each receive timeout
		// counts 8000 ms, each rejected passive reply 1000 ms, and timeOffset adds the age of the
		// last passive fix in ms. For example, 7 timeouts (56000) plus 5 errors (5000) gives
		// 61000, which triggers a reset, which clears all three.
		if ((timeoutCount * SOCKET_TIMEOUT_MS + timeOffset + errorCount * 1000) > RESET_TIMEOUT_MS){
			currentMode = Mode.UNKNOW;
			wifiEnabled = true;
			beaconEnabled = true;
			
			passiveRunning = false;
			passiveReceiverStarted = false;
			timeoutCount = 0;
			timeOffset = 0;
			errorCount = 0;
		}		
	}
	
	/**
	 * The guard flag is static, so a second start while one receiver runs does nothing until
	 * onDestroy clears it.
	 */
	private void startActiveReceiver() {
		if (!activeReceiverStarted) {
			new Thread(new ActiveReceiver()).start();
			activeReceiverStarted = true;
		}
	}
	
	private void startPassiveReceiver() {
		if (!passiveReceiverStarted) {
			new Thread(new PassiveReceiver()).start();
			passiveReceiverStarted = true;
		}
	}
	
	/**
	 * Nothing is sent when both sensors are disabled or RequestBuilder returns an empty string;
	 * otherwise the XML is encoded by JNILocation and sent over the active socket.
	 */
	private void requestActivePosition(){
		if (wifiEnabled || beaconEnabled) {

			String inputXml = RequestBuilder.getInstance().buildActiveRequest(currentMode);
			LogUtil.info(TAG, "Active Positioning Request XML : " + inputXml);
			if (!inputXml.equals("")) {
				String input = JNILocation.serverInput(inputXml);
				sendUdp(input, MODE_LICENSE);
			}
		}
	}
	
	/**
	 * Sends a JSON request with type 06, the MAC, the WiFi IP and the client time in seconds;
	 * handlePassiveResponse expects type 07 back and reads timestamp_c from it.
	 */
	private void requestPassivePosition(){
		// generate json request
		JSONObject loc_reqObject = new JSONObject();

		try {
			loc_reqObject.put("msg_type", "06");
			loc_reqObject.put("mac", ServerConfig.mac);
			loc_reqObject.put("ipv4", WifiSensor.getInstance().getIpAddress());
			loc_reqObject.put("timestamp_c", ""
					+ (System.currentTimeMillis() / 1000));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.info(TAG, "Passive Position Request JSON : " + loc_reqObject.toString());
		sendUdp(loc_reqObject.toString(), MODE_LOCATE);
		
		// When enabled, an encoded XML request is also sent to the passive server.
		if(ServerConfig.passiveXmlEnabled){
			final String inputXml = RequestBuilder.getInstance().buildPassiveRequest();
			LogUtil.info(TAG, "Passive Position Request xml ："+inputXml);
			if (!inputXml.equals("")) {
				String input = JNILocation.serverInput(inputXml);
				sendUdp(input,MODE_LOCATE);
			}
		}
	}
	
	/**
	 * Runs on the active receiver thread and routes the decoded JSON by its leading key: user_id
	 * for license, longitude for building judge, error for active position. A null, "fail" or any
	 * other prefix is dropped.
	 */
	private void handleServerResponse(final String response){
		String outputJson = JNILocation.serverOutput(response);

		if (outputJson != null && !outputJson.equals("fail"))
		{
			if(outputJson.startsWith("{\"user_id\"")){
				handleLicenseResponse(outputJson);
				LogUtil.info(TAG, "License Response ："+ outputJson);
			}else if(outputJson.startsWith("{\"longitude\":\"")){
				handleBuildJudgeResponse(outputJson);
				LogUtil.info(TAG, "Building Judge Response : "+outputJson);
			}else if(outputJson.startsWith("{\"error\":\"")){
				handleActivePositionResponse(outputJson);
				LogUtil.info(TAG, "Active Position Response : "+outputJson);
			}
		}
	}

	private void handleLicenseResponse(String output){

		LicenseResponse licenseOutput = new LicenseResponse();
		licenseOutput.parse(output);
		// The version is stored whatever the status, and any nonzero status broadcasts "license
		// invalid".
		VersionInfo.SO_VERSION = licenseOutput.soVersion;
		if (licenseOutput.status != 0)
			broadcastResult(MODE_LICENSE, null, "license invalid");
	}
	
	private void handleBuildJudgeResponse(String output){
		try {
			JSONObject jObject = new JSONObject(output);
			if (jObject != null) {
				// A build_type other than 0 or 1 leaves ResultHolder's building type unchanged.
				int buildType = Integer.parseInt(jObject.getString("build_type"));
				// The server sends the IP as an integer, which NetUtil turns into address text for
				// sendUdp.
				String ip = NetUtil.intToIp(Integer.parseInt(jObject.getString("ip")));
				String port = jObject.getString("port");
				String mode = jObject.getString("locate_mode");
				
				applyLocateType(mode);
				if (buildType == 1)
				{
					ResultHolder.getInstance().setBuildType(true);
				}
				else if (buildType == 0)
				{
					ResultHolder.getInstance().setBuildType(false);
				}
				wifiEnabled = true;
				
				// connect passive position server and set passiveRunning to true
				ServerConfig.passiveServerIp = ip;
				ServerConfig.passiveServerPort = port;
				// applyLocateType above may have changed beaconEnabled, so the locate_mode in this
				// reply picks fusion or WiFi-only passive mode.
				if (beaconEnabled) {
					currentMode = Mode.FUSION_PASSIVE_POSITION;
				} else {
					currentMode = Mode.WIFI_PASSIVE_POSITION;
				}
				// Each building judge reply opens a fresh passive socket and closes the one it
				// replaces, which ends that socket's receiver.
				if (passiveSocket != null)
					passiveSocket.close();
				passiveSocket = new DatagramSocket();
				passiveSocket.setSoTimeout(SOCKET_TIMEOUT_MS);
				passiveRunning = true;
				// The receiver thread starts only while passiveReceiverStarted is false. The old
				// receiver ends with its closed socket, so the new socket gets its own.
				passiveReceiverStarted = false;
				startPassiveReceiver();
			}
		} catch (JSONException e) {
			LogUtil.warn(TAG, "Build Judge Response Json Parsing Fail : " + output, e);
		} catch (SocketException e) {
			LogUtil.error(TAG, "Passive Position Socket Init Fail", e);
		}
	}
	
	private void handleActivePositionResponse(String output){
		
		try {
			if (!StringUtil.isEmpty(output)) {
				JSONObject jObject = new JSONObject(output);
				if (jObject != null) {
					// Replies with any error other than "0" leave all state unchanged.
					if (jObject.getString("error").equals("0")) {
						String buildType = jObject.getString("build_type");
						if (buildType.equals("1")) {
							ResultHolder.getInstance().setBuildType(true);
						} else if (buildType.equals("0")) {
							ResultHolder.getInstance().setBuildType(false);
						}
						

						String mode = jObject.getString("locate_type");
						applyLocateType(mode);
						// If applyLocateType disabled both sensors, none of these match and
						// currentMode stays as it was.
						if (wifiEnabled && beaconEnabled) {
							currentMode = Mode.FUSION_ACTIVE_POSITION;
						} else if (wifiEnabled) {
							currentMode = Mode.WIFI_ACTIVE_POSITION;
						} else if (beaconEnabled) {
							currentMode = Mode.BEACON_ACTIVE_POSITION;
						}
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.warn(TAG, "Position Response Json Parsing Fail : " + output, e);
		}
	}
	
	/**
	 * delayTime is client round trip plus fix age, in seconds. Example: timestamp_c 1000,
	 * timestamp_s 1010, loc timestamp 1005, now 1012 gives age 5 and delay 1012 - 1000 + 5 = 17.
	 * Missing client or server timestamps count as 0.
	 */
	private void handlePassiveResponse(String response, ResultEntity result){
		try {
			JSONObject jObject = new JSONObject(response);

			if (jObject != null
					&& jObject.getString("msg_type").equals("07") && jObject.getString("err_code").equals("0"))
			{
				JSONObject locObject = new JSONObject(jObject.getString("loc"));
				
				long timeStamp_c = 0;
				long timeStamp_s = 0;
				if (jObject.has("timestamp_c"))
					timeStamp_c = Long.parseLong(jObject.getString("timestamp_c"));
				if (jObject.has("timestamp_s"))
					timeStamp_s = Long.parseLong(jObject.getString("timestamp_s"));
				
				long timeStamp = Long.parseLong(locObject.getString("timestamp"));
				long age = timeStamp_s - timeStamp;
				int delayTime = (int) (System.currentTimeMillis()/1000 - timeStamp_c + age);
				LogUtil.info(TAG, "Passive Position Timestamp: " + lastLocTimestamp + ", " + timeStamp + ", " + delayTime);
				
				// Duplicate or older fixes are skipped, but timeOffset below is still updated from
				// them.
				if (timeStamp > lastLocTimestamp)
				{	        
					JNILocation.setLocResult(response, delayTime);
					
					lastLocTimestamp = timeStamp;
				}
				
				// Age of the fix in ms; a fix 20 s old adds 20000 to checkTimeout's sum.
				timeOffset = System.currentTimeMillis() - timeStamp * 1000;
			}else
				errorCount++;
		} catch (JSONException e) {
			LogUtil.warn(TAG, "Passive Position Response Json Parsing Fail : " + response, e);
		}
		
	}
	
	/**
	 * Loops until onDestroy clears serviceRunning; every failure, including the 8 s receive
	 * timeout, is logged and the loop continues.
	 */
	private class ActiveReceiver implements Runnable {

		@Override
		public void run() {
			String response = "";
			byte[] data = new byte[1024];
			DatagramPacket pack = new DatagramPacket(data, data.length);
			
			while (serviceRunning) {
				try {
					activeSocket.receive(pack);
					// ISO-8859-1 maps each byte to one char, so the datagram's bytes reach
					// JNILocation unchanged.
					response = new String(pack.getData(), pack.getOffset(),
							pack.getLength(), "iso8859-1");
					handleServerResponse(response);
				} catch (Exception e) {
					LogUtil.error(TAG, "Active Position Socket Receiver", e);
				}
			}
		}
		
	}
	
	private class PassiveReceiver implements Runnable {

		// The socket this receiver reads; it stops once a building judge reply replaces it.
		private final DatagramSocket socket = passiveSocket;

		@Override
		public void run() {
			String response = "";
			byte[] data = new byte[1024];
			DatagramPacket pack = new DatagramPacket(data, data.length);

			ResultEntity result = new ResultEntity();
			
			// Stops once passiveRunning is cleared or a newer socket has replaced this one.
			while (passiveRunning && socket == passiveSocket) {
				try {
					socket.receive(pack);
					response = new String(pack.getData(), pack.getOffset(),
							pack.getLength(), "iso8859-1");
					
					handlePassiveResponse(response, result);
					
				} catch (IOException e) {
					// A receive timeout arrives here as an IOException and adds 8000 ms to
					// checkTimeout's estimate.
					timeoutCount++;
					handler.sendEmptyMessage(MSG_RESET_STATE);
					LogUtil.error(TAG, "Passive Position Socket Receiver", e);
				}
				// Posted after every receive, success or failure, so checkTimeout reevaluates each
				// time.
				handler.sendEmptyMessage(MSG_RESET_STATE);
			}
		}
		
	}
	
	/**
	 * Each call sends on its own new thread, so sends are not ordered against each other or the
	 * tick.
	 */
	private void sendUdp(final String dataStr, final int type) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					byte[] data = dataStr.getBytes("iso8859-1");

					// Builds a colon-separated hex dump for verbose logging; "AB" gives "41:42:".
					String getChars = new String();
					for (int i = 0, size = data.length; i < size; i++) {
						getChars += String.format("%02X",Integer.valueOf(dataStr.charAt(i)));
						getChars += ":";
					}
					LogUtil.verbose(TAG, getChars);

					
					// MODE_LICENSE goes to the active server and MODE_LOCATE to the passive server. If the
					// matching socket is null, the data is silently not sent.
					if (type == MODE_LICENSE && activeSocket != null) {
						// The host name is resolved again on every send, so changes to
						// ServerConfig take effect on the next packet.
						InetAddress serverAddress = InetAddress
								.getByName(ServerConfig.activeServerIp);
						DatagramPacket pack = new DatagramPacket(data,
								data.length, serverAddress, Integer.valueOf(ServerConfig.activeServerPort));
						activeSocket.send(pack);
						LogUtil.info(TAG, "Active Position Server Address ："+ServerConfig.activeServerIp+":" + ServerConfig.activeServerPort);
					}else if (type == MODE_LOCATE && passiveSocket != null) {
						InetAddress serverAddress = InetAddress.getByName(ServerConfig.passiveServerIp);
						DatagramPacket pack = new DatagramPacket(data, data.length, serverAddress, Integer.valueOf(ServerConfig.passiveServerPort));
						passiveSocket.send(pack);
						LogUtil.info(TAG, "Passive Position Server Address ："+ServerConfig.passiveServerIp+":" + ServerConfig.passiveServerPort);
					}
				} catch (SocketException e) {
					LogUtil.error(TAG, "Udp Send Fail", e);
				} catch (IOException e) {
					LogUtil.error(TAG, "Udp Send Fail", e);
				}
			}
		}).start();
	}

	private void broadcastResult(int type, ResultEntity result, String notice) {
		Intent intent = new Intent("BroadcastAction");
		// MODE_LOCATE carries a location and MODE_LICENSE a license notice. Any other type broadcasts
		// nothing.
		if (type == MODE_LOCATE) {
			intent.putExtra("ACTION", "RTMAP_LOCATE");
			intent.putExtra("LOCATE", new ResultEntityParcelable(result));
			sendBroadcast(intent);
		} else if (type == MODE_LICENSE) {
			intent.putExtra("ACTION", "RTMAP_LICENSE");
			intent.putExtra("LICENSE", notice);
			sendBroadcast(intent);
		}
	}
	
	private void startBeacon() {
		// Beacon scanning is touched only on devices that BeaconSensor reports as supported.
		if (BeaconSensor.isSuportBeacon(getApplicationContext())) {
			BeaconSensor.getInstance().start();
		}
	}
	
	private void stopBeacon() {
		if (BeaconSensor.isSuportBeacon(getApplicationContext())) {
			BeaconSensor.getInstance().stop();
		}
	}

	/**
	 * Reads a three-char code; other lengths are ignored and the third char is never read. First
	 * char 2 turns WiFi off and beacons on, ignoring the second char. Otherwise 1 turns beacons on
	 * and 0 off, and second char 1 or 2 turns WiFi on and 0 off. Example "101" gives beacons on
	 * and WiFi off.
	 */
	private void applyLocateType(String locateType) {
		if (!StringUtil.isEmpty(locateType) && locateType.length() == 3) {
			if (locateType.charAt(0) == '2'){
				wifiEnabled = false;
				
				if (!beaconEnabled) {
					startBeacon();
					beaconEnabled = true;
				}
			} else {
				if (locateType.charAt(0) == '1') {
					if (!beaconEnabled) {
						startBeacon();
						beaconEnabled = true;
					}
				} else if (locateType.charAt(0) == '0') {
					if (beaconEnabled) {
					 
						stopBeacon();
						beaconEnabled = false;
					}
				}

				if (locateType.charAt(1) == '1' || locateType.charAt(1) == '2') {
					wifiEnabled = true;
				} else if (locateType.charAt(1) == '0') {
					wifiEnabled = false;
				}
				
			}
		}
	}
	
	private void checkStartupRescan(){
		// Resets the session only when the service was stopped for over 30 s and the tick falls
		// within 2 s of start. Example: stopped at 0, started at 45000, so ticks before 47000
		// reset. With lastStopTime still 0, the first start always passes the gap check.
		if (startTime - lastStopTime > IDLE_THRESHOLD_MS){
			if (System.currentTimeMillis() - startTime < STARTUP_WINDOW_MS){
				PositionSession.getInstance().reset();
			}
		}
	}
	
	/**
	 * Keeps scanning for about 31 s after the service stops; an interrupt is logged and the loop
	 * goes on.
	 */
	private class WifiScanTask implements Runnable {
		private int scanCount = 0;
		
		@Override
		public void run() {
			while (scanCount <= WIFI_SCAN_ROUNDS) {
				WifiSensor.getInstance().scan(false);
				scanCount++;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					LogUtil.error(TAG, "WiFi Scan Thread", e);
				}
			}
		}
		
	}

	public static void markStartTime(){
		startTime = System.currentTimeMillis();
	}
	
	public static void markStopTime(){
		lastStopTime = System.currentTimeMillis();
	}
	
	@Override
	public void onDestroy() {
		LogUtil.info(TAG, "Service onDestroy");
		serviceRunning = false;
		passiveRunning = false;
		activeReceiverStarted = false;
		passiveReceiverStarted = false;
		
		handler.removeCallbacks(positionRunnable);
		
		if (activeSocket != null)
			activeSocket.close();
		if (passiveSocket != null)
			passiveSocket.close();
		
		currentMode = Mode.UNKNOW;
		wifiEnabled = true;
		beaconEnabled = true;
		
		markStopTime();
		new Thread(new WifiScanTask()).start();
		
		super.onDestroy();
	}
	
}

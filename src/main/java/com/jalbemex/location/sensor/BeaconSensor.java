/*
 * Scans for Bluetooth LE advertisements and keeps the latest signal strength of each iBeacon in a
 * map keyed by uuid_major_minor. start and stop register and remove the scan callback on the
 * default adapter's scanner, and do nothing when Bluetooth is off. The callback writes into the
 * map while getBeacons hands out copies, so every access locks the map. stop also empties the map,
 * so no reading outlives a scan.
 */
package com.jalbemex.location.sensor;

import java.util.HashMap;
import java.util.Map;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;

import com.jalbemex.location.util.LogUtil;

/**
 * 蓝牙信标(iBeacon)扫描，记录每个信标"uuid_major_minor"最近的信号强度。
 *
 */
public class BeaconSensor {

    private static final String TAG = "BeaconSensor";
    private static final int APPLE_ID = 0x004C;
    private static BeaconSensor instance;
    private final Map<String, Integer> beacons = new HashMap<String, Integer>();

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            // Only manufacturer data under APPLE_ID is examined; any other advertisement returns
            // early.
            byte[] data = record == null ? null : record.getManufacturerSpecificData(APPLE_ID);
            // iBeacon: 0x02 0x15, UUID(16), major(2), minor(2), txPower(1)
            if (data == null || data.length < 23 || data[0] != 0x02 || data[1] != 0x15) {
                return;
            }
            StringBuilder uuid = new StringBuilder();
            for (int i = 2; i < 18; i++) {
                // Each byte becomes two upper-case hex digits, giving a 32-character UUID with no
                // dashes.
                uuid.append(String.format("%02X", data[i]));
            }
            // Big-endian 16-bit values; masking with 0xFF stops Java's signed bytes going
            // negative, so bytes 0x01 and 0x2C give 300.
            int major = ((data[18] & 0xFF) << 8) | (data[19] & 0xFF);
            int minor = ((data[20] & 0xFF) << 8) | (data[21] & 0xFF);
            synchronized (beacons) {
                // A later reading of the same beacon replaces the earlier one.
                beacons.put(uuid + "_" + major + "_" + minor, result.getRssi());
            }
        }
    };

    public static synchronized BeaconSensor getInstance() {
        if (instance == null) {
            instance = new BeaconSensor();
        }
        return instance;
    }

    public static boolean isSuportBeacon(Context context) {
        // Requires both the BLE feature and an adapter; it does not check whether Bluetooth is on.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && BluetoothAdapter.getDefaultAdapter() != null;
    }

    public void start() {
        try {
            BluetoothLeScanner scanner = getScanner();
            if (scanner != null) {
                scanner.startScan(callback);
            }
        } catch (SecurityException e) {
            LogUtil.warn(TAG, "Beacon Scan Not Permitted", e);
        }
    }

    public void stop() {
        try {
            BluetoothLeScanner scanner = getScanner();
            if (scanner != null) {
                scanner.stopScan(callback);
            }
        } catch (SecurityException e) {
            LogUtil.warn(TAG, "Beacon Scan Not Permitted", e);
        }
        synchronized (beacons) {
            beacons.clear();
        }
    }

    public Map<String, Integer> getBeacons() {
        synchronized (beacons) {
            // Returns a copy so callers can iterate over it while the callback keeps writing.
            return new HashMap<String, Integer>(beacons);
        }
    }

    private BluetoothLeScanner getScanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing or disabled adapter gives null, which makes start and stop do nothing.
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }
}

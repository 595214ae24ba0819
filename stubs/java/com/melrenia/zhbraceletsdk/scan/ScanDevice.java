// Stand-in for the bracelet SDK's ScanDevice (no radio here): runs the SDK's BleScanner; besides real LE results,
// the bands listed under "devices" in the data file are fed to BleScanner, whose name filter applies to both.
package com.melrenia.zhbraceletsdk.scan;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrenia.zhbraceletsdk.BraceletData;
import com.melrenia.zhbraceletsdk.linstener.ScannerListener;

public class ScanDevice {
    private BleScanner scanner = new BleScanner();
    private Handler handler = new Handler(Looper.getMainLooper());

    public void addScannerListener(ScannerListener listener) {
        scanner.addListener(listener);
    }

    public void removeScannerListener(ScannerListener listener) {
        scanner.removeListener(listener);
    }

    public void startSCan() {
        scanner.startScan();
        JSONObject data = BraceletData.load();
        JSONArray devices = data == null ? null : data.getJSONArray("devices");
        if (devices == null) {
            return;
        }
        for (int i = 0; i < devices.size(); i++) {
            final JSONObject device = devices.getJSONObject(i);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    scanner.onListedDevice(device.getString("name"), device.getString("mac"), device.getIntValue("rssi"));
                }
            });
        }
    }

    public void stopSCan() {
        scanner.stopScan();
    }
}

/*
 * Runs a Bluetooth LE scan and passes each device whose name passes a naming check to the
 * registered listeners through ScanNotifier. startScan turns the adapter on if needed and sets the
 * scanning flag. A main-thread runnable then polls every 200 ms until the adapter is enabled
 * before starting the LE scan. stopScan cancels that polling, stops the scan and clears the flag.
 * The flag gates both the radio callback and onListedDevice, so results arriving after stopScan
 * are dropped.
 */
package com.melrenia.zhbraceletsdk.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.melrenia.zhbraceletsdk.bean.BleDeviceWrapper;
import com.melrenia.zhbraceletsdk.linstener.ScannerListener;

import java.util.ArrayList;

class BleScanner {
    private boolean scanning = false;
    private BluetoothAdapter bluetoothAdapter = null;
    ArrayList<ScannerListener> listeners;
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (scanning && isValidDeviceName(device.getName())) {
                BleDeviceWrapper wrapper = new BleDeviceWrapper(device, rssi);
                ScanNotifier.notifyListeners(listeners, wrapper);
            }
        }
    };

    /**
     * Bound to the main looper, so the enable polling runs on the UI thread whichever thread calls
     * startScan.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable startWhenEnabled = new Runnable() {
        @Override
        public void run() {
            if (bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.startLeScan(leScanCallback);
            } else {
                // Re-posts itself, retrying every 200 ms with no limit until the adapter is on or
                // setScanning(false) removes it.
                handler.postDelayed(this, 200);
            }
        }
    };

    public BleScanner() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        listeners  =  new  ArrayList<ScannerListener>();
    }

    /**
     * 设备名倒数第五个字符为 "_" 时视为有效设备
     *
     * @param name 设备名
     * @return 是否为有效设备
     */
    private boolean isValidDeviceName(String name) {
        if (name != null && !name.equals("")) {
            if (name.length() < 5)
                return false;
            // Takes the single character five from the end: for "AB_1234" (length 7) that is index
            // 2, "_", so the name is accepted; a five-character name is judged by its first
            // character.
            if (name.substring(name.length() - 5, name.length() - 4).equals("_"))
                return true;
        }
        return false;
    }

    public void startScan() {
        setScanning(true);
    }

    public void addListener(ScannerListener listener) {
        // Duplicate listeners are ignored, so each one is notified once per device.
        if (!listeners.contains(listener))
            this.listeners.add(listener);
    }

    void setScanning(boolean isScanning) {
        if (isScanning) {
            if (!bluetoothAdapter.isEnabled()) {
                // The request is asynchronous: startWhenEnabled starts the scan once the adapter
                // reports that it is on.
                bluetoothAdapter.enable();
            }
            // Set before the first poll so results delivered as soon as the scan starts are not
            // discarded.
            this.scanning = true;
            startWhenEnabled.run();
        } else {
            // Removes any pending retry first so the runnable cannot restart scanning after it has
            // been stopped.
            handler.removeCallbacks(startWhenEnabled);
            bluetoothAdapter.stopLeScan(leScanCallback);
            this.scanning = false;
        }
    }

    public void stopScan() {
        setScanning(false);
    }

    // Stand-in feed (ScanDevice, no radio here): a band listed in the data file, checked like an LE result.
    void onListedDevice(String name, String address, int rssi) {
        if (scanning && isValidDeviceName(name)) {
            ScanNotifier.notifyListeners(listeners, new BleDeviceWrapper(name, address, rssi));
        }
    }


    public void removeListener(ScannerListener listener) {
        if (listeners.contains(listener)) listeners.remove(listener);
    }
}

/*
 * Runs timed Bluetooth LE scans through the app-wide ScanDevice and hands each found device to a
 * caller's callback. The SDK listener calls onDeviceFound, which wraps the device in a message
 * with what 101 and sends it to a Handler, so the callback runs on the thread that created that
 * Handler. startScan sets the callback and starts a scan unless one is running, and stopScan ends
 * it and detaches the listener.
 */
package com.caldenex.khxt.bracelet;

import android.os.Handler;
import android.os.Message;

import com.caldenex.khxt.base.HomeApplication;
import com.caldenex.khxt.callback.BleDeviceCallbacks.BleDeviceCallback;
import com.melrenia.zhbraceletsdk.bean.BleDeviceWrapper;
import com.melrenia.zhbraceletsdk.linstener.ScannerListener;
import com.melrenia.zhbraceletsdk.scan.ScanDevice;

public class BleScanner {
    private ScanDevice scanDevice = HomeApplication.getScanDevice();
    private BleDeviceCallback callback;
    private int scanDuration = 10000;
    private Handler handler;
    /**
     * True from a started scan until stopScan or the timed stop clears it.
     */
    private boolean scanning = false;
    private ScannerListener scannerListener = new ScannerListener() {
        @Override
        public void onScan(final BleDeviceWrapper dev) {
            BleScanner.this.onDeviceFound(dev);
        }
    };

    public BleScanner() {
        scanDevice.addScannerListener(scannerListener);
        initHandler();
    }

    public void startScan(BleDeviceCallback callback) {
        this.callback = callback;
        // Removing before adding keeps the listener attached once, including after stopScan
        // detached it.
        if (!scanning) {
            scanDevice.removeScannerListener(scannerListener);
            scanDevice.addScannerListener(scannerListener);
            scanDevice.startSCan();
            scanning = !scanning;
        }

        // Every call posts its own stop after scanDuration, 10000 ms, even when no new scan was
        // started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scanDevice.stopSCan();
                scanning = false;
            }
        }, scanDuration);
    }

    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 101:
                        BleDeviceWrapper rest = (BleDeviceWrapper) msg.obj;
                        // callback is whatever the latest startScan passed; a null device is
                        // dropped.
                        if (rest != null) callback.onBleDeviceResult(rest);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    public void onDeviceFound(BleDeviceWrapper value) {
        Message msg = new Message();
        msg.what = 101;
        msg.obj = value;
        handler.sendMessage(msg);
    }

    public void stopScan() {
        scanDevice.stopSCan();
        scanDevice.removeScannerListener(scannerListener);
        scanning = false;
    }

}

// Stand-in for the bracelet SDK's BleDeviceWrapper (no device here): a scanned band's name, address and signal.
package com.melrenia.zhbraceletsdk.bean;

import android.bluetooth.BluetoothDevice;

public class BleDeviceWrapper {
    private String deviceName;
    private String deviceAddress;
    private int rssi;

    public BleDeviceWrapper() {
    }

    public BleDeviceWrapper(BluetoothDevice device, int rssi) {
        this(device.getName(), device.getAddress(), rssi);
    }

    /** A band listed in the stand-in's data file (its name is not carried by a BluetoothDevice here). */
    public BleDeviceWrapper(String deviceName, String deviceAddress, int rssi) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.rssi = rssi;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }
}

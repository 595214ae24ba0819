// Stand-in for the bracelet SDK's DeviceInfo (no device here): the band's battery level in percent.
package com.melrenia.zhbraceletsdk.bean;

public class DeviceInfo {
    private int deviceBattery;

    public DeviceInfo(int deviceBattery) {
        this.deviceBattery = deviceBattery;
    }

    public int getDeviceBattery() {
        return deviceBattery;
    }
}

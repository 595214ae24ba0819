// Stand-in for the bracelet SDK's ScannerListener (no device here): one call per band found by a scan.
package com.melrenia.zhbraceletsdk.linstener;

import com.melrenia.zhbraceletsdk.bean.BleDeviceWrapper;

public interface ScannerListener {
    void onScan(BleDeviceWrapper device);
}

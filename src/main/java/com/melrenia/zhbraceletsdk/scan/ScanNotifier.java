/*
 * Delivers one scan result to every listener in list order, passing the same wrapper object to
 * each.
 */
package com.melrenia.zhbraceletsdk.scan;

import com.melrenia.zhbraceletsdk.bean.BleDeviceWrapper;
import com.melrenia.zhbraceletsdk.linstener.ScannerListener;

import java.util.ArrayList;

class ScanNotifier {
    static void notifyListeners(ArrayList<ScannerListener> listeners, BleDeviceWrapper deviceWrapper) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onScan(deviceWrapper);
        }
    }
}

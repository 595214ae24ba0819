/*
 * Holds one nested listener interface that receives a single BleDeviceWrapper result.
 */
package com.caldenex.khxt.callback;

import com.melrenia.zhbraceletsdk.bean.BleDeviceWrapper;

public class BleDeviceCallbacks {

    public interface BleDeviceCallback {
        void onBleDeviceResult(BleDeviceWrapper device);
    }
}

/*
 * Reports whether the device has a default Bluetooth adapter that is switched on.
 */
package com.caldenex.khxt.session;

import android.bluetooth.BluetoothAdapter;

public class BluetoothHelper {

    /**
     * Each call replaces the stored object with a fresh one, so two calls never return the same
     * instance.
     */
    public static BluetoothHelper getInstance() {
        if (instance != null) {
            instance = null;
        }
        instance = new BluetoothHelper();
        return instance;
    }

    private static BluetoothHelper instance;

    public BluetoothHelper() {

    }


    public boolean isBluetoothEnabled() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth, and that case is reported
        // as false.
        if (mBluetoothAdapter == null) {
            return false;
        } else {

            if (!mBluetoothAdapter.isEnabled()) {
                return false;
            }
        }
        return true;
    }

}

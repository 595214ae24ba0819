/*
 * Reacts to bracelet link events: a connect syncs the band's time if BLE reports connected, a
 * disconnect asks at once for a new connection, and a failed connect is ignored.
 */
package com.caldenex.khxt.keep;

import android.content.Context;

import com.caldenex.khxt.bracelet.BraceletManager;
import com.melrenia.zhbraceletsdk.linstener.ConnectorListener;

/**
 * 连接监控，连接成功后同步时间
 */

public class ConnectionListener implements ConnectorListener {

    private Context context;

    public ConnectionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onConnect() {
        if (BraceletManager.getInstance().isBleConnected()) {
            BraceletManager.getInstance().syncTime();
        }
    }

    @Override
    public void onDisconnect() {
        BraceletManager.getInstance().connectDevice();
    }

    @Override
    public void onConnectFailed() {

    }
}

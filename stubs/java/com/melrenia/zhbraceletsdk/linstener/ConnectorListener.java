// Stand-in for the bracelet SDK's ConnectorListener (no device here): connection events of the bound band.
package com.melrenia.zhbraceletsdk.linstener;

public interface ConnectorListener {
    void onConnect();

    void onConnectFailed();

    void onDisconnect();
}

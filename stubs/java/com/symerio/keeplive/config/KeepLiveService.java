// Stand-in for KeepLive's KeepLiveService callback: onWorking when the keep-alive service runs, onStop when it ends.
package com.symerio.keeplive.config;

public interface KeepLiveService {
    void onWorking();

    void onStop();
}

// Stand-in for Hi-Flying SmartLink's v7 MulticastSmartLinker (no module on the network here): start sends nothing; it logs
// progress each second and, after the timeout, calls onTimeOut, unless system property "smartlink.device" ("mac,ip") names a
// module that joins, which gives onLinked(module) then onCompleted. Callbacks come on the linker's own thread.
package com.hiflying.smartlink.v7;

import android.content.Context;
import android.util.Log;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

public class MulticastSmartLinker implements ISmartLinker {
    public static final int DEFAULT_TIMEOUT_PERIOD = 60000;
    private static final String TAG = "SmartLinker";
    private static MulticastSmartLinker instance;

    private OnSmartLinkListener listener;
    private Thread worker;

    public static synchronized MulticastSmartLinker getInstance() {
        if (instance == null) {
            instance = new MulticastSmartLinker();
        }
        return instance;
    }

    @Override
    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void start(Context context, final String password, final String... ssid) throws Exception {
        stop();
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                link(ssid.length > 0 ? ssid[0] : "");
            }
        }, TAG);
        worker.start();
    }

    @Override
    public synchronized void stop() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    private void link(String ssid) {
        Thread self = Thread.currentThread();
        String device = System.getProperty("smartlink.device");
        try {
            for (int elapsed = 0; elapsed < DEFAULT_TIMEOUT_PERIOD; elapsed += 1000) {
                Log.d(TAG, "sending config for " + ssid + ", " + elapsed / 1000 + " s");
                Thread.sleep(1000);
                if (device != null && device.contains(",")) {
                    String[] parts = device.split(",", 2);
                    finish(self, new SmartLinkedModule(parts[0].trim(), parts[1].trim()));
                    return;
                }
            }
            finish(self, null);
        } catch (InterruptedException e) {
            Log.d(TAG, "stopped");
        }
    }

    private void finish(Thread self, SmartLinkedModule module) {
        OnSmartLinkListener l;
        synchronized (this) {
            if (worker != self) {
                return;
            }
            worker = null;
            l = listener;
        }
        if (l == null) {
            return;
        }
        if (module != null) {
            l.onLinked(module);
            l.onCompleted();
        } else {
            l.onTimeOut();
        }
    }
}

// Stand-in for AMap's AMapLocationClient (AMap location service not available here): the fix comes from system property
// "amap.location" as "lat,lng,address"; without it the listener gets an AMapLocation with error code 13 (no fix).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(currentFix());
            }
            if (!option.onceLocation) {
                handler.postDelayed(this, option.interval);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    /**
     * Private in this stub, unlike AMap's client, where stopLocation is public. Here only
     * onDestroy stops the repeating posts.
     */
    private void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation currentFix() {
        AMapLocation location = new AMapLocation("lbs");
        String fix = System.getProperty("amap.location");
        String[] parts = fix == null ? new String[0] : fix.split(",", 3);
        if (parts.length < 2) {
            location.setErrorCode(13);
            location.setErrorInfo("no location fix available");
            return location;
        }
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        if (option.needAddress && parts.length == 3) {
            location.setAddress(parts[2].trim());
        }
        return location;
    }
}

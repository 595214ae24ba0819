// Stand-in for Umeng's UMConfigure (analytics/share service not available here): keeps the app context for the share stand-ins.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.socialize.utils.ContextUtil;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * Keeps only the context; Umeng's init also uses appkey, channel, deviceType and pushSecret,
     * which this stub ignores.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        ContextUtil.setContext(context.getApplicationContext());
    }
}

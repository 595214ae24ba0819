// Stand-in for KeepLive's ForegroundNotificationClickListener: told when the keep-alive notification is tapped.
package com.symerio.keeplive.config;

import android.content.Context;
import android.content.Intent;

public interface ForegroundNotificationClickListener {
    void foregroundNotificationClick(Context context, Intent intent);
}

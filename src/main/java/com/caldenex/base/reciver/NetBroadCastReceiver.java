package com.caldenex.base.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.caldenex.base.act.BaseActivity;
import com.caldenex.base.util.NetworkUtil;

/**
 * 网络变化广播，把新的网络状态交给当前的 activity
 */
public class NetBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkListener listener = BaseActivity.activeCallback;
            if (listener != null) {
                listener.onNetworkChanged(NetworkUtil.getNetworkState(context));
            }
        }
    }

    public interface NetworkListener {
        /**
         * @param state 1 wifi, 0 移动网络, -1 无网络
         */
        void onNetworkChanged(int state);
    }
}

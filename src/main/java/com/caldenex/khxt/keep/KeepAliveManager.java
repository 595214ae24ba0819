/*
 * Keeps the app process running and, once an hour, refreshes heart-rate data from the bracelet.
 * init starts KeepLive with a foreground notification. When the library reports it is working, a
 * TimeReceiver is registered for the system time tick. Each new hour starts IntegerDataService and
 * schedules syncPoHeartData two minutes later, which attaches PoHeartListener and either syncs the
 * band's time or connects first. init must run before these callbacks because they use the stored
 * application.
 */
package com.caldenex.khxt.keep;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;

import com.symerio.keeplive.KeepLive;
import com.symerio.keeplive.config.ForegroundNotification;
import com.symerio.keeplive.receiver.TimeReceiver;
import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.MessageEvent;
import com.caldenex.khxt.bracelet.BraceletManager;
import com.caldenex.khxt.session.LogUtil;
import com.caldenex.khxt.session.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class KeepAliveManager {

    private Application application;
    /**
     * Keeps onWorking from registering the receiver twice; onStop clears it so the next onWorking
     * registers again.
     */
    private boolean started = false;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private TimeReceiver timeReceiver;
    private Timer timer;
    private PoHeartListener poHeartListener;

    private KeepAliveManager() {}

    public static KeepAliveManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        LogUtil.logError("进程保活", "保活服务已开启");
        KeepLive.startWork(
                this.application, KeepLive.RunMode.ROGUE,
                new ForegroundNotification("健康监测", "点击进入应用", R.drawable.app_logo_s, new com.symerio.keeplive.config.ForegroundNotificationClickListener() {
                    @Override
                    public void foregroundNotificationClick(Context context, Intent intent) {
                        // The click opens MainActivity only when stored credentials exist;
                        // otherwise it does nothing. FLAG_ACTIVITY_NEW_TASK is needed because the
                        // context may not be an activity.
                        if (PreferenceStore.getInstance(context).hasCredentials()) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClass(context, MainActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }),
                new com.symerio.keeplive.config.KeepLiveService() {
                    @Override
                    public void onWorking() {
                        if (!started) {
                            if (timeReceiver == null) {
                                timeReceiver = new TimeReceiver();
                            }
                            timeReceiver.setTimeListener(timeListener);
                            IntentFilter timeFilter = new IntentFilter();
                            // ACTION_TIME_TICK is broadcast once a minute and can only be received
                            // by a receiver registered at runtime, as done here.
                            timeFilter.addAction(Intent.ACTION_TIME_TICK);
                            KeepAliveManager.this.application.registerReceiver(timeReceiver, timeFilter);
                            LogUtil.logError("进程保活", "开启广播");
                            started = true;
                        }
                    }

                    @Override
                    public void onStop() {
                        started = false;
                        if (timeReceiver != null) {
                            // The TimeReceiver object is kept, so a later onWorking reuses and
                            // re-registers the same instance.
                            KeepAliveManager.this.application.unregisterReceiver(timeReceiver);
                        }
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                }
        );
    }

    private TimeReceiver.TimeListener timeListener = new TimeReceiver.TimeListener() {
        @Override
        public void minuteChanged(int minute) {
            onMinuteChanged(minute);
        }

        @Override
        public void hourChanged(int hour) {
            onHourChanged(hour);
        }
    };
    
    /**
     * -1 matches no real hour, so the first hour reported always triggers the work.
     */
    private int lastHour = -1;
    private int lastMinute = -1;

    private void onMinuteChanged(int minute) {
    }

    private void onHourChanged(int hour) {
        // A repeated report of the same hour is ignored; for hours 9, 9, 10 the work runs for the
        // first 9 and for 10.
        if (lastHour != hour) {
            lastHour = hour;
            LogUtil.logError("进程保活", "小时：" + hour);
            // Today's stored summary goes up again at each new hour, from the background
            // (IntegerDataService goes foreground itself); the band's new readings follow below.
            ContextCompat.startForegroundService(application, new Intent(application, IntegerDataService.class));
            // 小时变化后延迟2分钟同步心率数据
            if (timer == null) {
                // A daemon timer, so its thread does not keep the JVM alive by itself.
                timer = new Timer(true);
            }
            // 2 * 60 * 1000 is 120000 ms. After running, the task cancels and clears the shared
            // timer, so the next hour creates a new one.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    syncPoHeartData();
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            }, 2 * 60 * 1000);
        }
    }

    private void syncPoHeartData() {
        if (poHeartListener == null) {
            poHeartListener = new PoHeartListener(application);
        }
        BraceletManager.getInstance().addPerformerListenerOnly(poHeartListener);
        if (BraceletManager.getInstance().isBleConnected()) {
            EventBus.getDefault().post(new MessageEvent(6));
            BraceletManager.getInstance().syncTime();
        } else {
            // A new ConnectionListener is added each time the band is not connected; its onConnect
            // syncs the time once the link is up.
            BraceletManager.getInstance().addConnectorListener(new ConnectionListener(application));
            BraceletManager.getInstance().connectDevice();
        }
    }

    private static class Holder {
        /**
         * Created once, on first getInstance, when the JVM initializes this holder class.
         */
        public static final KeepAliveManager INSTANCE = new KeepAliveManager();
    }
}

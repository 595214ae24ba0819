// Stand-in for the keep-alive library's TimeReceiver: registered for ACTION_TIME_TICK, it tells its listener when the hour
// or the minute of the clock has changed since the last tick.
package com.symerio.keeplive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class TimeReceiver extends BroadcastReceiver {
    public interface TimeListener {
        void hourChanged(int hour);

        void minuteChanged(int minute);
    }

    private TimeListener listener;
    private int lastHour = -1;
    private int lastMinute = -1;

    public void setTimeListener(TimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_TIME_TICK.equals(intent.getAction()) || listener == null) {
            return;
        }
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        if (hour != lastHour) {
            lastHour = hour;
            listener.hourChanged(hour);
        }
        if (minute != lastMinute) {
            lastMinute = minute;
            listener.minuteChanged(minute);
        }
    }
}

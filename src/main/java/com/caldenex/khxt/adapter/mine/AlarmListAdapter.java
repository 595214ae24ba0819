/*
 * Lists the bracelet's alarms in a swipe-menu list. Each alarm's packed data byte is unpacked into
 * flags, where flag 0 turns the switch on and flags 1 to 7 pick the weekdays. Each row shows the
 * time, a morning or afternoon label, the time remaining and the repeat days. A tap on the switch
 * goes to onItemSelected of the index callback, and a tap on the row goes to onItemChanged.
 * setListener must be called before rows are tapped, because both handlers call that callback
 * directly.
 */
package com.caldenex.khxt.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.base.swrecy.recycle.SwipeMenuAdapter;
import com.caldenex.base.util.DateUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bracelet.BraceletManager;
import com.caldenex.khxt.callback.ObjectCallbacks;
import com.melrenia.zhbraceletsdk.bean.AlarmInfo;

import java.util.List;

/**
 * 手环闹钟设置适配器
 */
public class AlarmListAdapter extends SwipeMenuAdapter {
    /**
     * May be null. In that case getItemCount returns 0, so no row is ever bound.
     */
    private List<AlarmInfo> alarms;
    private Context context;

    /**
     * Receives switch and row taps from every holder. It is set only through setListener, not
     * through the constructor.
     */
    public ObjectCallbacks.ObjectIndexCallback listener;
    /**
     * Passed to each holder's base class. The holders' own click handlers use the index callback
     * instead.
     */
    public ItemClickListener adapterCallback;

    public AlarmListAdapter(ItemClickListener listener, Context context, List<AlarmInfo> datas) {
        this.adapterCallback = listener;
        this.context = context;
        this.alarms = datas;
    }

    /**
     * Replaces the whole list and redraws every row, since no finer change notice is sent.
     */
    public void setAlarms(List<AlarmInfo> alarms) {
        this.alarms = alarms;
        notifyDataSetChanged();
    }

    public void setListener(ObjectCallbacks.ObjectIndexCallback listener) {
        this.listener = listener;
    }

    /**
     * Inflates the row content with attachToRoot false, because the list view attaches the row
     * itself.
     */
    @Override
    public View a(ViewGroup parent, int viewType) {
        // 获得ItemView的布局。
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarmlist, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder a(View realContentView, int viewType) {
        return createHolder(realContentView, viewType);
    }

    public AlarmSwitchHolder createHolder(View realContentView, int viewType) {
        // 真正的ItemView/Item中除开按钮菜单外的内容。
        return new AlarmSwitchHolder(realContentView, adapterCallback);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AlarmSwitchHolder) holder, position);
    }

    public void bindHolder(AlarmSwitchHolder holder, int position) {
        // The position indexes straight into the list, which must still be the one that was
        // counted.
        holder.bindData(alarms.get(position), position);
    }

    /**
     * ItemView的总数。
     *
     * @return count.
     */
    @Override
    public int getItemCount() {
        if (alarms != null) {
            return alarms.size();
        } else {
            return 0;
        }
    }


    class AlarmSwitchHolder extends RecyclerHolder<AlarmInfo> {
        private TextView alarmTimeView, periodView, weekdayView,distanceView;
        private ImageView switchView;
        /**
         * This field hides the inherited itemView, so within the holder itemView means the inner
         * LinearLayout found by id and not the row root.
         */
        private LinearLayout itemView;

        public AlarmSwitchHolder(View view, ItemClickListener listener) {
            super(view, listener);
            alarmTimeView = (TextView) view.findViewById(R.id.itemAlarmTv);
            periodView = (TextView) view.findViewById(R.id.itemAlTiTv);
            weekdayView = (TextView) view.findViewById(R.id.item_alarm_weekday);
            distanceView = (TextView) view.findViewById(R.id.item_alarm_distance);
            switchView = (ImageView) view.findViewById(R.id.itemAlarmCheck);
            itemView = (LinearLayout) view.findViewById(R.id.itemAlarmView);
        }

        @Override
        public void bindData(final AlarmInfo alarm, final int position) {
            // Logs the raw alarm data next to its value after the cast to byte.
            Log.e("===AlarmAdapter", (byte) alarm.getAlarmtData() + "===" + alarm.getAlarmtData());
            Log.e("", (byte) alarm.getAlarmtData() + "===" + alarm.getAlarmtData());

            // The data is cast to byte before it is unpacked. The code below reads indexes 0 to 7,
            // so the array that comes back must have at least eight entries.
            final boolean[] flags = BraceletManager.getInstance().fromBitmask((byte) alarm.getAlarmtData());

            // Hour and minute below 10 get a leading zero, so 7 and 5 show as "07:05".
            alarmTimeView.setText(((alarm.getAlarmtHour() < 10) ? "0" + alarm.getAlarmtHour() : alarm.getAlarmtHour()) + ":" + ((alarm.getAlarmtMin() < 10) ? "0" + alarm.getAlarmtMin() : alarm.getAlarmtMin()));
            // Hours 0 to 11 get the morning label, and 12 and above get the afternoon label. The
            // time text itself stays in 24-hour form.
            periodView.setText(alarm.getAlarmtHour() < 12 ? "上午" : "下午");

            if (flags[0]) {
                switchView.setImageResource(R.drawable.switch_on);
            } else {
                switchView.setImageResource(R.drawable.switch_off);
            }
            // The position is captured at bind time, so the callback gets the index this row had
            // when it was last bound.
            switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlarmListAdapter.this.listener.onItemSelected(alarm,position);
                }
            });
            // A tap on the inner layout reports the same alarm and position through onItemChanged.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlarmListAdapter.this.listener.onItemChanged(alarm,position);
                }
            });
            // The time passed here is not zero-padded: 7:05 is sent as "7:5:", the seconds appended by the callee.
            distanceView.setText(DateUtils.getRemainingTime(alarm.getAlarmtHour() + ":" + alarm.getAlarmtMin() + ":"));

            // The builder is used only when neither the every-day case nor the weekday case
            // matches.
            StringBuilder displayString = new StringBuilder();

            // All seven day flags give "每天", meaning every day. Monday to Friday without Saturday
            // and Sunday give "工作日", meaning workdays. Any other mix lists the days in order, each
            // followed by a space: flags 1 and 3 give "周一 周三 ", and no flags give empty text.
            if (flags[1] && flags[2] && flags[3] && flags[4] && flags[5] && flags[6] && flags[7]) {
                weekdayView.setText("每天");
            } else if((flags[1] && flags[2] && flags[3] && flags[4] && flags[5] && !flags[6] && !flags[7])){
                weekdayView.setText("工作日");
            } else {
                if (flags[1]) {
                    displayString.append("周一 ");
                }
                if(flags[2]) {
                    displayString.append("周二 ");
                }
                if(flags[3]) {
                    displayString.append("周三 ");
                }
                if(flags[4]) {
                    displayString.append("周四 ");
                }
                if(flags[5]) {
                    displayString.append("周五 ");
                }
                if(flags[6]) {
                    displayString.append("周六 ");
                }
                if(flags[7]) {
                    displayString.append("周日 ");
                }
                weekdayView.setText(displayString.toString());
            }
        }
    }

}

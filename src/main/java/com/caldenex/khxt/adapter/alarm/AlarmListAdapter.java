/*
 * Shows alarm records as a list in which each row holds a formatted creation time and an event
 * string, and reports a tap on a row by passing that record to the item listener.
 */
package com.caldenex.khxt.adapter.alarm;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.adapter.RecyclerBaseAdapter;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.base.util.DateUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.alarm.AlarmRecordBean;

import java.util.List;

/**
 * The base adapter supplies the row layout from getItemLayoutId and gets one holder per row from
 * buildHolder.
 */
public class AlarmListAdapter extends RecyclerBaseAdapter<AlarmRecordBean> {
    public AlarmListAdapter(Context context, List<AlarmRecordBean> datas, ItemClickListener listener) {
        super(context,datas,listener);
    }

    @Override
    public RecyclerHolder buildHolder(View v,ItemClickListener listener) {
        return new AlarmRecordHolder(v,listener);
    }
    @Override
    public int getItemLayoutId() {
        return R.layout.item_alarm_view;
    }
    class AlarmRecordHolder extends RecyclerHolder<AlarmRecordBean>{
        private TextView alarmTimeView,alarmEventView;
        public AlarmRecordHolder(View v, ItemClickListener listener) {
            super(v,listener);
            alarmTimeView = (TextView) v.findViewById(R.id.itemAlarmTv);
            // The view found by the id itemAlaTimeTv is the one that shows the event text.
            alarmEventView = (TextView) v.findViewById(R.id.itemAlaTimeTv);
        }

        @Override
        public void bindData(final AlarmRecordBean data, int pos) {
            // Appending "000" to the value as text turns a count of seconds into milliseconds
            // before formatting, so 1500 becomes "1500000".
            alarmTimeView.setText(DateUtils.formatMillis("yyyy-MM-dd HH:mm:ss",data.getAlarm_log_createtime()+"000"));
            alarmEventView.setText(data.getAlarm_log_event_str());

            // The click handler is set again on every bind, so a recycled row reports the record
            // it shows now rather than an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemChosen(data);
                }
            });
        }
    }
}

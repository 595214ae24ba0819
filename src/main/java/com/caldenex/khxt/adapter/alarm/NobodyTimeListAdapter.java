/*
 * Shows time-range entries as a list in which each row has a title, a start time, a stop time and
 * an interval, taken from the bean and placed into one inflated row layout.
 */
package com.caldenex.khxt.adapter.alarm;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.adapter.RecyclerBaseAdapter;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.alarm.NobodyTimeListBean;

import java.util.List;

/**
 * The base adapter inflates view_selecttime1 for each row and builds a NobodyTimeHolder for it.
 */
public class NobodyTimeListAdapter extends RecyclerBaseAdapter<NobodyTimeListBean> {
    public NobodyTimeListAdapter(Context context, List<NobodyTimeListBean> datas, ItemClickListener listener) {
        super(context,datas,listener);
    }

    @Override
    public RecyclerHolder buildHolder(View v,ItemClickListener listener) {
        return new NobodyTimeHolder(v,listener);
    }

    class NobodyTimeHolder extends RecyclerHolder<NobodyTimeListBean>{
        private TextView titleView,startTimeView,stopTimeView,intervalView;
        public NobodyTimeHolder(View v, ItemClickListener listener) {
            super(v,listener);
            titleView = (TextView) v.findViewById(R.id.tv_title);
            startTimeView = (TextView) v.findViewById(R.id.selecttime_start);
            stopTimeView = (TextView) v.findViewById(R.id.selecttime_stop);
            intervalView = (TextView) v.findViewById(R.id.selecttime_interval);
        }

        @Override
        public void bindData(NobodyTimeListBean entity, int pos) {
            titleView.setText(entity.getTitle());
            startTimeView.setText(entity.getStartTime());
            stopTimeView.setText(entity.getStopTime());
            intervalView.setText(entity.getInterval());
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.view_selecttime1;
    }
}

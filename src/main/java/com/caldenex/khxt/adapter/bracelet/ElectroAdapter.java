/*
 * Lists electrocardiogram readings. Each row shows its time of day and a state text that
 * CommonUtils.describeHeartRate derives from the heart rate, or a failure text, and a tap on the
 * row passes the reading to the item listener.
 */
package com.caldenex.khxt.adapter.bracelet;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.adapter.RecyclerBaseAdapter;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.DateUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.db.EcgDbBean;

import java.util.List;

public class ElectroAdapter extends RecyclerBaseAdapter<EcgDbBean> {
    public ElectroAdapter(Context context, List<EcgDbBean> datas, ItemClickListener listener) {
        super(context,datas,listener);
    }

    @Override
    public RecyclerHolder buildHolder(View v,ItemClickListener listener) {
        return new ElectroHolder(v,listener);
    }
    @Override
    public int getItemLayoutId() {
        return R.layout.item_electro_view;
    }
    class ElectroHolder extends RecyclerHolder<EcgDbBean>{
        private TextView stateView,timeView;
        private View rootView;
        public ElectroHolder(View v, ItemClickListener listener) {
            super(v,listener);
            stateView = (TextView) v.findViewById(R.id.item_elestaTv);
            timeView = (TextView) v.findViewById(R.id.item_eleTimeTv);
            // The root is kept so that bindData can attach the row-wide click handler.
            rootView = v;
        }

        @Override
        public void bindData(final EcgDbBean data, int pos) {
            timeView.setText(DateUtils.toTimeOfDay(data.getDate()));
            // The state text comes from the heart rate and not from any other field of the bean.
            // When getIsSuccess is false, the fixed failure text is shown in its place.
            stateView.setText(data.getIsSuccess() ? CommonUtils.describeHeartRate(data.getEcgBeanHR()) : "测量失败");
            // The handler is set again per bind so that a recycled row reports its present
            // reading.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemChosen(data);
                }
            });
        }
    }
}

/*
 * Lists heart-rate readings, with the beats per minute (or a failure text) and the time of day on
 * each row. A tap on the row passes that reading to the item listener.
 */
package com.caldenex.khxt.adapter.bracelet;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.adapter.RecyclerBaseAdapter;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.base.util.DateUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.db.EcgDbBean;

import java.util.List;

public class ECGHeartAdapter extends RecyclerBaseAdapter<EcgDbBean> {
    public ECGHeartAdapter(Context context, List<EcgDbBean> datas, ItemClickListener listener) {
        super(context,datas,listener);
    }

    @Override
    public RecyclerHolder buildHolder(View v,ItemClickListener listener) {
        return new EcgHeartHolder(v,listener);
    }
    @Override
    public int getItemLayoutId() {
        return R.layout.item_ecg_view;
    }
    class EcgHeartHolder extends RecyclerHolder<EcgDbBean>{
        private TextView heartRateView,timeView;
        private View rootView;
        public EcgHeartHolder(View v, ItemClickListener listener) {
            super(v,listener);
            // The root is kept so that the whole row can be made clickable in bindData.
            rootView = v;
            heartRateView = (TextView) v.findViewById(R.id.item_bpmTv);
            timeView = (TextView) v.findViewById(R.id.item_bpmTimeTv);
        }

        @Override
        public void bindData(final EcgDbBean data, int pos) {
            // A successful reading of 72 shows as "72 bpm". A failed reading shows a fixed text
            // meaning "measurement failed" in place of the rate.
            heartRateView.setText(data.getIsSuccess() ? (data.getEcgBeanHR() + " bpm") : "测量失败");
            timeView.setText(DateUtils.toTimeOfDay(data.getDate()));
            // The handler is set again on every bind because holders are reused for other
            // positions.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemChosen(data);
                }
            });
        }
    }
}

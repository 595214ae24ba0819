/*
 * Lists blood-pressure readings. Each row shows systolic over diastolic pressure, or a failure
 * text when the reading failed, along with its time of day. A tap anywhere on the row passes the
 * reading to the item listener.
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

public class BloPressAdapter extends RecyclerBaseAdapter<EcgDbBean> {
    public BloPressAdapter(Context context, List<EcgDbBean> datas, ItemClickListener listener) {
        super(context,datas,listener);
    }

    @Override
    public RecyclerHolder buildHolder(View v,ItemClickListener listener) {
        return new BloodPressHolder(v,listener);
    }
    @Override
    public int getItemLayoutId() {
        return R.layout.item_blood_view;
    }
    class BloodPressHolder extends RecyclerHolder<EcgDbBean>{
        private TextView bloodPressView,timeView;
        private View rootView;
        public BloodPressHolder(View v, ItemClickListener listener) {
            super(v,listener);
            bloodPressView = (TextView) v.findViewById(R.id.item_bloodTv);
            timeView = (TextView) v.findViewById(R.id.item_bloTimeTv);
            // The root view is kept so that the whole row, and not only one label, takes the tap.
            rootView = v;
        }

        @Override
        public void bindData(final EcgDbBean data, int pos) {
            // On success the text is systolic, slash, diastolic and "mmHg" with no space, so 120
            // and 80 give "120/80mmHg". On failure the row shows a fixed text meaning "measurement
            // failed".
            bloodPressView.setText(data.getIsSuccess() ? (data.getEcgBeanSBP() + "/" +data.getEcgBeanDBP() + "mmHg") : "测量失败");
            timeView.setText(DateUtils.toTimeOfDay(data.getDate()));
            // The handler is replaced on each bind so that a recycled row hands over its current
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

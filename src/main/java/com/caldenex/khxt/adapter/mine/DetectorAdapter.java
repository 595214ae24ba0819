/*
 * Lists detectors. Each row shows a detector's address code, name, model and code, copied straight
 * from the sensor bean into four labels of one inflated row layout.
 */
package com.caldenex.khxt.adapter.mine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.adapter.RecyclerBaseAdapter;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.alarm.SensorBean;

import java.util.List;

/**
 * 探测器列表适配器
 */
public class DetectorAdapter extends RecyclerBaseAdapter<SensorBean> {
    /**
     * The list and the item listener are handed to the base adapter, which keeps them.
     */
    public DetectorAdapter(Context context, List<SensorBean> datas,ItemClickListener listener) {
        super(context,datas,listener);
    }

    @Override
    public RecyclerHolder buildHolder(View v,ItemClickListener listener) {
        return new DetectorHolder(v,listener);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_detector;
    }

    /**
     * Private, because only this adapter builds it, through buildHolder.
     */
    private class DetectorHolder extends RecyclerHolder<SensorBean> {
        private TextView addressView, nameView, modelView, codeView;
        public DetectorHolder(View v, ItemClickListener listener) {
            super(v,listener);
            addressView = (TextView) v.findViewById(R.id.itemsensor_address);
            nameView = (TextView) v.findViewById(R.id.itemsensor_name);
            modelView = (TextView) v.findViewById(R.id.itemsensor_model);
            codeView = (TextView) v.findViewById(R.id.itemsensor_code);
        }

        @Override
        public void bindData(SensorBean data, int pos) {
            addressView.setText(data.getSensor_address_code());
            nameView.setText(data.getSensor_sector_name());
            modelView.setText(data.getSensor_sector_model());
            codeView.setText(data.getSensor_sector_code());
        }
    }
}

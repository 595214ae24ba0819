/*
 * Lists Bluetooth devices found by a scan, showing the name and address of each one. Only a tap on
 * the address area reports the device to the item listener.
 */
package com.caldenex.khxt.adapter.bracelet;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.adapter.RecyclerBaseAdapter;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.khxt.R;
import com.melrenia.zhbraceletsdk.bean.BleDeviceWrapper;

import java.util.List;

/**
 * Rows use item_bluelist_view, and the base adapter builds a BlueDeviceHolder for each one.
 */
public class SearchBlueAdapter extends RecyclerBaseAdapter<BleDeviceWrapper> {
    public SearchBlueAdapter(Context context, List<BleDeviceWrapper> datas, ItemClickListener listener) {
        super(context,datas,listener);
    }

    @Override
    public RecyclerHolder buildHolder(View v,ItemClickListener listener) {
        return new BlueDeviceHolder(v,listener);
    }
    @Override
    public int getItemLayoutId() {
        return R.layout.item_bluelist_view;
    }

    class BlueDeviceHolder extends RecyclerHolder<BleDeviceWrapper> {
        private TextView nameView,addressView;
        private RelativeLayout addressLayout;
        public BlueDeviceHolder(View v, ItemClickListener listener) {
            super(v,listener);
            nameView = (TextView) v.findViewById(R.id.itemBlueName_tv);
            addressView = (TextView) v.findViewById(R.id.itemBlueAddr_tv);
            // This layout, not the row root, is the area that takes the tap.
            addressLayout = (RelativeLayout) v.findViewById(R.id.addressLayout);
        }

        @Override
        public void bindData(final BleDeviceWrapper device, int pos) {
            // Name and address are shown exactly as the wrapper returns them.
            nameView.setText(device.getDeviceName());
            addressView.setText(device.getDeviceAddress());

            // The listener goes on the address layout alone, so taps elsewhere in the row are not
            // reported from here. It is reset on each bind because holders are reused.
            addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemChosen(device);
                }
            });
        }
    }
}

/*
 * RecyclerView adapter that shows each HealthStatusBean as an icon, a title and a value, built on
 * the base RecyclerBaseAdapter and its holder. Binding a row also reports that row's bean to the
 * item listener.
 */
package com.caldenex.khxt.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.adapter.RecyclerBaseAdapter;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.HealthStatusBean;

public class HealthStatusAdapter extends RecyclerBaseAdapter<HealthStatusBean> {
    /**
     * Protected, so only subclasses or classes in this package can create it; all three base
     * constructor arguments are null.
     */
    protected HealthStatusAdapter() {
        super(null, null, null);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_health_status_view;
    }

    @Override
    public RecyclerHolder buildHolder(View view, ItemClickListener itemClickListener) {
        return new HealthStatusHolder(view, itemClickListener);
    }

    class HealthStatusHolder extends RecyclerHolder<HealthStatusBean> {
        private ImageView statusImage;
        private TextView titleText;
        private TextView valueText;

        public HealthStatusHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            statusImage = (ImageView) itemView.findViewById(R.id.item_health_statusImg);
            titleText = (TextView) itemView.findViewById(R.id.itemHealStatusTil_Tv);
            valueText = (TextView) itemView.findViewById(R.id.itemHealStatusValue_Tv);

        }

        @Override
        public void bindData(HealthStatusBean data, int position) {
            statusImage.setImageResource(data.getHealthImg());
            titleText.setText(data.getHealthTitle());
            valueText.setText(data.getHealthValue());
            // Reports the bean to the listener every time the row is bound, including rebinds
            // while scrolling, not only on a tap.
            listener.onItemChosen(data);

        }
    }


}

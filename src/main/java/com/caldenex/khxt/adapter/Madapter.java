/*
 * Recycler adapter over UserInfoBean rows inflated from item_alarm_view; its holder looks up the
 * afternoon text view, but binding leaves every row as inflated.
 */
package com.caldenex.khxt.adapter;

import android.view.View;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.adapter.RecyclerBaseAdapter;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.mine.UserInfoBean;

public class Madapter extends RecyclerBaseAdapter<UserInfoBean> {

    /**
     * Protected constructor that passes null for all three base arguments, so only subclasses or
     * same-package classes can create it.
     */
    protected Madapter() {
        super(null, null, null);
    }

    @Override
    public RecyclerHolder buildHolder(View view, ItemClickListener itemClickListener) {
        return new AlarmHolder(view, itemClickListener);

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_alarm_view;
    }

    private class AlarmHolder extends RecyclerHolder<UserInfoBean>  {
    private TextView afternoonText;
        public AlarmHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);

            afternoonText = (TextView) itemView.findViewById(R.id.addalarm_afternoon);
        }

        @Override
        public void bindData(UserInfoBean data, int position) {

        }
    }
}

/*
 * Shows a list of HelpCenterBean.HelpChild entries as rows of item_help_center_view, one help
 * title per row. The base adapter takes the layout from getItemLayoutId and builds a ChildHolder
 * per row view through buildHolder. It then calls bindData with each entry and its position.
 */
package com.caldenex.khxt.adapter.mine.set;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.base.adapter.RecyclerBaseAdapter;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.mine.set.HelpCenterBean;

import java.util.List;

public class HelpCenChildAdapter extends RecyclerBaseAdapter<HelpCenterBean.HelpChild> {
    public HelpCenChildAdapter(Context context, List<HelpCenterBean.HelpChild> data, ItemClickListener itemClickListener) {
        super(context, data, itemClickListener);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_help_center_view;
    }

    @Override
    public RecyclerHolder buildHolder(View view, ItemClickListener itemClickListener) {
        return new ChildHolder(view, itemClickListener);
    }

    private class ChildHolder extends RecyclerHolder<HelpCenterBean.HelpChild> {
        private TextView titleView;
        private LinearLayout layoutView;
        /**
         * Views are looked up once when the holder is built, so bindData only has to set text on
         * reused rows.
         */
        public ChildHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            titleView = (TextView) itemView.findViewById(R.id.item_help_center_tv);
            layoutView = (LinearLayout) itemView.findViewById(R.id.itemHelpLayout);
        }

        @Override
        public void bindData(HelpCenterBean.HelpChild bean, int position) {
            // A null entry sets nothing, so the row keeps whatever title its reused view last
            // showed.
            if (bean != null) {
                titleView.setText(bean.getHelp_title());
            }
        }
    }
}

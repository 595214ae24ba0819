/*
 * Shows top-level HelpCenterBean entries with the same row layout and view ids as the child help
 * list, one help title per row. The base adapter takes the layout from getItemLayoutId and builds
 * a HelpCenterHolder per row view in buildHolder. It then calls bindData for each position.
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

public class HelpCenterAdapter extends RecyclerBaseAdapter<HelpCenterBean> {
    public HelpCenterAdapter(Context context, List<HelpCenterBean> data, ItemClickListener itemClickListener) {
        super(context, data, itemClickListener);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_help_center_view;
    }

    @Override
    public RecyclerHolder buildHolder(View view, ItemClickListener itemClickListener) {
        return new HelpCenterHolder(view, itemClickListener);
    }

    private class HelpCenterHolder extends RecyclerHolder<HelpCenterBean> {
        private TextView titleView;
        private LinearLayout layoutView;
        /**
         * Title and layout views are found once per row view and kept for every later bind.
         */
        public HelpCenterHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            titleView = (TextView) itemView.findViewById(R.id.item_help_center_tv);
            layoutView = (LinearLayout) itemView.findViewById(R.id.itemHelpLayout);
        }

        @Override
        public void bindData(HelpCenterBean bean, int position) {
            // For a null bean nothing is set, so a reused row keeps its earlier title.
            if (bean != null) {
                titleView.setText(bean.getHelp_title());
            }
        }
    }
}

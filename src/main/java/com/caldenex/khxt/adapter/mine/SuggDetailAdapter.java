/*
 * Shows the reply thread of one feedback entry, each row holding a creation time and reply content
 * taken straight from SuggDetailBean.
 */
package com.caldenex.khxt.adapter.mine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.adapter.RecyclerBaseAdapter;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.mine.SuggDetailBean;

import java.util.List;

public class SuggDetailAdapter extends RecyclerBaseAdapter<SuggDetailBean> {

    public SuggDetailAdapter(Context context, List<SuggDetailBean> items, ItemClickListener listener) {
        super(context, items, listener);
    }

    @Override
    public RecyclerHolder<SuggDetailBean> buildHolder(View v, ItemClickListener listene) {
        return new SuggDetailHolder(v, listene);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_sugg_detail_view;
    }

    private class SuggDetailHolder extends RecyclerHolder<SuggDetailBean> {

        private TextView timeView;
        private TextView contentView;

        public SuggDetailHolder(View itemView, ItemClickListener clickListener) {
            super(itemView, clickListener);
            timeView = (TextView) itemView.findViewById(R.id.itemSuggTimeTv);
            contentView = (TextView) itemView.findViewById(R.id.itemSuggConTv);
        }

        @Override
        public void bindData(SuggDetailBean bean, int position) {
            // A null bean skips binding, leaving the views with whatever text they held before.
            if (bean != null) {
                // The time string is displayed exactly as received, without the seconds-to-date
                // conversion the other feedback lists perform.
                timeView.setText(bean.getSuggest_detail_createtime());
                contentView.setText(bean.getSuggest_detail_reply_content());
            }
        }
    }
}

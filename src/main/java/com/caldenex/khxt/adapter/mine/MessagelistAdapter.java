/*
 * Shows pushed messages as rows of content text and a formatted creation time, relying on
 * RecyclerBaseAdapter for the item list, the click listener and the per-row bindData calls.
 */
package com.caldenex.khxt.adapter.mine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.adapter.RecyclerBaseAdapter;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.DateUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.mine.MessageListBean;

import java.util.List;

public class MessagelistAdapter extends RecyclerBaseAdapter<MessageListBean> {

    public MessagelistAdapter(Context context, List<MessageListBean> items, ItemClickListener listener) {
        super(context, items, listener);
    }

    @Override
    public RecyclerHolder<MessageListBean> buildHolder(View v, ItemClickListener listene) {
        return new MessageHolder(v, listene);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_messagelist;
    }

    private class MessageHolder extends RecyclerHolder<MessageListBean> {

        private TextView titleView;
        private TextView contentView;
        private TextView timeView;

        public MessageHolder(View itemView, ItemClickListener clickListener) {
            super(itemView, clickListener);
            titleView = (TextView) itemView.findViewById(R.id.item_message_title);
            contentView = (TextView) itemView.findViewById(R.id.item_message_content);
            timeView = (TextView) itemView.findViewById(R.id.item_message_time);
        }

        @Override
        public void bindData(MessageListBean bean, int position) {
            contentView.setText(bean.getPush_msg_content());
            // Rows without a creation time skip the time view, leaving its text as it was.
            if (!CommonUtils.isEmptyOrNull(bean.getPush_msg_createtime())){
                // The stored time is treated as seconds: appending three zeros turns it into
                // milliseconds, e.g. "1500000000" becomes "1500000000000", before it is formatted
                // as year-month-day hour:minute.
                String time=bean.getPush_msg_createtime()+"000";
                timeView.setText(DateUtils.formatMillis("yyyy-MM-dd HH:mm",time));
            }
        }
    }
}

/*
 * Lists the user's submitted feedback entries: each row shows a category label mapped from a
 * numeric type, the feedback text, the creation time converted from epoch seconds, and a status
 * tag image picked from a numeric status.
 */
package com.caldenex.khxt.adapter.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.adapter.RecyclerBaseAdapter;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.mine.RepeatBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RepeatMessageAdapter extends RecyclerBaseAdapter<RepeatBean> {

    public RepeatMessageAdapter(Context context, List<RepeatBean> items, ItemClickListener listener) {
        super(context, items, listener);
    }

    @Override
    public RecyclerHolder<RepeatBean> buildHolder(View v, ItemClickListener listene) {
        return new RepeatHolder(v, listene);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_repeat;
    }

    private class RepeatHolder extends RecyclerHolder<RepeatBean> {

        private TextView typeView;
        private TextView contentView;
        private TextView dateView;
        private ImageView tagView;

        public RepeatHolder(View itemView, ItemClickListener clickListener) {
            super(itemView, clickListener);
            typeView = (TextView) itemView.findViewById(R.id.item_repeat_type);
            contentView = (TextView) itemView.findViewById(R.id.item_repeat_content);
            dateView = (TextView) itemView.findViewById(R.id.item_repeat_date);
            tagView = (ImageView) itemView.findViewById(R.id.item_repeat_tag);
        }

        @Override
        public void bindData(RepeatBean bean, int position) {
            if (bean != null) {
                // Types 1 to 6 map to fixed Chinese labels for function, data, operation,
                // interface, product suggestion and other issues; any other value leaves the label
                // from the previous bind.
                switch (bean.getSuggest_type()) {
                    case 1:
                        typeView.setText("功能问题");
                        break;
                    case 2:
                        typeView.setText("数据问题");
                        break;
                    case 3:
                        typeView.setText("操作问题");
                        break;
                    case 4:
                        typeView.setText("界面问题");
                        break;
                    case 5:
                        typeView.setText("产品建议");
                        break;
                    case 6:
                        typeView.setText("其他问题");
                        break;
                }
                contentView.setText(bean.getSuggest_content());
                // The pattern writes a two-digit year followed by month, day, hour and minute; a
                // new formatter is built on each bind.
                DateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
                String d = "" + bean.getSuggest_createtime();
                if (!CommonUtils.isEmptyOrNull(d)) {
                    // Seconds are multiplied by 1000L so the product is a long; with an int
                    // seconds value such as 1,500,000,000 an int multiply would overflow.
                    String sd = sdf.format(new Date(bean.getSuggest_createtime() * 1000L));
                    dateView.setText(sd);
                }
                // Status 1 shows the unrepeated tag and 2 the repeated tag; other values keep
                // whatever image the recycled row had.
                switch (bean.getSuggest_status()) {
                    case 1:
                        tagView.setImageResource(R.drawable.unrepeated);
                        break;
                    case 2:
                        tagView.setImageResource(R.drawable.repeated);
                        break;
                }
            }
        }
    }
}

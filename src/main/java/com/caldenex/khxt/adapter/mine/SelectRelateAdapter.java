/*
 * Single-choice list of relation names: each row shows a string and a checked or unchecked icon
 * depending on whether it equals the public selectedItem field.
 */
package com.caldenex.khxt.adapter.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.adapter.RecyclerBaseAdapter;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.khxt.R;

import java.util.List;

public class SelectRelateAdapter extends RecyclerBaseAdapter<String> {

    /**
     * Set by the owner to the chosen name; rows only pick it up when rebound, so the adapter has
     * to be refreshed after changing it. Null leaves every row unchecked.
     */
    public String selectedItem;
    public SelectRelateAdapter(Context context, List<String> items, ItemClickListener listener) {
        super(context, items, listener);
    }

    @Override
    public RecyclerHolder<String> buildHolder(View v, ItemClickListener listene) {
        return new SelectRelateHolder(v, listene);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_selectrelate;
    }

    private class SelectRelateHolder extends RecyclerHolder<String> {

        private TextView nameView;
        private ImageView checkView;

        public SelectRelateHolder(View itemView, ItemClickListener clickListener) {
            super(itemView, clickListener);
            nameView = (TextView) itemView.findViewById(R.id.itemselectrelate_name);
            checkView = (ImageView) itemView.findViewById(R.id.itemselectrelate_check);
        }

        @Override
        public void bindData(String bean, int position) {
            nameView.setText(bean);
            // Comparison is by string value, so duplicate names in the list would all show as
            // checked.
            if (bean.equals(selectedItem))
                checkView.setImageResource(R.drawable.celiangjiaozhun_xuanzhong);
            else
                checkView.setImageResource(R.drawable.celiangjiaozhun_weixuanzhong);

        }
    }
}

/*
 * Adds one header row at position 0 to RecyclerBaseAdapter. getItemViewType marks position 0 as
 * type 0 and every other position as type 1. createItemHolder builds the header from its own
 * layout for type 0 and defers to the parent otherwise. getItemCount adds one row for the header.
 */
package com.caldenex.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclerHeadBaseAdapter<Data, HeadData> extends RecyclerBaseAdapter {

    // 0 为头部，1 为子项
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public RecyclerHolder createItemHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Inflated against the parent without attaching; its params are then replaced with
            // full width and wrapped height.
            View headView = inflater.inflate(getHeadLayoutId(), parent, false);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headView.setLayoutParams(lp);
            return createHeadHolder(headView);
        }

        return super.createItemHolder(parent, viewType);
    }

    public abstract RecyclerHolder createHeadHolder(View headView);

    public abstract int getHeadLayoutId();

    @Override
    public int getItemCount() {
        // Example: three items give four rows.
        return super.getItemCount() + 1;
    }

    protected RecyclerHeadBaseAdapter() {
        super(null, null, null);
    }

}

/*
 * Row holder that forwards taps on the whole row to ItemClickListener.onItemClick with the row's
 * current adapter position; subclasses fill the row in bindData.
 */
package com.caldenex.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerHolder<Data> extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ItemClickListener listener;

    public RecyclerHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        if (listener != null) {
            // No click handler is set when the listener is null, so such rows ignore taps.
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the row is being removed.
            listener.onItemClick(getAdapterPosition());
        }
    }

    public abstract void bindData(Data data, int position);
}

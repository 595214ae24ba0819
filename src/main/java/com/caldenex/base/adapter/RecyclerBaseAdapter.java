/*
 * Base RecyclerView adapter that builds rows from one layout and binds list items through
 * RecyclerHolder. onCreateViewHolder routes to createItemHolder, which subclasses such as header
 * adapters can override. The holder receives the shared click listener via buildHolder.
 * onBindViewHolder passes the item at the same position to the holder's bindData. The list is held
 * by reference and replaced by setData or updateData, which both trigger a full refresh.
 */
package com.caldenex.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class RecyclerBaseAdapter<Data> extends RecyclerView.Adapter {
    public List<Data> items;
    public LayoutInflater inflater;
    public ItemClickListener clickListener;
    public Context context;

    public RecyclerBaseAdapter(Context context, List<Data> items, ItemClickListener itemClickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = itemClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Raw cast: every holder from createItemHolder must be a RecyclerHolder for this to
        // succeed.
        bindItemHolder((RecyclerHolder) holder, position);
    }

    /**
     * 绑定子项holder
     */
    public void bindItemHolder(RecyclerHolder<Data> holder, int position) {
        holder.bindData(items.get(position), position);
    }

    public abstract int getItemLayoutId();

    public abstract RecyclerHolder buildHolder(View itemView, ItemClickListener itemClickListener);

    public RecyclerHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated with no root, so width and height are set by hand below: full parent width,
        // height from content.
        View itemView = inflater.inflate(getItemLayoutId(), null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(lp);
        return buildHolder(itemView, clickListener);
    }

    /**
     * 初始化数据
     *
     * @param data 数据源
     */
    public void setData(List<Data> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    /**
     * 更新数据源
     *
     * @param data 要更新的数据源
     */
    public void updateData(List<Data> data) {
        // Same effect as setData; both replace the reference rather than merging.
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return null == items ? 0 : items.size();
    }
}

/*
 * Base adapter for AdapterView lists that recycles row views through RecyclerHolder objects.
 * Subclasses supply a row layout and a holder factory. getView inflates a row only when no
 * recycled view is offered, stores its holder in the view tag, and binds the item at each
 * position. setData swaps the list reference and refreshes the view.
 */
package com.caldenex.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表基础Adapter
 *
 * @param <Data> 数据源
 */
public abstract class ListBaseAdapter<Data> extends BaseAdapter {
    public Context context;                    // 上下文
    public List<Data> items;        // 数据源
    public LayoutInflater inflater;          // 布局装载器对象
    public ItemClickListener listener;       // Item UI事件接口

    /**
     * 绑定UI布局
     *
     * @return
     */
    public abstract int getItemLayoutId();

    /**
     * 创建子项容器
     *
     * @param itemView 子项视图
     * @return
     */
    public abstract RecyclerHolder<Data> createHolder(View itemView);

    /**
     * 构造器
     *
     * @param context 上下文
     * @param listener 子项事件接口
     */
    public ListBaseAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the adapter can be attached before setData.
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Inflated without a parent, so the layout params of the layout's root are dropped.
            convertView = inflater.inflate(getItemLayoutId(), null);
            RecyclerHolder<Data> holder = createHolder(convertView);
            // The holder is created once per row view and reused through the tag.
            convertView.setTag(holder);
        }

        RecyclerHolder<Data> holder = (RecyclerHolder<Data>) convertView.getTag();
        // Rebinds on every call, so holders must overwrite all row state they show.
        holder.bindData(items.get(position), position);
        return convertView;
    }
}

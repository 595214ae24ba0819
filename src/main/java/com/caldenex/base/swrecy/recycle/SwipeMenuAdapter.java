package com.caldenex.base.swrecy.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.caldenex.base.swrecy.menu.SwipeMenu;
import com.caldenex.base.swrecy.menu.SwipeMenuCreator;

/**
 * 侧滑菜单 adapter：子类用 a(ViewGroup, int) 创建行内容，用 a(View, int) 创建 ViewHolder。
 * 在 SwipeMenuRecyclerView 中且设置了菜单时，传给 a(View, int) 的是包含内容和菜单的 SwipeMenuLayout。
 */
public abstract class SwipeMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 创建行内容
     */
    public abstract View a(ViewGroup parent, int viewType);

    /**
     * 用行视图创建 ViewHolder
     */
    public abstract RecyclerView.ViewHolder a(View realContentView, int viewType);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = a(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuCreator creator = ((SwipeMenuRecyclerView) parent).getSwipeMenuCreator();
            if (creator != null) {
                SwipeMenu rightMenu = new SwipeMenu();
                creator.onCreateMenu(rightMenu, viewType);
                if (!rightMenu.getMenuItems().isEmpty()) {
                    return a((View) new SwipeMenuLayout(parent.getContext(), content, rightMenu), viewType);
                }
            }
        }
        return a(content, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.itemView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) holder.itemView).resetMenu();
        }
    }
}

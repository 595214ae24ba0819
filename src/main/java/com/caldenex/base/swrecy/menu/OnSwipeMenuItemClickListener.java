package com.caldenex.base.swrecy.menu;

/**
 * 侧滑菜单项点击
 */
public interface OnSwipeMenuItemClickListener {
    /**
     * @param closeable       所在行的菜单，可用来关闭
     * @param adapterPosition 行在 adapter 中的位置
     * @param menuPosition    菜单项的序号
     * @param direction       菜单方向，见 SwipeMenuRecyclerView.RIGHT_DIRECTION
     */
    void onItemClick(SwipeMenuCloseable closeable, int adapterPosition, int menuPosition, int direction);
}

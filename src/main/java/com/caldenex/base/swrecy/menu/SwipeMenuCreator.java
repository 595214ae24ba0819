package com.caldenex.base.swrecy.menu;

/**
 * 为每一行创建右侧菜单
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu rightMenu, int viewType);
}

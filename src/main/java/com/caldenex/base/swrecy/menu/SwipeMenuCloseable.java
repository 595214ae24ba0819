package com.caldenex.base.swrecy.menu;

/**
 * 可关闭的侧滑菜单
 */
public interface SwipeMenuCloseable {
    void closeMenu();
}

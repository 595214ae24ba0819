package com.caldenex.base.swrecy.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单（右侧）
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}

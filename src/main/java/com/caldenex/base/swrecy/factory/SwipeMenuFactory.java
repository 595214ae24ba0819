package com.caldenex.base.swrecy.factory;

import android.content.Context;

import com.caldenex.base.swrecy.menu.SwipeMenu;
import com.caldenex.base.swrecy.menu.SwipeMenuCreator;
import com.caldenex.base.swrecy.menu.SwipeMenuItem;

/**
 * 常用菜单：右侧一个“删除”按钮（菜单序号 0）
 */
public class SwipeMenuFactory {

    private final Context context;

    private SwipeMenuFactory(Context context) {
        this.context = context;
    }

    public static SwipeMenuFactory with(Context context) {
        return new SwipeMenuFactory(context);
    }

    public SwipeMenuCreator create() {
        final int width = (int) (70 * context.getResources().getDisplayMetrics().density + 0.5f);
        return new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu rightMenu, int viewType) {
                rightMenu.addMenuItem(new SwipeMenuItem("删除", 0xFFFF3B30, width));
            }
        };
    }
}

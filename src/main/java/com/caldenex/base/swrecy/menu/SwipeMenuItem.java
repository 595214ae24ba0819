package com.caldenex.base.swrecy.menu;

import android.graphics.Color;

/**
 * 侧滑菜单中的一个按钮
 */
public class SwipeMenuItem {

    public String text;
    public int textColor = Color.WHITE;
    public int backgroundColor = Color.GRAY;
    /**
     * 宽度，像素
     */
    public int width;

    public SwipeMenuItem(String text, int backgroundColor, int width) {
        this.text = text;
        this.backgroundColor = backgroundColor;
        this.width = width;
    }
}

package com.caldenex.base.swipe.act;

import android.support.v7.app.AppCompatActivity;

/**
 * 可滑动返回的 activity 基类
 */
public class SwipeBackActivity extends AppCompatActivity {

    /**
     * 是否允许滑动返回，由子类在 onCreate 前设置
     */
    protected boolean swipeBackEnabled = true;
}

/*
 * Shows the bracelet questions-and-answers screen from the act_bracelques_view layout. Every
 * lifecycle hook, the click handler and the request callback are empty, so the screen does nothing
 * beyond inflating that layout.
 */
package com.caldenex.khxt.activity.mine.braceletmanage;

import android.view.View;

import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseActivity;

import java.util.Map;

/**
 * 手环问题及解答
 */
public class BracelQuesActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.act_bracelques_view;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestResult(int what, int statusCode, String tag, String response, Map<String, Object> parameter) {

    }
}

/*
 * Screen that only inflates the act_indexnum_view layout. Every lifecycle, click and request
 * callback is left empty, so it has no behaviour of its own.
 */
package com.caldenex.khxt.activity.bracelet;

import android.view.View;

import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseActivity;

import java.util.Map;

/**
 * 健康指数界面
 */
public class HealthIndexActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.act_indexnum_view;
    }

    @Override
    public void onClick(View v) {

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


    /**
     * Network results are ignored here.
     */
    @Override
    public void onRequestResult(int requestCode, int resultCode, String msg, String result, Map<String, Object> params) {

    }

}

/*
 * Fetches the signed-in user's sensors once, when initEvent runs, and shows them in a vertical
 * list. The request goes out under action 101, and its result replaces the adapter data. The
 * result also toggles an empty-state layout, which is visible from the start until a non-empty
 * list arrives. Item taps and choices are received but do nothing.
 */
package com.caldenex.khxt.activity.mine.alarm;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.khxt.R;
import com.caldenex.khxt.adapter.mine.DetectorAdapter;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.alarm.SensorBean;
import com.caldenex.khxt.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetectorListActivity extends BaseActivity implements ItemClickListener {
    public TitleView titleView;
    public RecyclerView recyclerView;
    public DetectorAdapter detectorAdapter;
    public TextView countView;
    private List<SensorBean> sensorList;
    private LinearLayout nullLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detectorlist;
    }

    @Override
    public void initView() {
        nullLayout = (LinearLayout) findViewById(R.id.ll_null);
        // The empty state is visible before any data arrives, so the screen reads as empty until
        // the request returns; nullLayout must be looked up before this call.
        setEmptyVisible(true);
        countView = (TextView) findViewById(R.id.detectorlist_countname);
        titleView = (TitleView) findViewById(R.id.detectorlist_title);
        recyclerView = (RecyclerView) findViewById(R.id.detectorlist_lv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        detectorAdapter = new DetectorAdapter(context, null, this);
        recyclerView.setAdapter(detectorAdapter);

    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    /**
     * true shows the empty-state layout, and false collapses it with GONE so it takes no space.
     */
    private void setEmptyVisible(boolean b) {
        if (b) {
            nullLayout.setVisibility(View.VISIBLE);
        } else {
            nullLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvent() {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", getUserManager().getUserInfo().getUserId());
        requestWithProgress(101, ApiUrls.SENSOR_LIST, params);
    }

    @Override
    public void onRequestResult(int action, int errcode, String msg, String data, Map<String, Object> params) {
        switch (action) {
            case 101:
                sensorList = JSON.parseArray(data, SensorBean.class);
                // A null parse result becomes an empty list, so the adapter gets an empty list
                // rather than null and the empty state is shown.
                if (sensorList == null) {
                    sensorList = new ArrayList<>();
                }
                if (sensorList.size() > 0) {
                    setEmptyVisible(false);
                } else {
                    setEmptyVisible(true);
                }
                detectorAdapter.setData(sensorList);
                break;
        }
    }

    @Override
    public void onItemClick(int index) {
    }

    @Override
    public void onItemChosen(Object o) {
    }

}

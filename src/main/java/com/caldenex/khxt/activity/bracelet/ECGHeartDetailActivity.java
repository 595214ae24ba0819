/*
 * Shows the date and heart rate of one record that ECGHeartActivity leaves in DataStore, and
 * closes when no record is there. The back button in the title bar also closes it, and its other
 * callbacks do nothing.
 */
package com.caldenex.khxt.activity.bracelet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.db.EcgDbBean;
import com.caldenex.khxt.session.DataStore;

import java.util.Map;

public class ECGHeartDetailActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    private ImageView backBtn;
    private TextView dateText;
    private TextView bpmText;
    private TextView titleText;

    @Override
    public int getLayoutId() {
        return R.layout.act_ecg_detail_view;
    }

    @Override
    public void initView() {
        // The record comes from DataStore under "INTENT", put there by
        // ECGHeartActivity.onItemChosen right before this screen starts. If that step has not run,
        // the screen closes.
        EcgDbBean bean = (EcgDbBean) DataStore.getInstance().get("INTENT");
        dateText = (TextView) findViewById(R.id.dateTv);
        bpmText = (TextView) findViewById(R.id.bpmHeartTv);
        backBtn = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_content);
        // Views are looked up before this null check, so titleText and backBtn are set whatever
        // the bean is; initListener uses both of them.
        if (bean == null) {
            finish();
            return;
        }
        dateText.setText(bean.getDate());
        // The integer rate is appended to an empty string so setText gets its text form rather
        // than an int.
        bpmText.setText(bean.getEcgBeanHR() + "");
    }

    @Override
    public void initListener() {
        // The title is set here rather than in initView, so it is applied even when initView
        // returned early.
        titleText.setText("心率详情");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String msg, String result, Map<String, Object> resultMap) {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemChosen(Object o) {

    }
}

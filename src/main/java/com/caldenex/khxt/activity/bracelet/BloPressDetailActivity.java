/*
 * Shows the date, systolic value and diastolic value of one blood-pressure record that the list
 * screen put into DataStore under "INTENT", and closes at once when nothing is stored there.
 */
package com.caldenex.khxt.activity.bracelet;

import android.view.View;
import android.widget.TextView;

import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.db.EcgDbBean;
import com.caldenex.khxt.session.DataStore;

import java.util.Map;

/**
 * 血压详情
 */

public class BloPressDetailActivity extends BaseActivity implements View.OnClickListener{

    private TextView dateText;
    private TextView sbpText;
    private TextView dbpText;
    private TextView titleText;

    @Override
    public void initView() {
        // The record is read from the shared DataStore and not from the intent. With none stored,
        // the title is still set before the screen finishes.
        EcgDbBean bean = (EcgDbBean) DataStore.getInstance().get("INTENT");
        titleText = (TextView)findViewById(R.id.title_content) ;
        dateText = (TextView)findViewById(R.id.dateTv) ;
        sbpText = (TextView)findViewById(R.id.ssyVaTv) ;
        dbpText = (TextView)findViewById(R.id.szyVaTv) ;
        titleText.setText("血压详情");
        if (bean == null) {
            finish();
            return;
        }
        dateText.setText(bean.getDate());
        sbpText.setText(""+bean.getEcgBeanSBP());
        dbpText.setText(""+bean.getEcgBeanDBP());

    }

    @Override
    public void initData() {
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_content:
                finish();
                break;

        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_bloodprdetail_view;
    }

    @Override
    public void onRequestResult(int method, int what, String msgs, String result, Map<String, Object> params) {

    }



}

/*
 * A settings menu whose four rows each open another screen: the detector list, the alarm phone
 * list, the inactivity time list and Wi-Fi binding. Click listeners are attached in initData, and
 * one switch on the view id routes each click. The inactivity row is launched for a result, and
 * its label is refreshed from the stored preference value when that screen returns. No server
 * requests are made here, so the request callback is empty.
 */
package com.caldenex.khxt.activity.mine.alarm;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.khxt.R;
import com.caldenex.khxt.activity.alarm.NobodyTimeListActivity;
import com.caldenex.khxt.activity.alarm.NobodyTimeListActivitySurveillance;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.session.AppUtils;
import com.caldenex.khxt.session.PreferenceStore;

import java.util.Map;

public class AlarmManageActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout sensorLayout;
    private LinearLayout phoneLayout;
    private LinearLayout neverActLayout;
    private LinearLayout bindWifiLayout;
    private TextView neverTimeView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarmmanage;
    }

    @Override
    public void initView() {
        sensorLayout = (LinearLayout) findViewById(R.id.alarmmanage_sensor);
        phoneLayout = (LinearLayout) findViewById(R.id.alarmmanage_phone);
        neverActLayout=(LinearLayout)findViewById(R.id.neverActLayout);
        neverTimeView=(TextView)findViewById(R.id.neverTimeTv);
        bindWifiLayout=(LinearLayout)findViewById(R.id.bind_wifi);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        sensorLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        neverActLayout.setOnClickListener(this);
        bindWifiLayout.setOnClickListener(this);
    }

    @Override
    public void initEvent() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alarmmanage_sensor:
                startActivity(new Intent(context,DetectorListActivity.class));
                break;
            case R.id.alarmmanage_phone:
                startActivity(new Intent(context, AlarmPhoneListActivity.class));
                break;
            case R.id.neverActLayout ://长时间未走动
                Intent intent;
                // Installed version codes above 207 open the surveillance variant of the list: 208
                // goes there, while 207 and below open the older list.
                if (AppUtils.getVersionCode(this) > 207) {
                    intent = new Intent(context, NobodyTimeListActivitySurveillance.class);
                } else {
                    intent = new Intent(context, NobodyTimeListActivity.class);
                }
                // 1379 is used both as the request code here and as the result code checked in
                // onActivityResult.
                startActivityForResult(intent, 1379);
                break;
            case R.id.bind_wifi:
                startActivity(new Intent(context, BindWifiActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The label is refreshed only when the returned result code is 1379; any other result
        // leaves it unchanged.
        if (1379 == resultCode) {
            neverTimeView.setText(PreferenceStore.getInstance(context).getNeverAct());
        }
    }

    @Override
    public void onRequestResult(int action, int errcode, String msg, String data, Map<String, Object> params) {

    }

    /**
     * These overrides are empty, so calls to show or hide loading on this screen do nothing.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }
}

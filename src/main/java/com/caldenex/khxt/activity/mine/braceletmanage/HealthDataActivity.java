/*
 * Edits health alarm limits (a high and a low value for systolic pressure, diastolic pressure and
 * heart rate) plus an on/off monitor switch. initView calls loadData, which sends request 101. Its
 * response is parsed into alarmInfo and fills the six fields and the switch. Tapping the title
 * view validates the fields and submit sends request 102, whose response closes the screen.
 * Request codes tie each response in onRequestResult to the call that made it.
 */
package com.caldenex.khxt.activity.mine.braceletmanage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.mine.HealthyAlarmInfoBean;
import com.caldenex.khxt.view.TitleView;

import java.util.HashMap;
import java.util.Map;

public class HealthDataActivity extends BaseActivity implements View.OnClickListener {

    private EditText highDiastolicEdit;
    private EditText highHeartRateEdit;
    private EditText highSystolicEdit;
    private EditText lowHeartRateEdit;
    private EditText lowDiastolicEdit;
    private EditText lowSystolicEdit;
    private ImageView monitorSwitch;
    /**
     * Switch state; starts false, so the switch counts as off until response 101 sets it or the
     * user taps it.
     */
    private boolean alarmEnabled;
    /**
     * Last record parsed from response 101; only its status is updated on a tap, and edits to the
     * text fields are never copied back into it.
     */
    private HealthyAlarmInfoBean alarmInfo;
    private TitleView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_healthydata;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initView() {
        highDiastolicEdit = (EditText) findViewById(R.id.healthydata_high_diastolicpressure);
        highHeartRateEdit = (EditText) findViewById(R.id.healthydata_high_heartrate);
        highSystolicEdit = (EditText) findViewById(R.id.healthydata_high_systolicpressure);
        lowHeartRateEdit = (EditText) findViewById(R.id.healthydata_low_heartrate);
        lowDiastolicEdit = (EditText) findViewById(R.id.healthydata_low_diastolicpressure);
        lowSystolicEdit = (EditText) findViewById(R.id.healthydata_low_systolicpressure);
        monitorSwitch = (ImageView) findViewById(R.id.healthydata_ismonitor);
        titleView = (TitleView) findViewById(R.id.health_title);
        // Loading starts here, before initData registers the click listeners; the fields stay
        // empty until response 101 is handled.
        loadData();
    }


    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        monitorSwitch.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String result, String msg, Map<String, Object> tag) {
        // 101 is the load sent by loadData and 102 the save sent by submit; any other code is
        // ignored.
        switch (requestCode) {
            case 101:
                // Diastolic fields map to the blood_pressure_low_* fields and systolic fields to
                // blood_pressure_high_*. This must stay the same as the keys sent in
                // submit.
                alarmInfo = JSON.parseObject(msg, HealthyAlarmInfoBean.class);
                // Concatenating with "" turns the number into field text, e.g. 90 becomes "90".
                highDiastolicEdit.setText("" + alarmInfo.getData_alarm_blood_pressure_low_up());
                lowDiastolicEdit.setText("" + alarmInfo.getData_alarm_blood_pressure_low_down());
                highSystolicEdit.setText("" + alarmInfo.getData_alarm_blood_pressure_high_up());
                lowSystolicEdit.setText("" + alarmInfo.getData_alarm_blood_pressure_high_down());
                highHeartRateEdit.setText("" + alarmInfo.getData_alarm_heart_rate_up());
                lowHeartRateEdit.setText("" + alarmInfo.getData_alarm_heart_rate_down());
                // Only status 1 counts as on; any other value shows the off image and leaves
                // alarmEnabled false.
                monitorSwitch.setImageResource(alarmInfo.getDataAlarmStatus() == 1 ? R.drawable.switch_on : R.drawable.switch_off);
                alarmEnabled = (alarmInfo.getDataAlarmStatus() == 1);
                break;
            case 102:
                // The save response closes the screen without a message.
                this.finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.health_title:
                // The title view acts as the save control; all six fields must have text before
                // submit runs.
                if (!highDiastolicEdit.getText().toString().isEmpty()
                        && !lowDiastolicEdit.getText().toString().isEmpty()
                        && !highSystolicEdit.getText().toString().isEmpty()
                        && !lowSystolicEdit.getText().toString().isEmpty()
                        && !highHeartRateEdit.getText().toString().isEmpty()
                        && !lowHeartRateEdit.getText().toString().isEmpty()) {
                    submit();
                } else {
                    Toast.makeText(this, "设置的数据不能为空", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.healthydata_ismonitor:
                alarmEnabled = !alarmEnabled;
                monitorSwitch.setImageResource(alarmEnabled ? R.drawable.switch_on : R.drawable.switch_off);
                // alarmInfo stays null until response 101 arrives. The value actually
                // uploaded comes from alarmEnabled, not from alarmInfo.
                if (alarmInfo != null) {
                    alarmInfo.setDataAlarmStatus(alarmEnabled ? 1 : 0);
                }
                break;
            default:
                break;

        }
    }

    /**
     * 开启提交数据任务
     */
    private void submit() {
        // Checks run in order (zero, then negative, then each high/low pair) and the first failure
        // shows its toast and stops, e.g. heart rate 60 and 60 passes the first two checks and is
        // rejected at the heart-rate pair before the pressures are compared.
        int hp_Num = Integer.parseInt(highSystolicEdit.getText().toString());
        int lp_Num = Integer.parseInt(lowSystolicEdit.getText().toString());
        int hd_Num = Integer.parseInt(highDiastolicEdit.getText().toString());
        int ld_Num = Integer.parseInt(lowDiastolicEdit.getText().toString());
        int hr_Num = Integer.parseInt(highHeartRateEdit.getText().toString());
        int lr_Num = Integer.parseInt(lowHeartRateEdit.getText().toString());
        if (hp_Num == 0 || lp_Num == 0 || hd_Num == 0 || ld_Num == 0 || hr_Num == 0 || lr_Num == 0) {
            showToast("数值不能为0");
            return;
        }
        if (hp_Num < 0 || lp_Num < 0 || hd_Num < 0 || ld_Num < 0 || hr_Num < 0 || lr_Num < 0) {
            showToast("数值不能小于0");
            return;
        }
        // High must be strictly greater than low, so equal values are rejected as well.
        if (hr_Num <= lr_Num ) {
            showToast("最低心率应小于最高心率");
            return;
        }
        if (hp_Num <= lp_Num) {
            showToast("最低收缩压应小于最高收缩压");
            return;
        }
        if (hd_Num <= ld_Num) {
            showToast("最低舒张压应小于最高舒张压");
            return;
        }
        // The values are parsed from the fields again rather than reusing the checked locals; both
        // read the same text, so they hold the same numbers.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", getUserManager().getUserInfo().getUserId());
        map.put("data_alarm_status", alarmEnabled ? 1 : 0);
        map.put("data_alarm_blood_pressure_high_up", Integer.parseInt(highSystolicEdit.getText().toString()));
        map.put("data_alarm_blood_pressure_high_down", Integer.parseInt(lowSystolicEdit.getText().toString()));
        map.put("data_alarm_blood_pressure_low_up", Integer.parseInt(highDiastolicEdit.getText().toString()));
        map.put("data_alarm_blood_pressure_low_down", Integer.parseInt(lowDiastolicEdit.getText().toString()));
        map.put("data_alarm_heart_rate_up", Integer.parseInt(highHeartRateEdit.getText().toString()));
        map.put("data_alarm_heart_rate_down", Integer.parseInt(lowHeartRateEdit.getText().toString()));

        // The response to 102 finishes the activity in onRequestResult.
        requestWithProgress(102, ApiUrls.SAVE_HEALTH_ALARM_INFO, map);
    }

    /**
     * Sends only the user id; the response comes back as code 101 and fills the form.
     */
    public void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", getUserManager().getUserInfo().getUserId());
        requestWithProgress(101, ApiUrls.GET_HEALTH_ALARM_INFO, map);
    }
}

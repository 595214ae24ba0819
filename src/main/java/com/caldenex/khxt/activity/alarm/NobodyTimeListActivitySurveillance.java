/*
 * Edits a single no-activity interval, which the server stores as total minutes and the screen
 * shows as separate hour and minute text. loadStatus sends request 101, and its reply fills the
 * hour and minute, primes the picker and sets effectStatus, which bindButtonsForStatus maps to
 * button behaviour for the values "0", "1" and "2". Saving sends the interval as a four-digit
 * minute string with request 102; the reply sets saveRequested and reloads after five seconds,
 * comparing the server's alarm status with the stored one to report the result. Take effect sends
 * status "1" with request 103 and closes the screen.
 */
package com.caldenex.khxt.activity.alarm;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.NobodyActivityTimeBean;
import com.caldenex.khxt.callback.StringCallback;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.view.dialog.HourMinuteSelectDialog;

import java.util.HashMap;
import java.util.Map;

public class NobodyTimeListActivitySurveillance extends BaseActivity {

    /**
     * Becomes true after a save reply. Every later load then shows a save success or failure
     * toast.
     */
    private boolean saveRequested = false;

    /**
     * One dialog instance is reused for every edit. It is primed with the current hour and minute
     * both at startup and after each load.
     */
    private HourMinuteSelectDialog timePicker;
    private TextView hourView;
    private TextView minuteView;

    private TextView saveButton;
    private LinearLayout saveLayout;

    private TextView takeEffectButton;
    private LinearLayout takeEffectLayout;

    private LinearLayout editLayout;

    //无人监护当前的状态（0,1,2）
    private String effectStatus = "0";

    /**
     * Holds the message from the last request error. The edit area's first click listener shows it
     * until bindButtons or lockControls replaces that listener.
     */
    private String errorMessage="";

    @Override
    public void initView() {

        editLayout = (LinearLayout) this.findViewById(R.id.ll_edit_time);

        saveLayout = (LinearLayout) this.findViewById(R.id.ll_selecttime_save);
        takeEffectLayout = (LinearLayout) this.findViewById(R.id.ll_selecttime_take_effect);

        hourView = (TextView) findViewById(R.id.tv_hour);
        minuteView = (TextView) findViewById(R.id.tv_min);

        saveButton = (TextView) this.findViewById(R.id.selecttime_save);
        takeEffectButton = (TextView) this.findViewById(R.id.selecttime_take_effect);

        // At this point the picker is primed from whatever text the views hold from the layout,
        // because the server values are not loaded yet.
        timePicker = new HourMinuteSelectDialog(context);
        timePicker.resetWheels();
        timePicker.onHourChanged(hourView.getText().toString());
        timePicker.setInitTime(hourView.getText().toString() + ":" + minuteView.getText().toString());
    }

    @Override
    public void initData() {

        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showToast(errorMessage);
            }
        });

        // The dialog's result is split on "-", with the hour first and the minute second, so
        // "01-30" shows as 01 and 30.
        timePicker.setOnSaveListener(new StringCallback() {

            @Override
            public void onStringResult(String str) {

                String[] spTime = str.split("-");
                hourView.setText(spTime[0]);
                minuteView.setText(spTime[1]);

                // In status "2" the buttons are already in save-first mode. In any other status,
                // picking a new time switches them to save-first mode so that the new value is
                // saved before it can take effect.
                if(!effectStatus.equals("2")){//如果当前不是状态2，需要更改按钮状态
                    bindButtons(false);
                }

            }
        });

    }

    @Override
    public void initEvent() {

        loadStatus();
    }

    private void loadStatus() {

        Map<String, Object> param = new HashMap<>();
        param.put("userid", getUserManager().getUserInfo().getUserId());
        requestWithProgress(101, ApiUrls.GET_SURVEILLANCE_TIME, param);
    }

    private void saveTime(String time) {

        Map<String, Object> param = new HashMap<>();
        param.put("userid", getUserManager().getUserInfo().getUserId());
        // The value is the four-digit total-minute string produced by formatTotalMinutes.
        param.put("unmanned_surveillance_time", time);
        requestWithProgress(102, ApiUrls.SET_SURVEILLANCE_TIME, param);

    }

    private void takeEffect() {
        Map<String, Object> param = new HashMap<>();
        param.put("userid", getUserManager().getUserInfo().getUserId());
        // Only the status value "1" is ever sent from this screen.
        param.put("unmanned_surveillance_status", "1");
        requestWithProgress(103, ApiUrls.SET_SURVEILLANCE_STATUS, param);
    }


    @Override
    public void onRequestResult(int requestCode, int resultCode, String error, String content, Map<String, Object> devFlag) {

        switch (requestCode) {

            case 101:
                NobodyActivityTimeBean result = JSON.parseObject(content, NobodyActivityTimeBean.class);
                if (null != result) {

                    try{
                        // The server value is in minutes, so 90 is shown as "01" and "30". A null
                        // or non-numeric value throws, and the empty catch leaves the previous
                        // text in place.
                        hourView.setText(padTwoDigits(Integer.parseInt(result.getUnmanned_surveillance_time()) / 60));
                        minuteView.setText(padTwoDigits(Integer.parseInt(result.getUnmanned_surveillance_time()) % 60));
                    }catch (Exception e){

                    }

                    // The picker is primed again with the loaded values. onHourChanged runs
                    // between the two setInitTime calls, followed by a second setInitTime with the
                    // same text.
                    timePicker.setInitTime(hourView.getText().toString() + ":" + minuteView.getText().toString());

                    timePicker.onHourChanged(hourView.getText().toString());
                    timePicker.setInitTime(hourView.getText().toString() + ":" + minuteView.getText().toString());
                    // The status must be stored before bindButtonsForStatus, which reads it.
                    this.effectStatus = result.getUnmanned_surveillance_status();

                    bindButtonsForStatus();
                    // Only after a save does a changed alarm_status_nobody count as success.
                    // Unlike the other screen, this one stays open either way.
                    if (saveRequested) {
                        //如果本地的数据和请求下来不一致说明修改了，闹钟状态就要修改
                        if (!PreferenceStore.getInstance(this).getAlarmStatus()
                                .equals(String.valueOf(result.getAlarm_status_nobody()))) {

                            ToastUtils.showMessage(this, "保存成功");
                        } else {
                            ToastUtils.showMessage(this, "保存失败");
                        }
                    }

                    // The status is stored on every load so that the next save is compared against
                    // the latest value.
                    PreferenceStore.getInstance(this)
                            .saveAlarmStatus(String.valueOf(result.getAlarm_status_nobody()));

                }

                break;

            case 102:
                saveRequested = true;

                showToast("无人活动时间设置中");

                showLoading();
                // Waits 5000 ms before reloading so that the saved value can be read back from the
                // server.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        hideLoading();

                        loadStatus();

                    }
                }, 5000);
                break;

            case 103:

                showToast("生效成功");
                // The screen closes as soon as the status change is acknowledged.
                this.finish();
                break;
        }

    }

    @Override
    public void onRequestError(int requestCode, int resultCode, Exception exception) {
        super.onRequestError(requestCode, resultCode, exception);


        // Only the message is kept here. It is shown when the edit area is tapped before a
        // successful load rebinds that area.
        errorMessage = exception.getMessage();

    }

    @Override
    public void onRequestFailed(int requestCode, int resultCode, String errorMsg) {
        super.onRequestFailed(requestCode, resultCode, errorMsg);

        // A failure body is parsed in the same shape as a success reply, but only the hour and
        // minute are updated. The status, the buttons and the picker are left unchanged.
        NobodyActivityTimeBean result2 = JSON.parseObject(errorMsg, NobodyActivityTimeBean.class);
        if (null != result2) {

            try{
                hourView.setText(padTwoDigits(Integer.parseInt(result2.getUnmanned_surveillance_time()) / 60));
                minuteView.setText(padTwoDigits(Integer.parseInt(result2.getUnmanned_surveillance_time()) % 60));
            }catch (Exception e){

            }

        }
    }

    /**
     * Values from 0 to 9 get a leading zero, so 5 becomes "05", while 12 stays "12".
     */
    public String padTwoDigits(int data) {
        if (data < 10)
            return "0" + data;
        return String.valueOf(data);
    }

    public void bindButtonsForStatus() {


        // A status other than "0", "1" or "2" leaves the buttons as they were bound before.
        switch (effectStatus) {

            case "0":
                // Status "0": only take effect is active, and save just shows a hint.
                bindButtons(true);
                break;
            case "1":
                // Status "1": all three controls only show a message, and nothing is sent.
                lockControls();
                break;
            case "2":
                // Status "2": only save is active, and the take-effect row is hidden.
                bindButtons(false);
                takeEffectLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * @param isEditable true 时只能直接生效，false 时需先保存设置
     */
    private void bindButtons(boolean isEditable) {
        // The edit area now opens the picker, replacing the listener that showed the error
        // message.
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                timePicker.show();
            }
        });
        saveLayout.setVisibility(View.VISIBLE);
        // The active button is shown green and the inactive one gray. Here save is gray when
        // isEditable is true.
        saveButton.setBackgroundResource(isEditable?R.drawable.bg_graybutton:R.drawable.bg_greenbutton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag is captured when the listener is created, so a later mode change takes
                // effect only through another bindButtons call.
                if (isEditable) {
                    Toast.makeText(NobodyTimeListActivitySurveillance.this, "请先设置时间或直接点击生效当前设置时间", 5000).show();
                    return;
                }

                String uploadTime = formatTotalMinutes();

                saveTime(uploadTime);

            }
        });
        takeEffectLayout.setVisibility(View.VISIBLE);
        // Take effect uses the opposite colours to save, so exactly one of the two buttons is
        // green.
        takeEffectButton.setBackgroundResource(!isEditable?R.drawable.bg_graybutton:R.drawable.bg_greenbutton);
        takeEffectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditable) {
                    takeEffect();
                } else {
                    Toast.makeText(NobodyTimeListActivitySurveillance.this, "请先保存设置", 5000).show();
                }

            }
        });
    }


    /**
     * Every control is replaced by a message-only listener, so nothing can be changed or sent in
     * this state.
     */
    public void lockControls() {

        saveLayout.setVisibility(View.VISIBLE);
        takeEffectLayout.setVisibility(View.VISIBLE);

        saveButton.setBackgroundResource(R.drawable.bg_graybutton);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Toast.makeText(NobodyTimeListActivitySurveillance.this, "当前无人活动间隔时间设置已生效，如需修改请联系客服处理", 5000).show();
            }
        });


        takeEffectButton.setBackgroundResource(R.drawable.bg_graybutton);
        takeEffectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(NobodyTimeListActivitySurveillance.this, "当前无人活动间隔时间设置已生效，如需修改请联系客服处理", 5000).show();

            }
        });

        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(NobodyTimeListActivitySurveillance.this, "当前无人活动间隔时间设置已生效，如需修改请联系客服处理", 5000).show();
            }
        });


    }

    /**
     * Combines the displayed hour and minute into total minutes, padded on the left to four
     * digits. For example, "01" and "30" give 90 and then "0090", while "24" and "00" give "1440"
     * unchanged. Integer.parseInt throws if either text is not numeric.
     */
    public String formatTotalMinutes() {

        String hour = hourView.getText().toString();
        String minute = minuteView.getText().toString();

        String minuteStr = (Integer.parseInt(hour) * 60 + Integer.parseInt(minute)) + "";
        if(minuteStr.length()>0){
            switch (minuteStr.length()){

                case 1:
                    minuteStr = "000"+minuteStr;
                    break;
                case 2:
                    minuteStr = "00"+minuteStr;
                    break;
                case 3:
                    minuteStr = "0"+minuteStr;
                    break;
            }
        }else {
            minuteStr = "0000";
        }

        return minuteStr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nobody_time_surveillance;
    }
}

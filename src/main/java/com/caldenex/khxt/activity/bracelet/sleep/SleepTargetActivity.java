/*
 * Lets the user pick a daily sleep target in hours and minutes and pushes it to the server in two
 * chained requests. initView reads the saved target, a string "H:M", and preselects it on an hour
 * wheel (05 to 10) and a minute wheel (00 to 59). Confirming sends the target as total minutes
 * (request 101). On success, uploadBraceletSettings writes that value into the locally stored
 * bracelet settings and posts the whole settings set (request 102). Only after 102 succeeds is the
 * new "HH:MM" saved and result 1379 returned; any result code other than 1 shows a toast and stops
 * the chain.
 */
package com.caldenex.khxt.activity.bracelet.sleep;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.view.wheel.WheelView;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.mine.BraceletManageBean;
import com.caldenex.khxt.session.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SleepTargetActivity extends BaseActivity implements View.OnClickListener {

    private WheelView hourPicker, minutePicker;

    private TextView confirmTv, dateTv;

    @Override
    public int getLayoutId() {
        return R.layout.act_sleet_target_view;
    }

    @Override
    public void initView() {
        // The stored value must contain a colon: split puts the hour part at [0] and the minute
        // part at [1], and a value without a colon has no sleeps[1].
        String sleepTarget = PreferenceStore.getInstance(context).getSleep();
        String[] sleeps = sleepTarget.split(":");
        dateTv = (TextView) findViewById(R.id.sleepDateTv);
        hourPicker = (WheelView) findViewById(R.id.hourPickerView);
        minutePicker = (WheelView) findViewById(R.id.minuPickerView);
        confirmTv = (TextView) findViewById(R.id.eurseTv);

        dateTv.setText(sleeps[0] + "小时" + sleeps[1] + "分钟");
        List<String> hourList = new ArrayList<String>();
        // Builds "05" through "10". Single digits get a leading zero, so every entry is two
        // characters.
        for (int i = 5; i < 11; i++) {
            if (i < 10) {
                hourList.add("0" + i);
            } else {
                hourList.add(i + "");
            }
        }
        // A one-digit stored hour is padded before the lookup, so "8" finds "08" at index 3.
        hourPicker.setItems(hourList, hourList.indexOf(sleeps[0].length() == 1 ? "0"+ sleeps[0] : sleeps[0]));

        List<String> minuteList = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteList.add("0" + i);
            } else {
                minuteList.add(i + "");
            }

        }
        int minu = 0;
        try {
            if (sleeps[1].startsWith("0") && !"0".equals(sleeps[1])) {
                minu = Integer.valueOf(sleeps[1].replace("0", ""));
            } else {
                minu = Integer.valueOf(sleeps[1]);
            }
        } catch (Exception e) {
            minu = 0;
        }
        // The minute part is looked up as stored, so it matches an entry only in two-digit form
        // such as "05".
        minutePicker.setItems(minuteList, minuteList.indexOf(sleeps[1]));

    }

    @Override
    public void initListener() {
        confirmTv.setOnClickListener(this);

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String jsonString, String msg, Map<String, Object> params) {
        // Both requests share this handler, so a failure at 101 means the settings upload (102) is
        // never sent.
        if (resultCode != 1) {
            showToast("设置失败");
            return;
        }
        switch (requestCode) {
            case 101:
                uploadBraceletSettings();
                break;
            case 102:
                // Stored as zero-padded "HH:MM", the format that initView splits and looks up the
                // next time this screen opens.
                PreferenceStore.getInstance(context).saveSleep((hourPicker.getSelectedItem().length() == 1 ? "0" + hourPicker.getSelectedItem() : hourPicker.getSelectedItem()) + ":"
                        + (minutePicker.getSelectedItem().length() == 1 ? "0" + minutePicker.getSelectedItem() : minutePicker.getSelectedItem()));
                // 1379 is the result code handed back to the launching activity.
                setResult(1379);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eurseTv:
                String hour = hourPicker.getSelectedItem();
                if (CommonUtils.isEmptyOrNull(hour)) {
                    showToast("请设置睡眠目标");
                    return;
                }
                // The hour comes from a picker item, and every item here is a numeric string, so
                // parseInt succeeds.
                if(Integer.parseInt(hour) < 5){
                    showToast("睡眠目标需大于5小时");
                    return;
                }
                sendSleepTarget();
                break;

        }
    }

    /**
     * Converts the picked time to minutes; for example, 07 and 30 give 7 * 60 + 30 = 450. That
     * value is sent as user_sleep_target with request code 101.
     */
    private void sendSleepTarget() {
        int hour = Integer.parseInt(hourPicker.getSelectedItem());
        int minu = Integer.parseInt(minutePicker.getSelectedItem());
        int realTarget = hour * 60 + minu;

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", getUserManager().getUserInfo().getUserId());
        param.put("user_sleep_target", realTarget);
        requestWithProgress(101, ApiUrls.SET_SLEEP_TARGET, param);

    }

    /**
     * Runs only after request 101 succeeds. It recomputes the minutes from the wheels and parses
     * the stored settings JSON into BraceletManageBean. It then writes the new sleep target into
     * the bean, saves the JSON back, and posts every settings field with request 102.
     */
    public void uploadBraceletSettings() {
        //从本地获取用户设置
        String sleepTarget = PreferenceStore.getInstance(context).getSettingValue();
        int hour = Integer.parseInt(hourPicker.getSelectedItem());
        int minu = Integer.parseInt(minutePicker.getSelectedItem());
        int realTarget = hour * 60 + minu;
        if (CommonUtils.isEmptyOrNull(sleepTarget)){finish();}

        BraceletManageBean data = JSON.parseObject(sleepTarget, BraceletManageBean.class);
        // With no parsed settings there is nothing to merge, so the user is asked to set them
        // again and no request is sent.
        if (data == null) {
            showToast("请重新设置");
            return;
        }
        data.setHand_management_sleep_target(realTarget);
        // The settings JSON is saved before request 102 is sent, so it already holds the new
        // target whatever that request returns.
        PreferenceStore.getInstance(context).saveSettingValue(JSON.toJSONString(data));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", getUserManager().getUserInfo().getUserId());
        params.put("userPhone", getUserManager().getUserInfo().getUser_phone());
        params.put("hand_management_whole_monitoring", data.getHand_management_whole_monitoring());
        params.put("hand_management_lift_wrist", data.getHand_management_lift_wrist());
        params.put("hand_management_call_alert", data.getHand_management_call_alert());
        params.put("hand_management_quiet_hours", data.getHand_management_quiet_hours());
        params.put("hand_management_hand_way", data.getHand_management_hand_way());
        params.put("hand_management_qq_reminding", data.getHand_management_qq_reminding());
        params.put("hand_management_wechat_reminding", data.getHand_management_wechat_reminding());
        params.put("hand_management_medicine_reminding", data.getHand_management_medicine_reminding());
        params.put("hand_management_meeting_reminding", data.getHand_management_meeting_reminding());
        params.put("hand_management_sedentariness_reminding", data.getHand_management_sedentariness_reminding());
        params.put("hand_management_drink_reminding", data.getHand_management_drink_reminding());
        params.put("hand_management_target_step", data.getHand_management_target_step());
        // Sent as a string here, while request 101 sent the same minutes as an int.
        params.put("hand_management_sleep_target", realTarget + "");
        params.put("hand_management_clock_format", data.getHand_management_clock_format());
        params.put("hand_management_unit_set", data.getHand_management_unit_set());

        params.put("hand_management_medicine_reminding_date", data.getHand_management_medicine_reminding_date());
        params.put("hand_management_medicine_reminding_begin_date", data.getHand_management_medicine_reminding_begin_date());
        params.put("hand_management_medicine_reminding_end_date", data.getHand_management_medicine_reminding_end_date());

        // A null meeting date is sent as "0"; the other fields are passed on as the bean holds
        // them.
        params.put("hand_management_meeting_reminding_date", data.getHand_management_meeting_reminding_date() == null ? "0" : data.getHand_management_meeting_reminding_date());
        params.put("hand_management_meeting_reminding_time", data.getHand_management_meeting_reminding_time());

        params.put("hand_management_sedentariness_reminding_date", data.getHand_management_sedentariness_reminding_date());
        params.put("hand_management_sedentariness_reminding_begin_date", data.getHand_management_sedentariness_reminding_begin_date());
        params.put("hand_management_sedentariness_reminding_end_date", data.getHand_management_sedentariness_reminding_end_date());

        params.put("hand_management_drink_reminding_date", data.getHand_management_drink_reminding_date());
        params.put("hand_management_drink_reminding_begin_date", data.getHand_management_drink_reminding_begin_date());
        params.put("hand_management_drink_reminding_end_date", data.getHand_management_drink_reminding_end_date());
        params.put("hand_management_wrist_screen", data.getHand_management_wrist_screen());
        params.put("hand_management_sms_alert", data.getHand_management_sms_alert());
        params.put("hand_management_bright_time", data.getHand_management_bright_time());
        params.put("hand_management_quiet_begin_date", data.getHand_management_quiet_begin_date());
        params.put("hand_management_quiet_end_date", data.getHand_management_quiet_end_date());
        requestWithProgress(102, ApiUrls.UPDATE_BRACELET_SETTINGS, params);

    }

}

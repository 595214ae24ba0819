/*
 * Loads four daily time slots from the server, each with a start time and a no-activity duration
 * in minutes, and lets the user edit and submit them. initEvent calls loadData, which sends
 * request 101, and onRequestResult fills the four SelectTimeView widgets from the parsed
 * NobodyTimeBean. Tapping a slot's time or minute opens AlarmTimeActivity, and onActivityResult
 * writes the picked value into the slot held in currentSlotView, with pickerType choosing between
 * a clock time and a duration. Save sends all eight values as request 102; the reply sets
 * submitted and reloads after three seconds, and that reload compares the server's alarm status
 * with the stored one to report the outcome.
 */
package com.caldenex.khxt.activity.alarm;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.NobodyTimeBean;
import com.caldenex.khxt.session.LogUtil;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.view.SelectTimeView;
import com.caldenex.khxt.view.TitleView;

import java.util.HashMap;
import java.util.Map;

public class NobodyTimeListActivity extends BaseActivity {

    /**
     * Becomes true once a save reply arrives. From then on, every reload through request 101 shows
     * a success or failure toast and may close the screen.
     */
    private boolean submitted = false;
    /**
     * Set to 1 when the picker is opened for a clock time and to 2 when it is opened for a
     * duration. onActivityResult reads it to decide how to apply the result.
     */
    private int pickerType;
    private SelectTimeView nooningView;
    private SelectTimeView afternoonView;
    private SelectTimeView eveningView;
    private TextView saveButton;
    /**
     * The slot that the next picker result is written into. slotListener sets it before each
     * launch.
     */
    private SelectTimeView currentSlotView;
    /**
     * One Intent is reused for every picker launch, so its "tag" and "type" extras are overwritten
     * on each tap.
     */
    private Intent pickerIntent;
    private NobodyTimeBean timeBean;
    private SelectTimeView morningView;
    private TitleView titleView;

    @Override
    public void initView() {

        morningView = (SelectTimeView) this.findViewById(R.id.selecttime_a);
        nooningView = (SelectTimeView) this.findViewById(R.id.selecttime_b);

        afternoonView = (SelectTimeView) this.findViewById(R.id.selecttime_c);
        eveningView = (SelectTimeView) this.findViewById(R.id.selecttime_d);

        saveButton = (TextView) this.findViewById(R.id.selecttime_save);

        // Each slot is given tag 1 to 4, which slotListener maps back to the matching view.
        morningView.setPeriod(1, "111");
        nooningView.setPeriod(2, "222");
        afternoonView.setPeriod(3, "333");
        eveningView.setPeriod(4, "444");

        pickerIntent = new Intent(context, AlarmTimeActivity.class);
        titleView = (TitleView) this.findViewById(R.id.noBodyTitleView);
    }

    @Override
    public void initData() {
        morningView.setListener(slotListener);
        nooningView.setListener(slotListener);
        afternoonView.setListener(slotListener);
        eveningView.setListener(slotListener);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The "_time" keys carry each slot's displayed start time and the "_no_time" keys
                // carry its displayed duration, both as the text the views hold.
                String timeA = morningView.getTime();
                String minA = morningView.getMinute();
                String timeB = nooningView.getTime();
                String minB = nooningView.getMinute();
                String timeC = afternoonView.getTime();
                String minC = afternoonView.getMinute();
                String timeD = eveningView.getTime();
                String minD = eveningView.getMinute();
                Map<String, Object> param = new HashMap<>();
                param.put("userid", getUserManager().getUserInfo().getUserId());
                param.put("morning_no_time", minA);
                param.put("morning_time", timeA);
                param.put("nooning_no_time", minB);
                param.put("nooning_time", timeB);
                param.put("afternoon_no_time", minC);
                param.put("afternoon_time", timeC);
                param.put("evening_time", timeD);
                param.put("evening_no_time", minD);
                // Request code 102 routes the reply to the save branch of onRequestResult.
                requestWithProgress(102, ApiUrls.SET_NOBODY_TIME, param);
            }
        });
        titleView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public void initEvent() {

        loadData();
    }

    private void loadData() {

        Map<String, Object> param = new HashMap<>();
        LogUtil.logError("userId", getUserManager().getUserInfo().getUserId());
        param.put("userid", getUserManager().getUserInfo().getUserId());
        requestWithProgress(101, ApiUrls.GET_NOBODY_TIME, param);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String error, String content, Map<String, Object> devFlag) {
        switch (requestCode) {

            case 101:
                // The same code path serves both the first load and every reload after a save, so
                // the fields are refilled each time.
                timeBean = JSON.parseObject(content, NobodyTimeBean.class);
                if (null != timeBean) {
                    morningView.setTime(formatTime(timeBean.getMorning_time()));
                    morningView.setMinute(timeBean.getMorning_no_time() + "");
                    nooningView.setTime(formatTime(timeBean.getNooning_time()));
                    nooningView.setMinute(timeBean.getNooning_no_time() + "");
                    afternoonView.setTime(formatTime(timeBean.getAfternoon_time()));
                    afternoonView.setMinute(timeBean.getAfternoon_no_time() + "");
                    eveningView.setTime(formatTime(timeBean.getEvening_time()));
                    eveningView.setMinute(timeBean.getEvening_no_time() + "");
                    // After a save, a changed alarm_status_nobody compared with the stored value
                    // counts as success and closes the screen. An unchanged value shows the
                    // failure toast and leaves the screen open.
                    if (submitted) {
                        //如果本地的数据和请求下来不一致说明修改了，闹钟状态就要修改
                        if (!PreferenceStore.getInstance(this).getAlarmStatus().equals(String.valueOf(timeBean.getAlarm_status_nobody()))) {
                            ToastUtils.showMessage(this, "设置成功");
                            finish();
                        } else {
                            ToastUtils.showMessage(this, "设置失败");
                        }
                    }
                    // The status is stored on every load so that the next save is compared against
                    // the latest value.
                    PreferenceStore.getInstance(this).saveAlarmStatus(String.valueOf(timeBean.getAlarm_status_nobody()));
                }

                break;
            case 102:
                submitted = true;
                showToast("无人活动时间设置中");
                showLoading();
                // Waits 3000 ms before reloading so that the new status can be read back. The
                // loading indicator stays up during the wait.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        hideLoading();
                        loadData();
                    }
                }, 3000);
                break;
        }

    }

    /*
     * 格式化时间
     */
    private String formatTime(String string) {
        // A four-character value gets a colon inserted, so "0830" becomes "08:30". Any other
        // length is returned unchanged, and null becomes "".
        if (null == string) {
            return "";
        }
        if (string.length() != 4) {
            return string;
        }
        char[] chars = string.toCharArray();
        StringBuffer buffer = new StringBuffer();
        buffer.append(chars[0]).append(chars[1]).append(":").append(chars[2]).append(chars[3]);
        return buffer.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null Intent, as when the picker returns no data, leaves the slot unchanged. The
        // request code is not checked.
        if (null != data) {
            String h = data.getStringExtra("h");
            String m = data.getStringExtra("m");
            if (pickerType == 1) {
                // A clock time is shown as the raw "h:m" strings, with no padding added here.
                currentSlotView.setTime(h + ":" + m);
            } else if (pickerType == 2) {
                // A duration is stored as total minutes, so h "1" and m "30" give 90.
                // Integer.parseInt throws if either extra is missing or not numeric.
                int ih = Integer.parseInt(h);
                int im = Integer.parseInt(m);
                currentSlotView.setMinute((ih * 60 + im) + "");
            }
        }
    }

    private SelectTimeView.OnTimeSelectListener slotListener = new SelectTimeView.OnTimeSelectListener() {

        @Override
        public void onTimeClick(int tag) {
            // Tags 1 to 3 select morning, nooning and afternoon. Any other tag falls through to
            // the evening slot.
            currentSlotView = tag == 1 ? morningView : (tag == 2 ? nooningView : tag == 3 ? afternoonView : eveningView);
            pickerType = 1;
            pickerIntent.putExtra("tag", tag);
            pickerIntent.putExtra("type", 1);
            startActivityForResult(pickerIntent, 101);
        }

        @Override
        public void onMinuteClick(int tag) {
            currentSlotView = tag == 1 ? morningView : (tag == 2 ? nooningView : tag == 3 ? afternoonView : eveningView);
            pickerType = 2;
            pickerIntent.putExtra("tag", 1);
            pickerIntent.putExtra("type", 2);
            startActivityForResult(pickerIntent, 101);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_nobody_time_list;
    }
}

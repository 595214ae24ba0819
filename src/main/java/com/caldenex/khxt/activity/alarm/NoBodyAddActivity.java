/*
 * Builds the four daily time slots for the no-activity warning, one slot for each instance of this
 * screen. The first instance, opened without a "num" extra, creates four empty slots inside
 * allBean and edits slot 0. "继续添加" passes allBean and the next index to a new instance and
 * finishes the current one. Each later slot starts where the previous slot stopped, and its end
 * defaults to slot 0's start. allBean's minTime holds slot 0's start in minutes and maxTime holds
 * the latest chosen end. When the two are equal and the slot has a length, the button turns into
 * "保存" and sends all four slots.
 */
package com.caldenex.khxt.activity.alarm;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.alarm.NoBodyAddBean;
import com.caldenex.khxt.bean.alarm.NobodyAddAllBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 无人预警
 */
public class NoBodyAddActivity extends BaseActivity implements View.OnClickListener {

    private TextView beginTimeTv;
    private TextView endTimeTv;
    private TextView minTimeTv;
    private TextView intervalTv;
    private TextView saveTv;
    /**
     * The four slot beans, reached both directly and through allBean.getData(); times are stored
     * as "HHmm" strings.
     */
    private List<NoBodyAddBean> beans;
    /**
     * Travels between instances as the "data" extra, and carries the slots plus the minTime and
     * maxTime used by updateSaveButton.
     */
    private NobodyAddAllBean allBean;
    private int index;//当前时段索引

    @Override
    public void initView() {

        beginTimeTv = (TextView) findViewById(R.id.timeBeginTv);
        endTimeTv = (TextView) findViewById(R.id.timeEndTv);
        minTimeTv = (TextView) findViewById(R.id.timeMinTv);
        intervalTv = (TextView) findViewById(R.id.time_interval);
        saveTv = (TextView) findViewById(R.id.selecttime_save);
        int num = getIntent().getIntExtra("num", -1);
        if (num != -1) {
            // num is always at least 1 here, because each instance passes index + 1, so index - 1
            // names the previous slot.
            index = getIntent().getIntExtra("num", 0);
            allBean = (NobodyAddAllBean) getIntent().getSerializableExtra("data");
            beans = allBean.getData();
            beginTimeTv.setText(formatTime(beans.get(index - 1).getStopTime1()));
            // The new slot begins exactly where the previous slot stopped; its start is fixed, and
            // the start picker refuses any index other than 0.
            beans.get(index).setStartTime1(beans.get(index - 1).getStopTime1());
            switch (index) {
                case 1:
                    intervalTv.setText("时段二");
                    break;
                case 2:
                    intervalTv.setText("时段三");
                    break;
                case 3:
                    intervalTv.setText("时段四");
                    break;
            }
            endTimeTv.setText(formatTime(beans.get(0).getStartTime1()));
            // The end defaults to slot 0's start, which closes the day's cycle.
            beans.get(index).setStopTime1(beans.get(0).getStartTime1());
            // Setting maxTime to slot 0's start makes maxTime equal minTime, so saving is offered
            // straight away unless the user picks an earlier end.
            allBean.setMaxTime(getHour(beans.get(0).getStartTime1()) * 60 + getMinute(beans.get(0).getStartTime1()));
            updateSaveButton();
        } else {//第一次进入
            beans = new ArrayList<>();
            allBean = new NobodyAddAllBean();
            allBean.setData(beans);
            index = 0;
            beans.add(new NoBodyAddBean());
            beans.add(new NoBodyAddBean());
            beans.add(new NoBodyAddBean());
            beans.add(new NoBodyAddBean());
            intervalTv.setText("时段一");
            saveTv.setText("继续添加");
        }
        updateSaveButton();

    }

    @Override
    public void initData() {
        beginTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
        minTimeTv.setOnClickListener(this);
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String errorMsg, String result, Map<String, Object> params) {
        // The response to the save request, 102, closes the screen.
        switch (requestCode) {
            case 102:
                finish();
                break;
        }
    }

    /**
     * Turns "0830" into "08:30"; null gives "" and strings of any other length come back
     * unchanged.
     */
    private String formatTime(String t) {
        if (t == null) {
            return "";
        }
        if (t.length() != 4) {
            return t;
        }
        char[] chars = t.toCharArray();
        StringBuffer sb = new StringBuffer();
        sb.append(chars[0]).append(chars[1]).append(":").append(chars[2]).append(chars[3]);
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timeBeginTv://选择开始时间
                // Only slot 0 may choose its start; every later start is inherited from the
                // previous slot.
                if (index != 0) {
                    return;
                }
                Calendar c = Calendar.getInstance();
                Calendar c0 = Calendar.getInstance();
                c.set(2018, 1, 1, 0, 0);
                c0.set(2018, 1, 1, 0, 0);
                new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        beginTimeTv.setText(twoDigits(date.getHours()) + ":" + twoDigits(date.getMinutes()));
                        // The screen shows "HH:mm", but the bean stores "HHmm", the form that the
                        // parsing helpers expect.
                        beans.get(index).setStartTime1(twoDigits(date.getHours()) + twoDigits(date.getMinutes()));
                        if (index == 0) {
                            // minTime is the reference point that later slot ends must reach
                            // before saving is offered.
                            allBean.setMinTime(date.getHours() * 60 + date.getMinutes());
                        }
                        updateSaveButton();
                    }
                }).setType(new boolean[]{false, false, false, true, true, false}).setCancelText("取消").setSubmitText("确认").setOutSideCancelable(false).isCyclic(false)
                        .setRangDate(c, c0).setLabel("年", "月", "日", "", "", "秒").isCenterLabel(false).isDialog(false).build().show();
                break;
            case R.id.timeEndTv:
                // The last slot's end stays at slot 0's start, as set when the screen opened.
                if (index == 3) {
                    return;
                }
                if (index == 0) {
                    Calendar c1 = Calendar.getInstance();
                    Calendar endCal = Calendar.getInstance();
                    // The range begins at the slot's start time, or at 00:00 when no start is set
                    // yet, because getTimePart returns 0 for an empty string.
                    c1.set(2018, 0, 1, getTimePart(beans.get(index).getStartTime1(), true), getTimePart(beans.get(index).getStartTime1(), false));
                    endCal.set(2018, 0, 2);
                    new TimePickerBuilder(this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            // The interval is reset because it was chosen against the old slot
                            // length and may now be too long.
                            minTimeTv.setText("0");
                            beans.get(index).setInterval1(0);
                            endTimeTv.setText(twoDigits(date.getHours()) + ":" + twoDigits(date.getMinutes()));
                            beans.get(index).setStopTime1(twoDigits(date.getHours()) + twoDigits(date.getMinutes()));
                            allBean.setMaxTime(date.getHours() * 60 + date.getMinutes());
                            updateSaveButton();
                        }
                    }).setType(new boolean[]{false, false, false, true, true, false}).setCancelText("取消").setSubmitText("确认").setOutSideCancelable(false).isCyclic(false)
                            .setRangDate(c1, endCal).setLabel("", "", "", "", "", "").isCenterLabel(false).isDialog(false).build().show();
                } else {
                    List<String> questionHour = new ArrayList<>();
                    List<List<String>> questionMinute = new ArrayList<>();
                    // Same hour, with slot 0's minute later: only that hour is offered, with
                    // minutes after the start up to slot 0's minute. For example, start 0830 and
                    // slot 0 at 0845 give hour "08" with minutes 31 to 45.
                    if (getHour(beans.get(0).getStartTime1()) == getHour(beans.get(index).getStartTime1())
                            && getMinute(beans.get(0).getStartTime1()) > getMinute(beans.get(index).getStartTime1())) {
                        questionHour.add(twoDigits(getHour(beans.get(index).getStartTime1())));
                        List<String> questionM = new ArrayList<>();
                        for (int j = 0; j < 60; j++) {
                            if (j <= getMinute(beans.get(0).getStartTime1()) && j > getMinute(beans.get(index).getStartTime1()))
                                questionM.add(twoDigits(j));
                        }
                        questionMinute.add(questionM);
                    } else {
                        for (int i = 0; i < 24; i++) {
                            // With a start hour below slot 0's hour, the range is the hours
                            // between them. Otherwise it wraps past midnight. For example, start
                            // 2230 and slot 0 at 0600 offer hours 00 to 06 and then 22 to 23, in
                            // that order.
                            if (getHour(beans.get(index).getStartTime1()) < getHour(beans.get(0).getStartTime1())
                                    ? (i >= getHour(beans.get(index).getStartTime1()) && i <= getHour(beans.get(0).getStartTime1()))
                                    : (i <= getHour(beans.get(0).getStartTime1()) || i >= getHour(beans.get(index).getStartTime1()))) {
                                List<String> questionM = new ArrayList<>();
                                // The hour of slot 0 is checked first, so its minutes are capped
                                // at slot 0's minute even when it is also the start hour.
                                if (i == getHour(beans.get(0).getStartTime1())) {
                                    if (getMinute(beans.get(0).getStartTime1()) == 0) {
                                        questionM.add(twoDigits(0));
                                    } else {
                                        for (int j = 0; j <= getMinute(beans.get(0).getStartTime1()); j++) {
                                            questionM.add(twoDigits(j));
                                        }
                                    }
                                } else if (i == getHour(beans.get(index).getStartTime1())) {
                                    // A start at minute 59 leaves no later minute in that hour, so
                                    // the hour is left out altogether.
                                    if (getMinute(beans.get(index).getStartTime1()) == 59) {
                                        continue;
                                    }
                                    // Minutes begin one past the start, so the end is always later
                                    // than the start within that hour.
                                    for (int j = getMinute(beans.get(index).getStartTime1()) + 1; j < 60; j++) {
                                        questionM.add(twoDigits(j));
                                    }
                                } else {
                                    for (int j = 0; j < 60; j++) {
                                        questionM.add(twoDigits(j));
                                    }
                                }
                                questionHour.add(twoDigits(i));
                                questionMinute.add(questionM);
                            }
                        }
                    }

                    // Final copies that the anonymous listener can capture.
                    final List<String> hours = questionHour;
                    final List<List<String>> minuteLists = questionMinute;

                    OptionsPickerView<String> pvTime  = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            minTimeTv.setText("0");
                            beans.get(index).setInterval1(0);
                            endTimeTv.setText(hours.get(options1) + ":" + minuteLists.get(options1).get(options2));
                            beans.get(index).setStopTime1(hours.get(options1) + minuteLists.get(options1).get(options2));
                            // The chosen end, in minutes since midnight, becomes maxTime; matching
                            // minTime switches the button to save.
                            allBean.setMaxTime(Integer.parseInt(hours.get(options1)) * 60 + Integer.parseInt(minuteLists.get(options1).get(options2)));
                            updateSaveButton();

                        }
                    }).setSubmitText("确定").setCancelText("取消").isCenterLabel(false).setCyclic(false, false, false)
                            .setSelectOptions(0, 0, 0).setOutSideCancelable(false).isDialog(false).isRestoreItem(true).build();
                    pvTime.setPicker(hours, minuteLists);
                    pvTime.show();
                }
                break;
            case R.id.timeMinTv:
                // Without both a start and an end there is no length, so the interval picker does
                // not open.
                if (getSlotLength() == 0) {
                    return;
                }
                List<String> questionHour = new ArrayList<>();
                List<List<String>> questionMinute = new ArrayList<>();
                // Offers intervals from 0 to L - 1 minutes, where L is the slot length. For L =
                // 90, (89)/60 = 1 gives hours "00" and "01", and the last hour gets minutes 0 to
                // 29, so the maximum is 89.
                for (int i = 0; i < (getSlotLength() - 1) / 60 + 1; i++) {
                    questionHour.add(twoDigits(i));
                    List<String> questionM = new ArrayList<>();
                    if (i == (getSlotLength() - 1) / 60) {
                        for (int j = 0; j < (getSlotLength() - 1) % 60 + 1; j++) {
                            questionM.add(twoDigits(j));
                        }
                    } else {
                        for (int j = 0; j < 60; j++) {
                            questionM.add(twoDigits(j));
                        }
                    }
                    questionMinute.add(questionM);
                }
                final List<String> hours = questionHour;
                final List<List<String>> minuteLists = questionMinute;

                OptionsPickerView<String> pvTime  = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // The interval is stored in whole minutes: hours × 60 + minutes.
                        beans.get(index).setInterval1(Integer.parseInt(hours.get(options1)) * 60 + Integer.parseInt(minuteLists.get(options1).get(options2)));
                        minTimeTv.setText(beans.get(index).getInterval1() + "");
                    }
                }).setSubmitText("确定").setCancelText("取消").isCenterLabel(false).setCyclic(false, false, false)
                        .setSelectOptions(0, 0, 0).setOutSideCancelable(false).isDialog(false).isRestoreItem(true).build();
                pvTime.setPicker(hours, minuteLists);
                pvTime.show();
                break;
        }
    }

    /**
     * Pads values from 0 to 9 with a leading zero; larger values are returned as they are.
     */
    public String twoDigits(int n) {
        if (n < 10) {
            return "0" + n;
        } else {
            return "" + n;
        }
    }

    /**
     * Expects an "HHmm" string of at least four characters; "0830" gives 8.
     */
    public int getHour(String startTime){
      return Integer.parseInt(startTime.substring(0,2));
    }

    /**
     * Reads characters 2 and 3, so "0830" gives 30.
     */
    public int getMinute(String startTime){
        return Integer.parseInt(startTime.substring(2,4));
    }

    public void updateSaveButton() {
        // Saving is offered only once the latest end has come back round to slot 0's start and the
        // current slot has a length; otherwise the button keeps adding slots.
        if (allBean.getMaxTime() == allBean.getMinTime() && getSlotLength() != 0) {
            saveTv.setText("保存");
            saveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("userid", getUserManager().getUserInfo().getUserId());
                    // Each period sends the interval of its own slot, and the boundary where that
                    // slot begins: slot 0's start, then the stop times of slots 0, 1 and 2.
                    params.put("morning_no_time", allBean.getData().get(0).getInterval1() + "");
                    params.put("morning_time", allBean.getData().get(0).getStartTime1());
                    params.put("nooning_no_time", allBean.getData().get(1).getInterval1() + "");
                    params.put("nooning_time", allBean.getData().get(0).getStopTime1());
                    params.put("afternoon_no_time", allBean.getData().get(2).getInterval1() + "");
                    params.put("afternoon_time", allBean.getData().get(1).getStopTime1());
                    params.put("evening_no_time", allBean.getData().get(3).getInterval1() + "");
                    params.put("evening_time", allBean.getData().get(2).getStopTime1());
                    requestWithProgress(102, ApiUrls.SAVE_NOBODY_TIME, params);
                }
            });
        } else {
            saveTv.setText("继续添加");
            saveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getSlotLength() == 0) {
                        return;
                    }
                    // The current instance finishes after starting the next one, so only one slot
                    // editor stays on the back stack.
                    Intent intent = new Intent(NoBodyAddActivity.this, NoBodyAddActivity.class);
                    intent.putExtra("data", allBean);
                    intent.putExtra("num", index + 1);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    //当前时段长度（分钟），结束不晚于开始时按跨零点计算
    public int getSlotLength() {
        if (TextUtils.isEmpty(beans.get(index).getStopTime1()) || TextUtils.isEmpty(beans.get(index).getStartTime1())) {
            // An empty start or stop gives length 0, which blocks both the interval picker and the
            // "继续添加" button.
            return 0;
        }
        if (toMinutes(beans.get(index).getStopTime1()) <= toMinutes(beans.get(index).getStartTime1())) {
            // For start 2200 and stop 0600: 360 + 1440 - 1320 = 480 minutes. Equal start and stop
            // count as a full 1440 minutes.
            return toMinutes(beans.get(index).getStopTime1()) + 1440 - toMinutes(beans.get(index).getStartTime1());
        }
        return toMinutes(beans.get(index).getStopTime1()) - toMinutes(beans.get(index).getStartTime1());
    }

    public int toMinutes(String time) {
        // Converts "HHmm" to minutes since midnight; "0830" gives 510.
        return Integer.parseInt(time.substring(0, 2)) * 60
                + Integer.parseInt(time.substring(2, 4));
    }

    public int getTimePart(String startTime1, boolean hour) {
        // Empty input gives 0, so a picker can still open before a time has been chosen.
        if (TextUtils.isEmpty(startTime1)) {
            return 0;
        }
        if (hour) {
            return Integer.parseInt(startTime1.substring(0, 2));
        }
        return Integer.parseInt(startTime1.substring(2, 4));

    }

    @Override
    public void initEvent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nobody_add_view;
    }

    @Override
    public void initListener() {

    }


}

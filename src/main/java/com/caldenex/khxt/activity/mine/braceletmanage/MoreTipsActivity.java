/*
 * Edits one of four bracelet reminders (sitting, drinking, meeting or medicine, chosen by the int
 * extra "INTENT") and saves it both to the bracelet and to the locally stored settings JSON.
 * initView loads the stored settings bean and builds four picker dialogs. initEvent fills the
 * working fields periodValue, startEndTimes and meetingTimes from the device values held by
 * ReminderManager and shows them. The picker callbacks in initData overwrite those fields when the
 * user picks a value, and the title bar's right button runs saveReminder. saveReminder reads the
 * same fields, writes through BraceletManager, re-serialises the bean and finishes with result
 * 1379.
 */
package com.caldenex.khxt.activity.mine.braceletmanage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.DateUtils;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bracelet.BraceletManager;
import com.caldenex.khxt.bracelet.ReminderManager;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.mine.BraceletManageBean;
import com.caldenex.khxt.callback.StringCallback;
import com.caldenex.khxt.session.LogUtil;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.view.TitleView;
import com.caldenex.khxt.view.dialog.DateTimeDialog;
import com.caldenex.khxt.view.dialog.HourMinuteSelectDialog;
import com.caldenex.khxt.view.dialog.StringWheelDialog;
import com.caldenex.khxt.view.dialog.TimeSelectDialog;
import com.melrenia.zhbraceletsdk.bean.DrinkInfo;
import com.melrenia.zhbraceletsdk.bean.MedicalInfo;
import com.melrenia.zhbraceletsdk.bean.MeetingInfo;
import com.melrenia.zhbraceletsdk.bean.SitInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoreTipsActivity extends BaseActivity{

    /**
     * The launching intent, kept so saveReminder can add the "isSave" flag to it and hand it back
     * through setResult.
     */
    private Intent intent;
    private TitleView titleView;

    private LinearLayout startHourLayout;
    private LinearLayout startTimeLayout;
    private TextView startHourTv;
    private TextView startTimeTv;
    private TextView intervalTv;
    private TextView startTimeLabel;

    /**
     * Wheel of interval choices, used for every type except 19; its items are filled per type in
     * initEvent.
     */
    private StringWheelDialog periodPicker;
    /**
     * Start–end time picker for the interval reminders; its result is a "-"-joined string of four
     * numbers.
     */
    private TimeSelectDialog timeRangePicker;
    /**
     * Date and hour-minute pickers, used only when type is 19 (meeting), through the same two
     * layouts.
     */
    private DateTimeDialog datePicker;
    private HourMinuteSelectDialog timePicker;

    /**
     * Settings bean parsed from the stored JSON in initView; saveReminder updates the fields of
     * the current type and writes the whole bean back.
     */
    private BraceletManageBean manageBean;

    /**
     * Reminder kind: 17 sitting, 18 drinking, 19 meeting, 20 medicine. Any other value leaves the
     * screen untitled, and saving then stores the bean unchanged.
     */
    private int type = 1;
    /**
     * Chosen interval as picker text: digits for an hour count, or "0" / the non-numeric first
     * wheel entry when the reminder is off.
     */
    private String periodValue;
    /**
     * Start hour, start minute, end hour and end minute as strings, for types 17, 18 and 20.
     */
    private String[] startEndTimes = new String[4];
    /**
     * Meeting year, month, day, hour and minute as strings, for type 19; the year may hold two or
     * four digits depending on where it came from.
     */
    private String[] meetingTimes = new String[5];

    @Override
    public void initView() {
        // initData and initEvent read type, the views and the dialogs set up here.
        intent = getIntent();
        // 获取数据存储对象
        String value = PreferenceStore.getInstance(context).getSettingValue();
        // 将json字符串转换为对象
        manageBean = JSON.parseObject(value, BraceletManageBean.class);

        // Defaults to 1 when the extra is missing, which matches none of the handled cases.
        type = intent.getIntExtra("INTENT", 1);

        titleView = (TitleView) findViewById(R.id.titleTipsView);
        startHourLayout = (LinearLayout) findViewById(R.id.startHourLayout);
        startTimeLayout = (LinearLayout) findViewById(R.id.startTimeLayout);
        startHourTv = (TextView) findViewById(R.id.startHourTv);
        startTimeTv = (TextView) findViewById(R.id.startTimeTv);
        intervalTv = (TextView) findViewById(R.id.timeJGTv);
        startTimeLabel = (TextView) findViewById(R.id.timeQSTv);

        // The dialogs are built once here, and initData attaches their callbacks, so a picked
        // value goes to this activity's fields.
        periodPicker = new StringWheelDialog(context);
        timeRangePicker = new TimeSelectDialog(context);
        datePicker = new DateTimeDialog(context);
        timePicker = new HourMinuteSelectDialog(context);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // The right button of the title bar is the only path to saving; leaving any other way
        // stores nothing and sets no result.
        titleView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveReminder();
            }
        });

        // The same row opens the interval wheel for the interval reminders and the date picker for
        // the meeting reminder.
        startHourLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 19){
                    periodPicker.show();
                }else {
                    datePicker.show();
                }
            }
        });

        // The second row opens the start–end picker, or for the meeting reminder the hour-minute
        // picker.
        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 19){
                    timeRangePicker.show();
                }else {
                    timePicker.show();
                }
            }
        });

        // Stores the picked interval as given; saveReminder later decides on and off from it.
        periodPicker.setOnSaveListener(new StringCallback() {
            @Override
            public void onStringResult(String content) {
                periodValue = content;
                //判断字符串是否纯数字
                if (TextUtils.isDigitsOnly(periodValue)){
                    // A numeric choice is shown with an hours suffix, e.g. "2" becomes "2小时"; the
                    // non-numeric entry is shown as it is.
                    startHourTv.setText(periodValue+"小时");
                }else{
                    startHourTv.setText(periodValue);
                }
            }
        });

        timeRangePicker.setOnSaveListener(new StringCallback() {
            @Override
            public void onStringResult(String content) {
                // Expects "startHour-startMin-endHour-endMin". The raw parts stay in startEndTimes
                // unpadded, and only the display is zero-padded.
                startEndTimes = content.split("-");
                int startHour = Integer.parseInt(startEndTimes[0]);
                int startMin = Integer.parseInt(startEndTimes[1]);
                int endHour = Integer.parseInt(startEndTimes[2]);
                int endMin = Integer.parseInt(startEndTimes[3]);
                // Example: "8-5-17-30" is shown as "08:05-17:30".
                startTimeTv.setText((startHour<10? "0"+startHour:startHour)
                        +":"+(startMin<10? "0"+startMin:startMin)
                        +"-"+(endHour<10? "0"+endHour:endHour)
                        +":"+(endMin<10? "0"+endMin:endMin));
            }
        });

        datePicker.setOnSaveListener(new StringCallback() {
            @Override
            public void onStringResult(String content) {
                // Expects "year-month-day"; only the first three slots of meetingTimes change, so
                // a time picked earlier is kept.
                String[] datetime = content.split("-");
                meetingTimes[0] = datetime[0];
                meetingTimes[1] = datetime[1];
                meetingTimes[2] = datetime[2];
                int year = Integer.parseInt(meetingTimes[0]);
                int month = Integer.parseInt(meetingTimes[1]);
                int day = Integer.parseInt(meetingTimes[2]);

                // Example: "2024-3-7" is shown as "2024/03/07".
                startHourTv.setText(year+"/"+(month<10? "0"+month:month)+"/"+(day<10? "0"+day:day));
            }
        });

        timePicker.setOnSaveListener(new StringCallback() {
            @Override
            public void onStringResult(String content) {
                // Expects "hour-minute" and fills slots 3 and 4 of meetingTimes; e.g. "9-5" is
                // shown as "09:05".
                String[] datetime = content.split("-");
                meetingTimes[3] = datetime[0];
                meetingTimes[4] = datetime[1];
                int hour = Integer.parseInt(meetingTimes[3]);
                int min = Integer.parseInt(meetingTimes[4]);
                startTimeTv.setText((hour<10? "0"+hour:hour)+":"+(min<10? "0"+min:min));
            }
        });
    }

    //保存当前页面的提醒设置
    private void saveReminder() {
        // The flag is put on the intent before any checks, but the intent only goes back to the
        // caller when the method reaches setResult.
        intent.putExtra("isSave", true);
        switch (type){
            case 17://久坐提醒
                SitInfo sitInfo = new SitInfo();
                //如果周期有数字且周期不为0，代表开
                sitInfo.setSitEnable(!(!TextUtils.isDigitsOnly(periodValue) || periodValue.equals("0")));
                // Interval is on only when periodValue is all digits and not "0": "2" gives
                // enabled with period 2, while "0" or the non-numeric entry gives disabled with
                // period 0.
                sitInfo.setSitPeriod(!TextUtils.isDigitsOnly(periodValue) || periodValue.equals("0")?0:Integer.parseInt(periodValue));
                sitInfo.setSitStartHour(Integer.parseInt(startEndTimes[0]));
                sitInfo.setSitStartMin(Integer.parseInt(startEndTimes[1]));
                sitInfo.setSitEndHour(Integer.parseInt(startEndTimes[2]));
                sitInfo.setSitEndMin(Integer.parseInt(startEndTimes[3]));
                // Times are compared as minutes since midnight, e.g. 08:05 is 485 and 17:30 is
                // 1050.
                int startTime = 60 * Integer.parseInt(startEndTimes[0]) + Integer.parseInt(startEndTimes[1]);
                int endTime = 60 * Integer.parseInt(startEndTimes[2]) + Integer.parseInt(startEndTimes[3]);
                // An end equal to or before the start stops the save here, before anything is sent
                // to the bracelet or stored, and the screen stays open.
                if (startTime >= endTime){
                    ToastUtils.showMessage(MoreTipsActivity.this, "结束时间应大于开始时间");
                    return;
                }

                //给请求蓝牙端进行设置
                BraceletManager.getInstance().saveSitInfo(true, sitInfo);
                // The bean keeps 0 or 1 for the on flag and the interval in hours; a "0" interval
                // is stored as 0 by both fields.
                manageBean.setHand_management_sedentariness_reminding(
                        !TextUtils.isDigitsOnly(periodValue) || periodValue.equals("0")?0:1);//是否开启
                manageBean.setHand_management_sedentariness_reminding_date(
                        !TextUtils.isDigitsOnly(periodValue)?0:Integer.parseInt(periodValue));
                // Stored as "hour:minute" from the raw unpadded parts, e.g. "8:5", or as an empty
                // string when a part is null.
                if (startEndTimes[0] != null && startEndTimes[1] != null){
                    manageBean.setHand_management_sedentariness_reminding_begin_date(startEndTimes[0]+":"+startEndTimes[1]);//开始时间
                }else {
                    manageBean.setHand_management_sedentariness_reminding_begin_date("");
                }
                if (startEndTimes[2] != null && startEndTimes[3] != null){
                    manageBean.setHand_management_sedentariness_reminding_end_date(startEndTimes[2]+":"+startEndTimes[3]);//结束时间
                }else {
                    manageBean.setHand_management_sedentariness_reminding_end_date("");
                }
                break;
            case 18://喝水提醒
                DrinkInfo drinkInfo = new DrinkInfo();
                //如果周期有数字且周期不为0，代表开
                drinkInfo.setDrinkEnable(!(!TextUtils.isDigitsOnly(periodValue) || periodValue.equals("0")));
                // Same on/off rule and stored fields as the sitting branch, applied to the drink
                // reminder.
                drinkInfo.setDrinkPeriod(!TextUtils.isDigitsOnly(periodValue) || periodValue.equals("0")?0:Integer.parseInt(periodValue));
                drinkInfo.setDrinkStartHour(Integer.parseInt(startEndTimes[0]));
                drinkInfo.setDrinkStartMin(Integer.parseInt(startEndTimes[1]));
                drinkInfo.setDrinkEndHour(Integer.parseInt(startEndTimes[2]));
                drinkInfo.setDrinkEndMin(Integer.parseInt(startEndTimes[3]));
                // startTime and endTime were declared in the sitting case and are reused here,
                // since all the switch cases share one scope.
                startTime = 60 * Integer.parseInt(startEndTimes[0]) + Integer.parseInt(startEndTimes[1]);
                endTime = 60 * Integer.parseInt(startEndTimes[2]) + Integer.parseInt(startEndTimes[3]);
                if (startTime >= endTime){
                    ToastUtils.showMessage(MoreTipsActivity.this, "结束时间应大于开始时间");
                    return;
                }
                //给请求蓝牙端进行设置
                BraceletManager.getInstance().saveDrinkInfo(true, drinkInfo);
                // Stored on the bean only after the bracelet write, so a rejected time range
                // changes neither.
                manageBean.setHand_management_drink_reminding(
                        !TextUtils.isDigitsOnly(periodValue) || periodValue.equals("0")?0:1);//是否开启
                manageBean.setHand_management_drink_reminding_date(
                        !TextUtils.isDigitsOnly(periodValue)?0:Integer.parseInt(periodValue));
                if (startEndTimes[0] != null && startEndTimes[1] != null){
                    manageBean.setHand_management_drink_reminding_begin_date(startEndTimes[0]+":"+startEndTimes[1]);//开始时间
                }else {
                    manageBean.setHand_management_drink_reminding_begin_date("");
                }
                if (startEndTimes[2] != null && startEndTimes[3] != null){
                    manageBean.setHand_management_drink_reminding_end_date(startEndTimes[2]+":"+startEndTimes[3]);//结束时间
                }else {
                    manageBean.setHand_management_drink_reminding_end_date("");
                }
                break;
            // The meeting reminder is always sent as enabled; it has no interval and no start–end
            // check.
            case 19://会议提醒
                MeetingInfo meetingInfo = new MeetingInfo();
                meetingInfo.setMeetingEnable(true);
                String year = meetingTimes[0];
                // A four-digit year is cut to its last two digits, e.g. "2024" becomes 24, while a
                // two-digit year from the device passes as it is.
                meetingInfo.setMeetingYear(Integer.parseInt(year.length()>3?year.substring(2, year.length()):year));
                meetingInfo.setMeetingMonth(Integer.parseInt(meetingTimes[1]));
                meetingInfo.setMeetingDay(Integer.parseInt(meetingTimes[2]));
                meetingInfo.setMeetingHour(Integer.parseInt(meetingTimes[3]));
                meetingInfo.setMeetingMin(Integer.parseInt(meetingTimes[4]));
                //给请求蓝牙端进行设置
                BraceletManager.getInstance().saveMeetingInfo(true, meetingInfo);
                manageBean.setHand_management_meeting_reminding(1);//是否开启
                // When the bean has no meeting date (null), an empty string is stored; otherwise
                // the date is stored as "year:month:day".
                if (manageBean.getHand_management_meeting_reminding_date() == null)
                    manageBean.setHand_management_meeting_reminding_date("");
                else
                    manageBean.setHand_management_meeting_reminding_date(meetingTimes[0]+":"+meetingTimes[1]+":"+meetingTimes[2]);//会议日期
                // The time is stored as "hour:minute", or "0" when either part is an empty string.
                if (!meetingTimes[3].isEmpty() && !meetingTimes[4].isEmpty())
                    manageBean.setHand_management_meeting_reminding_time(meetingTimes[3]+":"+meetingTimes[4]);//会议时间
                else
                    manageBean.setHand_management_meeting_reminding_time("0");
                // Logs the stored meeting date and time together.
                LogUtil.logError("times", "会议时间为：" + manageBean.getHand_management_meeting_reminding_date() + " " + manageBean.getHand_management_meeting_reminding_time());
                break;
            case 20://吃药提醒
                MedicalInfo medicalInfo = new MedicalInfo();
                //如果周期有数字且周期不为0，代表开
                medicalInfo.setMedicalEnable(!(!TextUtils.isDigitsOnly(periodValue) || periodValue.equals("0")));
                // Same on/off rule as the other interval reminders; here the wheel offers 4, 6, 8
                // or 12 hours.
                medicalInfo.setMedicalPeriod(!TextUtils.isDigitsOnly(periodValue) || periodValue.equals("0")?0:Integer.parseInt(periodValue));
                medicalInfo.setMedicalStartHour(Integer.parseInt(startEndTimes[0]));
                medicalInfo.setMedicalStartMin(Integer.parseInt(startEndTimes[1]));
                medicalInfo.setMedicalEndHour(Integer.parseInt(startEndTimes[2]));
                medicalInfo.setMedicalEndMin(Integer.parseInt(startEndTimes[3]));
                startTime = 60 * Integer.parseInt(startEndTimes[0]) + Integer.parseInt(startEndTimes[1]);
                endTime = 60 * Integer.parseInt(startEndTimes[2]) + Integer.parseInt(startEndTimes[3]);
                if (startTime >= endTime){
                    ToastUtils.showMessage(MoreTipsActivity.this, "结束时间应大于开始时间");
                    return;
                }
                //给请求蓝牙端进行设置
                BraceletManager.getInstance().saveMedicalInfo(true, medicalInfo);
                manageBean.setHand_management_medicine_reminding(
                        !TextUtils.isDigitsOnly(periodValue) || periodValue.equals("0")?0:1);//是否开启
                manageBean.setHand_management_medicine_reminding_date(
                        !TextUtils.isDigitsOnly(periodValue)?0:Integer.parseInt(periodValue));
                if (startEndTimes[0] != null && startEndTimes[1] != null){
                    manageBean.setHand_management_medicine_reminding_begin_date(startEndTimes[0]+":"+startEndTimes[1]);//开始时间
                }else {
                    manageBean.setHand_management_medicine_reminding_begin_date("");
                }
                if (startEndTimes[2] != null && startEndTimes[3] != null){
                    manageBean.setHand_management_medicine_reminding_end_date(startEndTimes[2]+":"+startEndTimes[3]);//结束时间
                }else {
                    manageBean.setHand_management_medicine_reminding_end_date("");
                }
                break;
        }
        // The bean is written back whole, so the fields of the other reminder kinds keep the
        // values parsed in initView.
        String jsonBean = new Gson().toJson(manageBean);
        //存入本地
        PreferenceStore.getInstance(context).saveSettingValue(jsonBean);

        // Returns the intent with "isSave" set, under result code 1379, and closes the screen.
        setResult(1379, intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_moretips_view;
    }

    @Override
    public void initEvent() {
        // Wheel items are built per type; the meeting case leaves the list empty and never gives
        // it to the wheel.
        List<String> contentList = new ArrayList<>();
        switch (type){
            case 17://久坐提醒
                titleView.setTitleContent("久坐提醒");
                intervalTv.setText("提醒时间间隔");
                startTimeLabel.setText("起止时间");
                //数据源
                contentList.add("关闭");
                // The first entry is the "off" choice; the rest are hour counts, which
                // saveReminder parses as integers.
                contentList.add("1");
                contentList.add("2");
                contentList.add("3");
                contentList.add("4");
                //加载到控件上
                periodPicker.setItems(contentList);
                //取得上次设置的值，显示
                //取得设备的设置
                SitInfo sitInfo = ReminderManager.getInstance().getSitInfo();
                //设置显示
                periodValue = "" + sitInfo.getSitPeriod();
                startEndTimes[0] = "" + sitInfo.getSitStartHour();
                startEndTimes[1] = "" + sitInfo.getSitStartMin();
                startEndTimes[2] = "" + sitInfo.getSitEndHour();
                startEndTimes[3] = "" + sitInfo.getSitEndMin();
                // A disabled device flag overrides any stored period, so both "0" and a disabled
                // reminder show the off text and leave periodValue as "0".
                if (CommonUtils.isEmptyOrNull(periodValue) || !TextUtils.isDigitsOnly(periodValue)
                        || periodValue.equals("0") || !sitInfo.getSitEnable()) {
                    periodValue = "0";
                    startHourTv.setText("关闭");
                }else{
                    startHourTv.setText(periodValue+"小时");
                }
                // Each number is zero-padded for display, e.g. start 7:00 and end 22:30 are shown
                // as "07:00-22:30".
                startTimeTv.setText((sitInfo.getSitStartHour()<10?"0"+sitInfo.getSitStartHour():sitInfo.getSitStartHour())
                        +":"+(sitInfo.getSitStartMin()<10?"0"+sitInfo.getSitStartMin():sitInfo.getSitStartMin())
                        +"-"+(sitInfo.getSitEndHour()<10?"0"+sitInfo.getSitEndHour():sitInfo.getSitEndHour())
                        +":"+(sitInfo.getSitEndMin()<10?"0"+sitInfo.getSitEndMin():sitInfo.getSitEndMin()));
                break;
            case 18://喝水提醒
                titleView.setTitleContent("喝水提醒");
                intervalTv.setText("提醒时间间隔");
                startTimeLabel.setText("起止时间");
                //数据源
                contentList.add("关闭");
                contentList.add("1");
                contentList.add("2");
                contentList.add("3");
                contentList.add("4");
                //加载到控件上
                periodPicker.setItems(contentList);
                //取得上次设置的值，显示
                //取得设备的设置
                DrinkInfo drinkInfo = ReminderManager.getInstance().getDrinkInfo();
                //设置显示
                periodValue = "" + drinkInfo.getDrinkPeriod();
                startEndTimes[0] = "" + drinkInfo.getDrinkStartHour();
                startEndTimes[1] = "" + drinkInfo.getDrinkStartMin();
                startEndTimes[2] = "" + drinkInfo.getDrinkEndHour();
                startEndTimes[3] = "" + drinkInfo.getDrinkEndMin();
                // Same rule as the sitting case: off when the period is 0, not numeric or the
                // device flag is disabled.
                if (CommonUtils.isEmptyOrNull(periodValue) || !TextUtils.isDigitsOnly(periodValue)
                        || periodValue.equals("0") || !drinkInfo.getDrinkEnable()) {
                    periodValue = "0";
                    startHourTv.setText("关闭");
                }else{
                    startHourTv.setText(periodValue+"小时");
                }
                startTimeTv.setText((drinkInfo.getDrinkStartHour()<10?"0"+drinkInfo.getDrinkStartHour():drinkInfo.getDrinkStartHour())
                        +":"+(drinkInfo.getDrinkStartMin()<10?"0"+drinkInfo.getDrinkStartMin():drinkInfo.getDrinkStartMin())
                        +"-"+(drinkInfo.getDrinkEndHour()<10?"0"+drinkInfo.getDrinkEndHour():drinkInfo.getDrinkEndHour())
                        +":"+(drinkInfo.getDrinkEndMin()<10?"0"+drinkInfo.getDrinkEndMin():drinkInfo.getDrinkEndMin()));
                break;
            case 19://会议提醒
                titleView.setTitleContent("会议提醒");
                intervalTv.setText("会议日期");
                startTimeLabel.setText("会议时间");
                //取得上次设置的值，显示
                //取得设备的设置
                MeetingInfo meetingInfo = ReminderManager.getInstance().getMeetingInfo();
                //设置显示
                meetingTimes[0] = "" + meetingInfo.getMeetingYear();
                meetingTimes[1] = "" + meetingInfo.getMeetingMonth();
                meetingTimes[2] = "" + meetingInfo.getMeetingDay();
                meetingTimes[3] = "" + meetingInfo.getMeetingHour();
                meetingTimes[4] = "" + meetingInfo.getMeetingMin();
                // Builds "yyyy-M-d H:m" text that seeds both meeting pickers.
                String tempDates;
                //如果日期值为0或年份早于2018，用现在的时间代替
                if (meetingInfo.getMeetingDay() != 0 && meetingInfo.getMeetingYear() + 2000 >= 2018) {
                    // The device year is treated as years after 2000: it is used only when the day
                    // is set and year+2000 is at least 2018, e.g. 24 becomes "2024-3-7 9:5".
                    tempDates = "20" + meetingTimes[0] + "-" + meetingTimes[1] + "-" + meetingTimes[2]
                            +" "+meetingTimes[3] + ":" + meetingTimes[4];
                } else {
                    // With no usable stored meeting, the current date and time seed the pickers.
                    tempDates = DateUtils.getNowDateTime();
                }
                // The date and time halves must be separated by one space; dateTime[0] seeds the
                // date picker and dateTime[1] the time picker.
                String[] dateTime = tempDates.split(" ");
                //兼容秒
                if (dateTime[1].length() > 5){
                    // A time part longer than five characters has its last three dropped, e.g.
                    // "09:15:42" becomes "09:15", and meetingTimes is then refilled from the split
                    // text, so its year gets four digits.
                    dateTime[1] = dateTime[1].substring(0, dateTime[1].length()-3);
                    String[] da = dateTime[0].split("-");
                    String[] tm = dateTime[1].split(":");
                    meetingTimes[0] = da[0];
                    meetingTimes[1] = da[1];
                    meetingTimes[2] = da[2];
                    meetingTimes[3] = tm[0];
                    meetingTimes[4] = tm[1];
                }
                //兼容分钟只有一位的时候
                if (meetingTimes[4].trim().length() == 1){
                    // A one-digit minute is zero-padded, e.g. "5" becomes "05", so the displayed
                    // time reads as mm.
                    meetingTimes[4] = "0"+meetingTimes[4];
                }
                LogUtil.logError("time", meetingTimes[4]);

                // Both pickers start from the same text, whether it came from the device or from
                // the current time.
                datePicker.setDateTime(dateTime[0]);
                timePicker.setInitTime(dateTime[1]);
                // The zero checks read the device values, so a field the device reports as 0 shows
                // as zeros, e.g. "0000" or "00". A four-digit year is shown as it is; a two-digit
                // year gets "20" in front.
                startHourTv.setText((meetingInfo.getMeetingYear()==0?"0000":(meetingTimes[0].length()>3?"":"20")+meetingTimes[0])
                        +"/"+(meetingInfo.getMeetingMonth()==0?"00":(meetingTimes[1].length()==1?"0"+meetingTimes[1]:meetingTimes[1]))
                        +"/"+(meetingInfo.getMeetingDay()==0?"00":(meetingTimes[2].length()==1?"0"+meetingTimes[2]:meetingTimes[2])));
                // Hour and minute show "00" when the device value is 0; otherwise the strings in
                // meetingTimes are shown, so an hour below 10 from the device keeps one digit.
                startTimeTv.setText((meetingInfo.getMeetingHour()==0?"00":meetingTimes[3])
                        +":"+(meetingInfo.getMeetingMin()==0?"00":meetingTimes[4]));
                break;
            case 20://吃药提醒
                titleView.setTitleContent("吃药提醒");
                intervalTv.setText("提醒时间间隔");
                startTimeLabel.setText("起止时间");
                //数据源
                contentList.add("关闭");
                // Medicine intervals come in larger steps than the other reminders, but they are
                // still parsed as plain hour counts.
                contentList.add("4");
                contentList.add("6");
                contentList.add("8");
                contentList.add("12");
                //加载到控件上
                periodPicker.setItems(contentList);
                //取得上次设置的值，显示
                //取得设备的设置
                MedicalInfo medicalInfo = ReminderManager.getInstance().getMedicalInfo();
                //设置显示
                periodValue = "" + medicalInfo.getMedicalPeriod();
                startEndTimes[0] = "" + medicalInfo.getMedicalStartHour();
                startEndTimes[1] = "" + medicalInfo.getMedicalStartMin();
                startEndTimes[2] = "" + medicalInfo.getMedicalEndHour();
                startEndTimes[3] = "" + medicalInfo.getMedicalEndMin();
                // Same off rule as the other interval reminders, applied to the medicine reminder
                // values.
                if (CommonUtils.isEmptyOrNull(periodValue) || !TextUtils.isDigitsOnly(periodValue)
                        || periodValue.equals("0") || !medicalInfo.getMedicalEnable()) {
                    periodValue = "0";
                    startHourTv.setText("关闭");
                }else{
                    startHourTv.setText(periodValue+"小时");
                }
                startTimeTv.setText((medicalInfo.getMedicalStartHour()<10?"0"+medicalInfo.getMedicalStartHour():medicalInfo.getMedicalStartHour())
                        +":"+(medicalInfo.getMedicalStartMin()<10?"0"+medicalInfo.getMedicalStartMin():medicalInfo.getMedicalStartMin())
                        +"-"+(medicalInfo.getMedicalEndHour()<10?"0"+medicalInfo.getMedicalEndHour():medicalInfo.getMedicalEndHour())
                        +":"+(medicalInfo.getMedicalEndMin()<10?"0"+medicalInfo.getMedicalEndMin():medicalInfo.getMedicalEndMin()));
                break;
        }
    }

    /**
     * Left empty, so request results reaching this screen are ignored.
     */
    @Override
    public void onRequestResult(int reqCode, int resCode, String error, String data, Map<String, Object> params) {

    }
}

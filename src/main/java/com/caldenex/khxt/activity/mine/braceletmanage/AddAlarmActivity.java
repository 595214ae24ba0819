/*
 * Lets the user create a bracelet alarm, or edit one passed in as JSON, using two wheels for hour
 * and minute and seven day check boxes. initView decodes the edited alarm into the boxes,
 * initListener fills the wheels and preselects the time, and the confirm handler packs the switch
 * and day flags into an int with BraceletManager.toBitmask. The whole alarm list, including the
 * new or changed entry, is converted to AlarmBean records and uploaded as request 101. Only a
 * successful reply stores the list locally and returns result 1379 to the caller.
 */
package com.caldenex.khxt.activity.mine.braceletmanage;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.view.wheel.WheelView;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bracelet.BraceletManager;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.bean.alarm.AlarmBean;
import com.melrenia.zhbraceletsdk.bean.AlarmInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加或者修改闹钟界面
 */
public class AddAlarmActivity extends BaseActivity{
    private WheelView hourWheel,minuteWheel;
    private CheckBox mondayBox,tuesdayBox,wednesdayBox,thursdayBox,fridayBox,saturdayBox,sundayBox;
    private TextView confirmTv;
    /**
     * Holds the wheel text, e.g. "07"; it is parsed on confirm, so "07" becomes 7.
     */
    private String hourText="0";
    private String minuteText="0";
    /**
     * Also serves as the hour wheel's starting index in initListener, which works because index i
     * holds value i.
     */
    private int hour = 0;
    private int minute = 0;

    private boolean editing = false; //true编辑现有闹钟，false创建新闹钟
    private boolean[] weekChecked;
    private AlarmInfo originalAlarm,newAlarm; //originalAlarm为用户选中的那个闹钟，newAlarm为参数组装的那个新闹钟
    /**
     * Index of the edited alarm in BraceletManager's list, taken from the "alarmPosi" extra; it
     * defaults to 0.
     */
    private int alarmPosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_addalarm;
    }

    @Override
    public void initView() {
        hourWheel = (WheelView) findViewById(R.id.addalarm_hourwheel);
        minuteWheel = (WheelView) findViewById(R.id.addalarm_minutewheel);
        mondayBox = (CheckBox) findViewById(R.id.addalarm_monday);
        tuesdayBox = (CheckBox) findViewById(R.id.addalarm_tuesday);
        wednesdayBox = (CheckBox) findViewById(R.id.addalarm_wendnesday);
        thursdayBox = (CheckBox) findViewById(R.id.addalarm_thursday);
        fridayBox = (CheckBox) findViewById(R.id.addalarm_friday);
        saturdayBox = (CheckBox) findViewById(R.id.addalarm_saturday);
        sundayBox = (CheckBox) findViewById(R.id.addalarm_sunday);
        confirmTv = (TextView)findViewById(R.id.alarmEurseTv);
        // Slot 0 is the on/off switch and slots 1 to 7 map to the Monday through Sunday boxes, the
        // layout that toBitmask and fromBitmask are used with here.
        weekChecked = new boolean[8];

        List<AlarmInfo> alarmInfoList =  BraceletManager.getInstance().getAlarmList();

        //根据当前对象初始化界面
        String alarm = getIntent().getStringExtra("INTENT");
        // An "INTENT" extra holding alarm JSON switches the screen into edit mode; without it a
        // new alarm is created.
        if(!CommonUtils.isEmptyOrNull(alarm)){
            alarmPosition = getIntent().getIntExtra("alarmPosi",0);
            originalAlarm = parseAlarm(alarm);
            originalAlarm.getAlarmtData();
            editing = true;
            hour = originalAlarm.getAlarmtHour();
            minute = originalAlarm.getAlarmtMin();
            hourText=hour+"";
            minuteText=minute+"";
            Log.e("===AlarmAdd", (byte)originalAlarm.getAlarmtData()+"==="+originalAlarm.getAlarmtData());
            // The stored int is narrowed to a byte first, so only its low eight bits are decoded
            // into flags.
            boolean[] data = BraceletManager.getInstance().fromBitmask((byte)originalAlarm.getAlarmtData());
            // There are three cases: every day, weekdays only with the weekend cleared, or each
            // box set from its own flag.
            if(data[1] && data[2] && data[3] && data[4] && data[5] &&data[6] && data [7]){
                mondayBox.setChecked(true);
                tuesdayBox.setChecked(true);
                wednesdayBox.setChecked(true);
                thursdayBox.setChecked(true);
                fridayBox.setChecked(true);
                saturdayBox.setChecked(true);
                sundayBox.setChecked(true);
            }else if(data[1] && data[2] && data[3] && data[4] && data[5] && !data[6] && !data [7]){
                mondayBox.setChecked(true);
                tuesdayBox.setChecked(true);
                wednesdayBox.setChecked(true);
                thursdayBox.setChecked(true);
                fridayBox.setChecked(true);
                saturdayBox.setChecked(false);
                sundayBox.setChecked(false);
            }else {
                if(data[1]){mondayBox.setChecked(true);}
                if(data[2]){tuesdayBox.setChecked(true);}
                if(data[3]){wednesdayBox.setChecked(true);}
                if(data[4]){thursdayBox.setChecked(true);}
                if(data[5]){fridayBox.setChecked(true);}
                if(data[6]){saturdayBox.setChecked(true);}
                if(data[7]){sundayBox.setChecked(true);}
            }
        }
    }

    @Override
    public void initData() {
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts start as "0", or as the edited alarm's values, so this guard only
                // stops empty text coming from the wheels.
                if(CommonUtils.isEmptyOrNull(hourText)||CommonUtils.isEmptyOrNull(minuteText)){
                    return;
                }else{
                    // A saved alarm is always switched on, even if it was off before editing.
                    weekChecked[0] = true;  //默认开关打开
                    weekChecked[1] = mondayBox.isChecked();
                    weekChecked[2] = tuesdayBox.isChecked();
                    weekChecked[3] = wednesdayBox.isChecked();
                    weekChecked[4] = thursdayBox.isChecked();
                    weekChecked[5] = fridayBox.isChecked();
                    weekChecked[6] = saturdayBox.isChecked();
                    weekChecked[7] = sundayBox.isChecked();
                    int data = BraceletManager.getInstance().toBitmask(weekChecked);
                    // If no day is ticked, the user is asked to pick one and nothing is uploaded.
                    if(!weekChecked[1] && !weekChecked[2] && !weekChecked[3] && !weekChecked[4] && !weekChecked[5] && !weekChecked[6] && !weekChecked[7]) {
                        showToast("请选择响铃时间");
                        return;
                    } else {
                        newAlarm = new AlarmInfo(Integer.parseInt(hourText), Integer.parseInt(minuteText), data);
                        // Edits are written into both the shared list entry at alarmPosition and
                        // originalAlarm before the upload; onRequestResult later passes
                        // originalAlarm to updateAlarm.
                        if (editing) {
                            List<AlarmInfo> list = BraceletManager.getInstance().getAlarmList();
                            list.get(alarmPosition).setAlarmtData(data);
                            list.get(alarmPosition).setAlarmtHour(Integer.valueOf(hourText));
                            list.get(alarmPosition).setAlarmtMin(Integer.valueOf(minuteText));
                            originalAlarm.setAlarmtData(data);
                            originalAlarm.setAlarmtHour(Integer.valueOf(hourText));
                            originalAlarm.setAlarmtMin(Integer.valueOf(minuteText));
                            saveAlarms(list);
                        } else {
                            List<AlarmInfo> list = new ArrayList<>(BraceletManager.getInstance().getAlarmList());
                            // The new alarm is uploaded from a copy of the list; it enters the
                            // shared list and saveAlarmList runs only when request 101 succeeds.
                            list.add(newAlarm);
                            saveAlarms(list);
                        }
                    }
                }
            }
        });
        hourWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String text) {
                Log.e("hourView",hourText);
                hourText=text;
            }
        });
        minuteWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String text) {
                Log.e("hourView",hourText);
                minuteText=text;
            }
        });
    }


    private void saveAlarms(List<AlarmInfo> list) {
        // Each alarm becomes an AlarmBean. The time is hour + ":" + minute without padding, so 7
        // and 5 give "7:5". The week is the comma-joined flags from index 1 on, and the status
        // comes from flag 0.
        List<AlarmBean> alarmBeenList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                AlarmBean alarmBean = new AlarmBean();
                alarmBean.setUser_clock_time(list.get(i).getAlarmtHour() + ":" + list.get(i).getAlarmtMin());
                boolean[] data = BraceletManager.getInstance().fromBitmask((byte) list.get(i).getAlarmtData());
                StringBuilder stringBuilder = new StringBuilder();
                // For an eight-flag array with Monday to Friday set, this builds "1,1,1,1,1,0,0,",
                // and the trailing comma is cut below.
                for (int j = 1; j < data.length; j++) {
                    stringBuilder.append((data[j]?"1":"0")+",");
                }
                String alarmWeek = stringBuilder.toString();
                if(alarmWeek.contains(",")){
                    alarmWeek = alarmWeek.substring(0,alarmWeek.length()-1);
                }
                alarmBean.setUser_clock_week(alarmWeek);
                alarmBean.setUser_clock_status(data[0]?"1":"0");
                alarmBeenList.add(alarmBean);
            }
            String str_data = "";
            try {
                str_data = JSON.toJSONString(alarmBeenList);
            } catch (Exception e) {
                String message = e.toString();
            }
        }
        // An empty or null list still uploads, sending "[]" as data.
        Map<String, Object> params = new HashMap<>();
        params.put("userid", getUserManager().getUserInfo().getUserId());
        params.put("userPhone", getUserManager().getUserInfo().getUser_phone());
        params.put("data", JSON.toJSONString(alarmBeenList));
        requestWithProgress(101, ApiUrls.UPLOAD_ALARMS, params);
    }

    @Override
    public void initListener() {
        // Items are zero-padded strings, so hour 7 sits at index 7 as "07". setItems gets hour and
        // minute as the selected index, which restores an edited alarm's time.
        List<String> hourList = new ArrayList<>();
        List<String> minuteList = new ArrayList<>();
        for(int i=0;i<24;i++){
            hourList.add(CommonUtils.padZero(i));
        }
        for(int j=0;j<60;j++){
            minuteList.add(CommonUtils.padZero(j));
        }
            hourWheel.setItems(hourList,hour);

            minuteWheel.setItems(minuteList,minute);
    }

    @Override
    public void initEvent() {

    }

    // 网络请求回调
    @Override
    public void onRequestResult(int what, int statusCode, String tag, String response, Map<String, Object> parameter) {
        // Status 1 means success; anything else is logged and the screen stays open so the user
        // can confirm again.
        if (statusCode != 1) {
            Log.e("闹钟列表回调",tag+"返回数据："+response);
            return;
        }
        switch (what){
            case 101:
                if (editing) {
                    // New alarms need no update call here; they are added to the list instead.
                    BraceletManager.getInstance().updateAlarm(originalAlarm, alarmPosition);
                } else {
                    BraceletManager.getInstance().getAlarmList().add(newAlarm);
                }
                BraceletManager.getInstance().saveAlarmList();
                // AlarmListActivity checks for 1379 to reload its list and upload it again.
                setResult(1379);
                finish();
                break;
        }
    }


    /**
     * 还原须要修改的闹钟信息
     */
    private AlarmInfo parseAlarm(String alarmJson) {
        // The keys match the property names fastjson writes for AlarmInfo from its getters, which
        // is how AlarmListActivity serializes it. On a JSONException the fields read so far stay
        // set and the rest keep their constructor values.
        AlarmInfo alarmInfo = new AlarmInfo();
        try {
            JSONObject jsonObject = new JSONObject(alarmJson);
            alarmInfo.setAlarmId(jsonObject.getInt("alarmId"));
            alarmInfo.setAlarmtHour(jsonObject.getInt("alarmtHour"));
            alarmInfo.setAlarmtMin(jsonObject.getInt("alarmtMin"));
            alarmInfo.setAlarmtData(jsonObject.getInt("alarmtData"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alarmInfo;
    }
}

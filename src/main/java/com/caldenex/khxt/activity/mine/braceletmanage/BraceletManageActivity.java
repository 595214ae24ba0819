/*
 * Drives the bracelet settings screen, keeping a settings bean in step with the server, a local
 * JSON cache and the connected bracelet. A fetch (request 101) replaces the bean and the cache,
 * and applySettings pushes the values to the device and the switches. Each tap changes one device
 * setting through the bracelet or reminder manager, writes the result into the bean and saves.
 * Saving posts every field (request 102) when online; offline, it writes the JSON to the cache and
 * sets pendingUpload. On resume, a pending upload goes first, and otherwise needReload decides
 * whether to fetch again. Sub-screens return through onActivityResult, which reads the values they
 * left in PreferenceStore.
 */
package com.caldenex.khxt.activity.mine.braceletmanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.mine.BraceletManageBean;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bracelet.BraceletManager;
import com.caldenex.khxt.bracelet.ReminderManager;
import com.caldenex.khxt.callback.IntCallback;
import com.caldenex.khxt.session.BraceletNotificationHelper;
import com.caldenex.khxt.session.ConfirmDialogHelper;
import com.caldenex.khxt.session.HomeGroupStatusChecker;
import com.caldenex.khxt.session.LogUtil;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.view.dialog.AlertDialogBuilder;
import com.caldenex.khxt.view.dialog.SexSelectDialog;
import com.melrenia.zhbraceletsdk.bean.DrinkInfo;
import com.melrenia.zhbraceletsdk.bean.MedicalInfo;
import com.melrenia.zhbraceletsdk.bean.MeetingInfo;
import com.melrenia.zhbraceletsdk.bean.SitInfo;
import com.melrenia.zhbraceletsdk.service.ZhBraceletService;

import java.util.HashMap;
import java.util.Map;

public class BraceletManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references are assigned in initView; initData registers this activity as their click
     * listener.
     */
    private ImageView intPointImage, lightScreenImage, changeScreenImage, callRemindImage, messageRemindImage, unRemindImage;
    private LinearLayout clockFormatLayout, targetStepLayout;
    private TextView clockFormat12View, moreRemindView, clockFormat24View, targetStepCountView, wearWayView, alarmSetView, resetSetView, darkScreenView, noDisturbView, healthyDataMonitorView;

    /**
     * Picks the wearing hand. Its callback changes the device wear type and saves, and
     * applySettings preselects its option from the stored hand_way.
     */
    private SexSelectDialog wearWayDialog;

    /**
     * Working copy of all settings. It is replaced whole by the cached JSON in initView and by the
     * server reply to request 101. Clicks and sub-screen results each edit one field, and every
     * save sends all fields.
     */
    private BraceletManageBean braceletData = new BraceletManageBean();

    /**
     * This flag and the five after it are set from braceletData in applySettings (qq and wechat
     * before the service check, the other four after it). They keep their previous values when
     * applySettings returns early.
     */
    private boolean qqRemind = false;
    private boolean drinkRemind = false;
    private boolean wechatRemind = false;
    private boolean meetingRemind = false;
    private boolean sedentaryRemind = false;
    private boolean medicineRemind = false;
    /**
     * Starts true, so the first onResume fetches. onClick sets it true on every tap, and only the
     * target-step and no-disturb taps set it back to false.
     */
    private boolean needReload = true;
    /**
     * Set when a save was only cached locally because there was no network.
     */
    private boolean pendingUpload = false;
    /**
     * True when hand_way is 0; set in applySettings and passed to setWearType.
     */
    private boolean leftHand;
    @Override
    public int getLayoutId() {
        return R.layout.activity_braceletmanage;
    }


    @Override
    public void initListener() {
    }

    /**
     * Binds the views, builds the wear dialog, shows the cached step target and loads the cached
     * settings JSON into braceletData. This gives the bean earlier values before any server reply
     * arrives.
     */
    @Override
    public void initView() {
        intPointImage = (ImageView) findViewById(R.id.bracelet_intpoint);
        lightScreenImage = (ImageView) findViewById(R.id.bracelet_lightscreen);
        changeScreenImage = (ImageView) findViewById(R.id.bracelet_changescreen);
        callRemindImage = (ImageView) findViewById(R.id.bracelet_callremind);
        messageRemindImage = (ImageView) findViewById(R.id.bracelet_messageremind);
        unRemindImage = (ImageView) findViewById(R.id.bracelet_unremind);
        clockFormatLayout = (LinearLayout) findViewById(R.id.bracelet_clockformat_ll);
        clockFormat24View = (TextView) findViewById(R.id.bracelet_clockformat_24);
        clockFormat12View = (TextView) findViewById(R.id.bracelet_clockformat_12);
        moreRemindView = (TextView) findViewById(R.id.bracelet_moreremind);
        targetStepLayout = (LinearLayout) findViewById(R.id.bracelet_targetstep);
        targetStepCountView = (TextView) findViewById(R.id.bracelet_targetstepcount);
        wearWayView = (TextView) findViewById(R.id.bracelet_wearway);
        alarmSetView = (TextView) findViewById(R.id.bracelet_alarmset);
        healthyDataMonitorView = (TextView) findViewById(R.id.healthy_data_monitor);
        resetSetView = (TextView) findViewById(R.id.resetSetLayout);
        noDisturbView = (TextView) findViewById(R.id.set_no_disturb);
        darkScreenView = (TextView) findViewById(R.id.set_dark_screen);

        wearWayDialog = new SexSelectDialog(context, new IntCallback() {
            @Override
            public void onIntResult(int data) {
                // A result of 1 (the first option, 左手) sets the wear type to true; any other value
                // sets it to false.
                if (data == 1) {
                    BraceletManager.getInstance().setWearType(true);
                } else {
                    BraceletManager.getInstance().setWearType(false);
                }
                // The stored value comes from reading back getWearType rather than from data: true
                // maps to hand_way 0 and false to 1. applySettings reads it the same way, with 0
                // meaning leftHand.
                if (BraceletManager.getInstance().getWearType()){
                    braceletData.setHand_management_hand_way(0);
                }else{
                    braceletData.setHand_management_hand_way(1);
                }
                saveBraceletSettings();
            }
        });
        wearWayDialog.setNames("左手", "右手");

        targetStepCountView.setText(PreferenceStore.getInstance(context).getStep() + "次");

        // With an empty or null cache, braceletData stays the default bean created at the field.
        if (!CommonUtils.isEmptyOrNull(PreferenceStore.getInstance(context).getSettingValue())) {
            braceletData = JSON.parseObject(PreferenceStore.getInstance(context).getSettingValue(), BraceletManageBean.class);
        }

    }

    /**
     * Registers this activity for clicks on sixteen views. clockFormatLayout itself gets no
     * listener; only its two text views do.
     */
    @Override
    public void initData() {
        intPointImage.setOnClickListener(this);
        lightScreenImage.setOnClickListener(this);
        changeScreenImage.setOnClickListener(this);
        callRemindImage.setOnClickListener(this);
        messageRemindImage.setOnClickListener(this);
        unRemindImage.setOnClickListener(this);
        clockFormat24View.setOnClickListener(this);
        clockFormat12View.setOnClickListener(this);
        moreRemindView.setOnClickListener(this);
        targetStepLayout.setOnClickListener(this);
        wearWayView.setOnClickListener(this);
        alarmSetView.setOnClickListener(this);
        healthyDataMonitorView.setOnClickListener(this);
        resetSetView.setOnClickListener(this);
        noDisturbView.setOnClickListener(this);
        darkScreenView.setOnClickListener(this);

    }

    @Override
    public void initEvent() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends request 101 with the user's id and phone. onRequestResult handles the reply.
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", getUserManager().getUserInfo().getUserId());
        params.put("userPhone", getUserManager().getUserInfo().getUser_phone());
        requestWithProgress(
                101,
                ApiUrls.GET_BRACELET_SETTING,
                params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When an upload is pending and the network check passes, the upload runs and the fetch is
        // skipped for this resume. The fetch waits for a later resume with needReload still set.
        if (pendingUpload && checkNetworkState()) {
            saveBraceletSettings();
        } else if (needReload) {
            loadData();
        }
    }

    /**
     * Offline, the whole bean is written to the cache as JSON and pendingUpload is set, so nothing
     * is sent until a later resume. Online, the flag is cleared and every field is posted as
     * request 102, whether or not it changed.
     */
    public void saveBraceletSettings() {
        if (!isNetworkAvailable()) {
            PreferenceStore.getInstance(context).saveSettingValue(JSON.toJSONString(braceletData));
            pendingUpload = true;
            return;
        }
        pendingUpload = false;
        Map<String, Object> params = new HashMap<>();
        params.put("userid", getUserManager().getUserInfo().getUserId());
        params.put("userPhone", getUserManager().getUserInfo().getUser_phone());
        params.put("hand_management_whole_monitoring", braceletData.getHand_management_whole_monitoring());
        params.put("hand_management_lift_wrist", braceletData.getHand_management_lift_wrist());
        params.put("hand_management_call_alert", braceletData.getHand_management_call_alert());
        params.put("hand_management_quiet_hours", braceletData.getHand_management_quiet_hours());
        params.put("hand_management_hand_way", braceletData.getHand_management_hand_way());
        params.put("hand_management_qq_reminding", braceletData.getHand_management_qq_reminding());
        params.put("hand_management_wechat_reminding", braceletData.getHand_management_wechat_reminding());
        params.put("hand_management_medicine_reminding", braceletData.getHand_management_medicine_reminding());
        params.put("hand_management_meeting_reminding", braceletData.getHand_management_meeting_reminding());
        params.put("hand_management_sedentariness_reminding", braceletData.getHand_management_sedentariness_reminding());
        params.put("hand_management_drink_reminding", braceletData.getHand_management_drink_reminding());
        params.put("hand_management_target_step", braceletData.getHand_management_target_step());
        params.put("hand_management_sleep_target", braceletData.getHand_management_sleep_target());
        params.put("hand_management_clock_format", braceletData.getHand_management_clock_format());
        params.put("hand_management_unit_set", braceletData.getHand_management_unit_set());
        params.put("hand_management_medicine_reminding_date", braceletData.getHand_management_medicine_reminding_date());
        params.put("hand_management_medicine_reminding_begin_date", braceletData.getHand_management_medicine_reminding_begin_date());
        params.put("hand_management_medicine_reminding_end_date", braceletData.getHand_management_medicine_reminding_end_date());
        // A null meeting date is sent as "0". applySettings later skips any date that does not
        // split into three parts on ':'.
        params.put("hand_management_meeting_reminding_date", braceletData.getHand_management_meeting_reminding_date()==null? "0" :braceletData.getHand_management_meeting_reminding_date());
        params.put("hand_management_meeting_reminding_time", braceletData.getHand_management_meeting_reminding_time());
        params.put("hand_management_sedentariness_reminding_date", braceletData.getHand_management_sedentariness_reminding_date());
        params.put("hand_management_sedentariness_reminding_begin_date", braceletData.getHand_management_sedentariness_reminding_begin_date());
        params.put("hand_management_sedentariness_reminding_end_date", braceletData.getHand_management_sedentariness_reminding_end_date());
        params.put("hand_management_drink_reminding_date", braceletData.getHand_management_drink_reminding_date());
        params.put("hand_management_drink_reminding_begin_date", braceletData.getHand_management_drink_reminding_begin_date());
        params.put("hand_management_drink_reminding_end_date", braceletData.getHand_management_drink_reminding_end_date());
        params.put("hand_management_wrist_screen", braceletData.getHand_management_wrist_screen());
        params.put("hand_management_sms_alert", braceletData.getHand_management_sms_alert());
        params.put("hand_management_bright_time", braceletData.getHand_management_bright_time());
        params.put("hand_management_quiet_begin_date", braceletData.getHand_management_quiet_begin_date());
        params.put("hand_management_quiet_end_date", braceletData.getHand_management_quiet_end_date());

        Log.e("TAG","开会日期。。"+braceletData.getHand_management_meeting_reminding_date());
        Log.e("TAG","设置数据"+params.toString());
        requestWithProgress(
                102,
                ApiUrls.SAVE_BRACELET_SETTING,
                params);
    }

    /**
     * Requests are told apart by the codes passed to requestWithProgress: 101 fetches and 102
     * saves.
     */
    @Override
    public void onRequestResult(int requestType, int resultCode, String resultMsg, String data, Map<String, Object> lastReqParams) {
        switch (requestType) {
            case 101: {
                LogUtil.logError("json", "获取手环设置信息 = " + data);
                // The server copy replaces braceletData and the local cache. Changes cached while
                // offline are posted on resume instead of this fetch.
                braceletData = JSON.parseObject(data, BraceletManageBean.class);
                PreferenceStore.getInstance(context).saveSettingValue(data);
                applySettings();
            }
            break;
            case 102: {
            // Caches braceletData as it stands when the reply arrives. This matches the posted
            // params unless the bean was edited in the meantime.
            String setDataString = JSON.toJSONString(braceletData);
            PreferenceStore.getInstance(context).saveSettingValue(setDataString);
        }
        break;
        }
    }

    @Override
    public void onClick(View v) {
        needReload = true;
        switch (v.getId()) {
            // 全天监测
            case R.id.bracelet_intpoint:
                // The image follows the return value of setHeartMonitoring(true). The stored 1 or
                // 0 follows a second call with false, and the same two-call pattern repeats for
                // lift wrist, wrist screen, call, SMS and quiet hours.
                intPointImage.setImageResource(BraceletManager.getInstance().setHeartMonitoring(true) ? R.drawable.switch_on : R.drawable.switch_off);
                braceletData.setHand_management_whole_monitoring(BraceletManager.getInstance().setHeartMonitoring(false) ? 1 : 0);
                saveBraceletSettings();
                break;
            // 抬腕亮屏
            case R.id.bracelet_lightscreen:
                lightScreenImage.setImageResource(BraceletManager.getInstance().setLiftWristEnabled(true) ? R.drawable.switch_on : R.drawable.switch_off);
                braceletData.setHand_management_lift_wrist(BraceletManager.getInstance().setLiftWristEnabled(false) ? 1 : 0);
                saveBraceletSettings();
                break;
            // 转腕切屏
            case R.id.bracelet_changescreen:
                changeScreenImage.setImageResource(BraceletManager.getInstance().setWristScreenEnabled(true) ? R.drawable.switch_on : R.drawable.switch_off);
                braceletData.setHand_management_wrist_screen(BraceletManager.getInstance().setWristScreenEnabled(false) ? 1 : 0);
                saveBraceletSettings();
                break;
            // 来电提醒
            case R.id.bracelet_callremind:
                // Runs only when checkNotificationAccess returns true. Otherwise the image, the
                // bean and the server are all left unchanged.
                if (BraceletNotificationHelper.checkNotificationAccess(context)) {
                    callRemindImage.setImageResource(ReminderManager.getInstance().toggleCallReminder(true, this) ? R.drawable.switch_on : R.drawable.switch_off);
                    braceletData.setHand_management_call_alert(ReminderManager.getInstance().toggleCallReminder(false, this) ? 1 : 0);
                    saveBraceletSettings();
                }
                break;
            // 短信提醒
            case R.id.bracelet_messageremind:
                // Same guard as the call reminder: without notification access, the SMS toggle is
                // ignored.
                if (BraceletNotificationHelper.checkNotificationAccess(context)) {
                    messageRemindImage.setImageResource(ReminderManager.getInstance().toggleSmsReminder(true, this) ? R.drawable.switch_on : R.drawable.switch_off);
                    braceletData.setHand_management_sms_alert(ReminderManager.getInstance().toggleSmsReminder(false, this) ? 1 : 0);
                    saveBraceletSettings();
                }
                break;
            // 勿扰模式
            case R.id.bracelet_unremind:
                unRemindImage.setImageResource(BraceletManager.getInstance().setNotDisturbEnabled(true) ? R.drawable.switch_on : R.drawable.switch_off);
                braceletData.setHand_management_quiet_hours(BraceletManager.getInstance().setNotDisturbEnabled(false) ? 1 : 0);
                saveBraceletSettings();
                // A third call with false decides whether to show the quiet-hours notice, which
                // uses the begin and end times already in the bean.
                if (BraceletManager.getInstance().setNotDisturbEnabled(false)) {
                    showQuietHoursNotice();
                }
                break;
            // 24小时制
            case R.id.bracelet_clockformat_24:
                // The 24-hour choice uses the left-hand background with white 24 text;
                // applySettings draws the same state for clock_format 0.
                clockFormatLayout.setBackgroundResource(R.drawable.bg_bracelet_format_left);
                clockFormat24View.setTextColor(ContextCompat.getColor(context, R.color.white));
                clockFormat12View.setTextColor(ContextCompat.getColor(context, R.color.green_base));
                // The bean is touched only when this call returns false. The stored value is the
                // next call's result flipped by XOR: true gives 1^1 = 0 and false gives 0^1 = 1.
                if (!BraceletManager.getInstance().setTimeFormatEnabled(false)) {
                    braceletData.setHand_management_clock_format((BraceletManager.getInstance().setTimeFormatEnabled(true) ? 1 : 0) ^ 1);
                }
                saveBraceletSettings();
                break;
            // 12小时制
            case R.id.bracelet_clockformat_12:
                clockFormatLayout.setBackgroundResource(R.drawable.bg_bracelet_format_right);
                clockFormat24View.setTextColor(ContextCompat.getColor(context, R.color.green_base));
                clockFormat12View.setTextColor(ContextCompat.getColor(context, R.color.white));
                // The opposite guard from the 24-hour case: the bean changes only when this call
                // returns true, and the same XOR flip picks 0 or 1.
                if (BraceletManager.getInstance().setTimeFormatEnabled(false)) {
                    braceletData.setHand_management_clock_format((BraceletManager.getInstance().setTimeFormatEnabled(true) ? 1 : 0) ^ 1);
                }
                saveBraceletSettings();
                break;
            // 更多提醒
            case R.id.bracelet_moreremind:
                // Started without a request code, so onActivityResult has no case for it.
                // needReload stays true, so returning here triggers a fetch.
                Intent moreIntent = new Intent(context, MoreRemindActivity.class);
                Bundle data = new Bundle();
                moreIntent.putExtra("", qqRemind);
                moreIntent.putExtra("", wechatRemind);
                moreIntent.putExtra("", medicineRemind);
                moreIntent.putExtra("", drinkRemind);
                moreIntent.putExtra("", meetingRemind);
                moreIntent.putExtra("", sedentaryRemind);
                startActivity(moreIntent);
                break;
            // 目标步数
            case R.id.bracelet_targetstep:
                // Cleared so that returning does not refetch. onActivityResult applies and saves
                // the new step target instead.
                needReload = false;
                Intent targetStep = new Intent(context, TargetStepActivity.class);
                // 1379 is matched in onActivityResult, where the step is read back from
                // PreferenceStore.
                startActivityForResult(targetStep, 1379);
                break;
            // 手环佩戴
            case R.id.bracelet_wearway:
                // Saving happens in the dialog's callback, not here.
                wearWayDialog.show();
                Log.i("左右手", BraceletManager.getInstance().getWearType() + "");
                break;
            // 闹钟设置
            case R.id.bracelet_alarmset:
                // No result is expected; with needReload still true, the settings are fetched
                // again on return.
                Intent alarmSetIntent = new Intent(context, AlarmListActivity.class);
                startActivity(alarmSetIntent);
                break;

            // 恢复出厂设置
            case R.id.resetSetLayout:
                AlertDialogBuilder alertDialogBuilder1 = new AlertDialogBuilder(context);
                // Confirming calls only restoreFactory on the device, leaving braceletData, the
                // cache and the server copy as they were. Cancelling does nothing.
                alertDialogBuilder1.build().setTitle("提示").setMessage("恢复出厂设置").setPositiveButton("确认", getResources().getColor(R.color.green_base), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BraceletManager.getInstance().restoreFactory();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            // 免打扰时间
            case R.id.set_no_disturb:
                // Cleared so that onActivityResult's case 1381 sends the new quiet-hours times
                // without a refetch.
                needReload = false;
                Intent noDisturbIntent = new Intent(context, NoDisturbActivity.class);
                startActivityForResult(noDisturbIntent, 1381);
                break;
            // 暗屏设置
            case R.id.set_dark_screen:
                // Request 1380 leaves needReload true. After onActivityResult saves the new bright
                // time, the following onResume also fetches unless an upload is pending.
                Intent darkSetIntent = new Intent(context, DarkScreenActivity.class);
                startActivityForResult(darkSetIntent, 1380);
                break;
            // 健康数据监测
            case R.id.healthy_data_monitor:
                // Returns with no screen opened when the service check fails.
                if (!HomeGroupStatusChecker.getInstance(context).isServiceEnabled()) return;
                Intent healthyMonitorIntent = new Intent(context, HealthDataActivity.class);
                startActivity(healthyMonitorIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 显示勿扰时段内功能受限的提示
     */
    private void showQuietHoursNotice() {
        // These times come from the last server reply, cache or no-disturb result and go into the
        // message text as they are; a null shows as "null".
        String hand_management_quiet_begin_date = braceletData.getHand_management_quiet_begin_date();
        String hand_management_quiet_end_date = braceletData.getHand_management_quiet_end_date();

        ConfirmDialogHelper.getInstance(context).showConfirmDialog("提示", "开启后在" + hand_management_quiet_begin_date + "~" + hand_management_quiet_end_date + "时间内【通知提醒功能】【抬腕亮屏】【转腕切屏】功能，将无法使用。", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }


    /**
     * resultCode is not consulted, so each case runs whenever its sub-screen returns. Values are
     * read from PreferenceStore, where those screens leave them, not from the Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String step;
        String stepCount;
        switch (requestCode) {
            case 1379:
                step = PreferenceStore.getInstance(this.context).getStep();
                stepCount = step + "次";
                targetStepCountView.setText(stepCount);
                // Integer.parseInt throws NumberFormatException if the stored step is not a
                // decimal integer.
                braceletData.setHand_management_target_step(Integer.parseInt(PreferenceStore.getInstance(this.context).getStep()));
                saveBraceletSettings();
                break;
            case 1380:
                // The millisecond value goes to the device through setBrightnessTime and is stored
                // unchanged as bright_time.
                int screenMillis = PreferenceStore.getInstance(this.context).getScreenMillis();
                int wristScreen = screenMillis;
                BraceletManager.getInstance().setBrightnessTime(wristScreen, true);
                braceletData.setHand_management_bright_time(wristScreen);
                saveBraceletSettings();
                break;
            case 1381:
                String noDisturbBegin = PreferenceStore.getInstance(this.context).getNoDisturbBegin();
                String noDisturbEnd = PreferenceStore.getInstance(this.context).getNoDisturbEnd();
                // Times are "H:mm" strings. For example, "22:30" splits into 22 and 30, giving
                // setDoNotDisturbTime(22, 30, …). A string without ':' makes index 1 throw.
                String[] beginTime = noDisturbBegin.split(":");
                String[] endTime = noDisturbEnd.split(":");
                BraceletManager.getInstance().setDoNotDisturbTime(Integer.parseInt(beginTime[0]), Integer.parseInt(beginTime[1]), Integer.parseInt(endTime[0]), Integer.parseInt(endTime[1]));
                braceletData.setHand_management_quiet_begin_date(noDisturbBegin);
                braceletData.setHand_management_quiet_end_date(noDisturbEnd);
                saveBraceletSettings();
                break;
            default:
                break;
        }
    }


    /**
     * Applies braceletData after a fetch. Wear type and the call, SMS, QQ and WeChat reminders are
     * set first. If the bracelet service is null, it shows a toast and stops, leaving the device
     * toggles, timed reminders, step target and switch images as they were. Otherwise it sends
     * each toggle, builds the medicine, meeting, sit and drink reminders from "H:mm" strings, and
     * then redraws the switches and clock-format layout.
     */
    private void applySettings() {

        // Here only 1 counts as on. Lift wrist, quiet hours and the monitors below treat any
        // nonzero value as on, so a 2 gives a different result for the two groups.
        boolean callAlert = braceletData.getHand_management_call_alert() == 1 ? true : false;
        boolean smsAlert = braceletData.getHand_management_sms_alert() == 1 ? true : false;
        // hand_way 0 selects the first dialog option (selectMale) and a true wear type, matching
        // the mapping written by the wear dialog's callback.
        leftHand = braceletData.getHand_management_hand_way() == 0 ? true : false;
        if(leftHand){
            wearWayDialog.selectMale();
        }else{
            wearWayDialog.selectFemale();
        }
        BraceletManager.getInstance().setWearType(leftHand);
        qqRemind = braceletData.getHand_management_qq_reminding() == 1 ? true : false;
        wechatRemind = braceletData.getHand_management_wechat_reminding() == 1 ? true : false;
        ReminderManager.getInstance().setCallReminder(callAlert);
        ReminderManager.getInstance().setSmsReminder(smsAlert);
        ReminderManager.getInstance().setQqReminder(qqRemind);
        ReminderManager.getInstance().setWxReminder(wechatRemind);

        ZhBraceletService zhBraceletService = BraceletManager.getInstance().getService();
        // Everything after this needs the service, so a dropped connection ends the pass here.
        if(zhBraceletService == null){
            showToast("手环连接异常");
            return;
        }
        boolean liftWrist = braceletData.getHand_management_lift_wrist() == 0 ? false : true;
        boolean quietHours = braceletData.getHand_management_quiet_hours() == 0 ? false : true;
        // clock_format 0 gives true, matching the 24-hour layout drawn below and the value the 24
        // button stores.
        boolean timeFormat = braceletData.getHand_management_clock_format() == 0 ? true : false;
        zhBraceletService.setPoHeart(braceletData.getHand_management_whole_monitoring() == 0 ? false : true);
        zhBraceletService.setTaiWan(liftWrist);
        zhBraceletService.setZhuanWan(braceletData.getHand_management_wrist_screen() == 0 ? false : true);
        zhBraceletService.setNotDisturb(quietHours);
        // unit_set 0 is passed as true and any other value as false.
        zhBraceletService.setUnit(braceletData.getHand_management_unit_set() == 0);
        BraceletManager.getInstance().getService().setTimeFormat(timeFormat);

        // 药物提醒
        MedicalInfo medicalInfo = new MedicalInfo();
        medicalInfo.setMedicalPeriod(braceletData.getHand_management_medicine_reminding_date());
        String medicalStartHour = braceletData.getHand_management_medicine_reminding_begin_date();
        String medicalEndHour = braceletData.getHand_management_medicine_reminding_end_date();
        // Begin and end must look like "H:mm". For example, "8:05" gives hour 8 and minute 5. A
        // null string throws NullPointerException, and one without ':' makes index 1 throw.
        String[] start = medicalStartHour.split(":");
        String[] end = medicalEndHour.split(":");
        medicalInfo.setMedicalStartHour(Integer.parseInt(start[0]));
        medicalInfo.setMedicalStartMin(Integer.parseInt(start[1]));
        medicalInfo.setMedicalEndHour(Integer.parseInt(end[0]));
        medicalInfo.setMedicalEndMin(Integer.parseInt(end[1]));
        medicineRemind = (braceletData.getHand_management_medicine_reminding() == 0 ? false : true);
        medicalInfo.setMedicalEnable(medicineRemind);
        BraceletManager.getInstance().saveMedicalInfo(medicineRemind, medicalInfo);

        //开会提醒
        String meetingData = braceletData.getHand_management_meeting_reminding_date();
        // A meeting date that splits on ':' into three parts (year, month and day) is sent to the
        // device; the "0" saved for no date is skipped. The meeting time must split into hour and
        // minute.
        String[] md = meetingData.split(":");
        String meetingTime = braceletData.getHand_management_meeting_reminding_time();
        // The time is split before the date check, so a null meeting time throws even when the
        // date is skipped.
        String[] mt = meetingTime.split(":");
        LogUtil.logError("Time", "meetingData = " + meetingData);
        LogUtil.logError("Time", "meetingTime = " + meetingTime);
        meetingRemind = (braceletData.getHand_management_meeting_reminding() == 0 ? false : true);
        // The "0" stored for a missing date splits into one part, so no meeting is sent to the
        // device.
        if (md.length >= 3) {
            MeetingInfo meetingInfo = new MeetingInfo();
            // Only the year's last two decimal digits are sent, as year % 100.
            meetingInfo.setMeetingYear(Integer.parseInt(md[0]) % 100);
            meetingInfo.setMeetingMonth(Integer.parseInt(md[1]));
            meetingInfo.setMeetingDay(Integer.parseInt(md[2]));
            meetingInfo.setMeetingHour(Integer.parseInt(mt[0]));
            meetingInfo.setMeetingMin(Integer.parseInt(mt[1]));
            meetingInfo.setMeetingEnable(meetingRemind);
            BraceletManager.getInstance().saveMeetingInfo(meetingRemind, meetingInfo);
        }

        //久坐提醒
        String sitStartHour = braceletData.getHand_management_sedentariness_reminding_begin_date();
        String sitEndHour = braceletData.getHand_management_sedentariness_reminding_end_date();
        // Parsed the same way as the medicine times, and with the same failure on null or
        // colon-less strings.
        String[] sitStart = sitStartHour.split(":");
        String[] sitEnd = sitEndHour.split(":");
        SitInfo sitInfo = new SitInfo();
        sitInfo.setSitPeriod(braceletData.getHand_management_sedentariness_reminding_date());
        sitInfo.setSitStartHour(Integer.parseInt(sitStart[0]));
        sitInfo.setSitStartMin(Integer.parseInt(sitStart[1]));
        sitInfo.setSitEndHour(Integer.parseInt(sitEnd[0]));
        sitInfo.setSitEndMin(Integer.parseInt(sitEnd[1]));
        sedentaryRemind = (braceletData.getHand_management_sedentariness_reminding() == 0 ? false : true);
        sitInfo.setSitEnable(sedentaryRemind);
        BraceletManager.getInstance().saveSitInfo(sedentaryRemind, sitInfo);

        //喝水提醒
        String drinkStartHour = braceletData.getHand_management_drink_reminding_begin_date();
        String drinkEndHour = braceletData.getHand_management_drink_reminding_end_date();
        // Same "H:mm" parsing as the other timed reminders.
        String[] drinkStart = drinkStartHour.split(":");
        String[] drinkEnd = drinkEndHour.split(":");
        DrinkInfo drinkInfo = new DrinkInfo();
        drinkInfo.setDrinkPeriod(braceletData.getHand_management_drink_reminding_date());
        drinkInfo.setDrinkStartHour(Integer.parseInt(drinkStart[0]));
        drinkInfo.setDrinkStartMin(Integer.parseInt(drinkStart[1]));
        drinkInfo.setDrinkEndHour(Integer.parseInt(drinkEnd[0]));
        drinkInfo.setDrinkEndMin(Integer.parseInt(drinkEnd[1]));
        drinkRemind = (braceletData.getHand_management_drink_reminding() == 0 ? false : true);
        drinkInfo.setDrinkEnable(drinkRemind);
        BraceletManager.getInstance().saveDrinkInfo(drinkRemind, drinkInfo);
        // QQ and WeChat flags are read from the bean again here, with nonzero meaning on, unlike
        // qqRemind and wechatRemind, which need exactly 1.
        BraceletManager.getInstance().getDrinkInfoByQq(braceletData.getHand_management_qq_reminding() == 0 ? false : true);
        BraceletManager.getInstance().getDrinkInfoByWechat(braceletData.getHand_management_wechat_reminding() == 0 ? false : true);

        // Writes the server step target back to PreferenceStore, which initView and case 1379
        // read.
        PreferenceStore.getInstance(this.context).saveStep(braceletData.getHand_management_target_step() + "");
        targetStepCountView.setText(braceletData.getHand_management_target_step() + "次");
        intPointImage.setImageResource(braceletData.getHand_management_whole_monitoring() == 0 ? R.drawable.switch_off : R.drawable.switch_on);
        lightScreenImage.setImageResource(liftWrist ? R.drawable.switch_on : R.drawable.switch_off);
        changeScreenImage.setImageResource(braceletData.getHand_management_wrist_screen() == 0 ? R.drawable.switch_off : R.drawable.switch_on);
        callRemindImage.setImageResource(callAlert ? R.drawable.switch_on : R.drawable.switch_off);
        messageRemindImage.setImageResource(smsAlert ? R.drawable.switch_on : R.drawable.switch_off);
        unRemindImage.setImageResource(quietHours ? R.drawable.switch_on : R.drawable.switch_off);

        // Sets the device time format again together with the layout. true draws the left
        // background with white 24 text, and false draws the right background with white 12 text.
        if (timeFormat) {
            BraceletManager.getInstance().getService().setTimeFormat(true);
            clockFormatLayout.setBackgroundResource(R.drawable.bg_bracelet_format_left);
            clockFormat12View.setTextColor(ContextCompat.getColor(context, R.color.green_base));
            clockFormat24View.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            BraceletManager.getInstance().getService().setTimeFormat(false);
            clockFormatLayout.setBackgroundResource(R.drawable.bg_bracelet_format_right);
            clockFormat12View.setTextColor(ContextCompat.getColor(context, R.color.white));
            clockFormat24View.setTextColor(ContextCompat.getColor(context, R.color.green_base));
        }
        BraceletManager.getInstance().getService().setUnit(true);

    }
}

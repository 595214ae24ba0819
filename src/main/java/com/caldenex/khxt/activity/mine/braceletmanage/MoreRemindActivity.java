/*
 * Keeps two copies of reminder state: the ReminderManager singleton holds the live on/off states,
 * and braceletData mirrors them as 0/1 flags for storage and upload. initView draws the switches
 * from ReminderManager, then loads braceletData from the stored JSON. A switch tap either changes
 * state directly or, when one of the four timed reminders is off, opens MoreTipsActivity for a
 * result with codes 17 to 20. onActivityResult reloads braceletData from storage and, when the
 * result carries "isSave" true, redraws that switch and uploads. Every tap ends by writing
 * braceletData back as JSON.
 */
package com.caldenex.khxt.activity.mine.braceletmanage;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.mine.BraceletManageBean;
import com.caldenex.khxt.bracelet.ReminderManager;
import com.caldenex.khxt.session.BraceletNotificationHelper;
import com.caldenex.khxt.session.LogUtil;
import com.caldenex.khxt.session.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Six reminder switches (QQ, WeChat, medicine, meeting, sitting, drinking) and four rows that open
 * MoreTipsActivity. Each change is written into braceletData, stored as JSON in PreferenceStore
 * and uploaded by saveBraceletSettings.
 */
public class MoreRemindActivity extends BaseActivity implements View.OnClickListener {

    private ImageView qqStatus;
    private ImageView wechatStatus;
    private ImageView eatStatus;
    private ImageView meetingStatus;
    private ImageView sitLongStatus;
    private ImageView drinkStatus;
    private TextView medicaLayout;
    private TextView meetingLayout;
    private TextView sitLayout;
    private TextView drinkLayout;
    /**
     * Last "isSave" extra returned by MoreTipsActivity; it is only read inside onActivityResult.
     */
    private boolean isSaved;
    /**
     * In-memory settings bean. Taps edit it in place, and onActivityResult replaces it with a
     * fresh parse of the stored value.
     */
    private BraceletManageBean braceletData;

    @Override
    public void initEvent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_moreremind;
    }

    @Override
    public void initView() {
        qqStatus = (ImageView) findViewById(R.id.moreremind_qqstatus);
        wechatStatus = (ImageView) findViewById(R.id.moreremind_wechatstatus);
        eatStatus = (ImageView) findViewById(R.id.moreremind_eatstatus);
        meetingStatus = (ImageView) findViewById(R.id.moreremind_meettingstatusstatus);
        sitLongStatus = (ImageView) findViewById(R.id.moreremind_sitlongstatus);
        drinkStatus = (ImageView) findViewById(R.id.moreremind_drinkstatus);
        medicaLayout = (TextView) findViewById(R.id.medicaLayout);
        meetingLayout = (TextView) findViewById(R.id.meetingLayout);
        sitLayout = (TextView) findViewById(R.id.sitLayout);
        drinkLayout = (TextView) findViewById(R.id.drinkLayout);
        // Runs before braceletData is loaded and reads only ReminderManager, so the images show
        // the manager's state even if the stored flags differ.
        refreshSwitches();
        String settingValue = PreferenceStore.getInstance(context).getSettingValue();
        // The null check below gives a fresh bean when the stored value parses to nothing, so
        // later setters never work on null.
        braceletData = JSON.parseObject(settingValue, BraceletManageBean.class);
        if (braceletData == null) {
            braceletData = new BraceletManageBean();
        }
        // A meeting flag of 0 resets the meeting date to this fixed text, so the next upload
        // carries it instead of an older date.
        if (braceletData.getHand_management_meeting_reminding() == 0){
            braceletData.setHand_management_meeting_reminding_date("0000:00:00");
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        qqStatus.setOnClickListener(this);
        wechatStatus.setOnClickListener(this);
        eatStatus.setOnClickListener(this);
        meetingStatus.setOnClickListener(this);
        sitLongStatus.setOnClickListener(this);
        drinkStatus.setOnClickListener(this);
        medicaLayout.setOnClickListener(this);
        meetingLayout.setOnClickListener(this);
        sitLayout.setOnClickListener(this);
        drinkLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Switch taps that change state directly leave intent null and requestCode 0. Only the
        // tips paths set both, using 17 for sitting, 18 for drinking, 19 for meeting and 20 for
        // medicine, the same numbers used in the "INTENT" extra and in onActivityResult.
        int requestCode = 0;
        Intent intent = null;
        switch (v.getId()) {
            case R.id.moreremind_drinkstatus:

                // The toggle call with false is read as whether the reminder is on, as in
                // refreshSwitches. When off, the tap opens the tips screen to set it up; when on,
                // it turns the reminder off directly.
                if (!ReminderManager.getInstance().toggleDrinkReminder(false)) {
                    intent = createDrinkTipsIntent();
                    requestCode = 18;
                } else {
                    setDrinkReminder(false);
                }
                break;
            case R.id.moreremind_eatstatus:
                if (!ReminderManager.getInstance().toggleMedicalReminder(false)) {
                    intent = createMedicaTipsIntent();
                    requestCode = 20;
                } else {
                    setEatReminder(false);
                }
                break;
            case R.id.moreremind_meettingstatusstatus:
                if (!ReminderManager.getInstance().toggleMeetingReminder(false)) {
                    intent = createMeetingTipsIntent();
                    requestCode = 19;
                } else {
                    setMeetingReminder(false);
                }
                break;
            case R.id.moreremind_sitlongstatus:
                if (!ReminderManager.getInstance().toggleSitReminder(false)) {
                    intent = createSitTipsIntent();
                    requestCode = 17;
                } else {
                    setSitReminder(false);
                }
                break;
            case R.id.moreremind_qqstatus:
                // Without notification access the QQ tap does nothing: no state change, flag or
                // upload.
                if (BraceletNotificationHelper.checkNotificationAccess(context)) {
                    // When QQ is on, setQqReminder(false) turns it off; otherwise
                    // toggleQqReminder(true, this) turns it on. Either way the image is redrawn
                    // from isQqEnabled after the call, so it shows what the manager reports.
                    if (ReminderManager.getInstance().isQqEnabled()) {
                        ReminderManager.getInstance().setQqReminder(false);
                        qqStatus.setImageResource(ReminderManager.getInstance().isQqEnabled() ? R.drawable.switch_on : R.drawable.switch_off);
                    } else {
                        ReminderManager.getInstance().toggleQqReminder(true, this);
                        qqStatus.setImageResource(ReminderManager.getInstance().isQqEnabled() ? R.drawable.switch_on : R.drawable.switch_off);
                    }
                    // The stored flag reads isQqReminderSet, the same query refreshSwitches uses
                    // for the QQ image.
                    braceletData.setHand_management_qq_reminding(ReminderManager.getInstance().isQqReminderSet() ? 1 : 0);
                    saveBraceletSettings();
                }

                break;
            case R.id.moreremind_wechatstatus:
                if (BraceletNotificationHelper.checkNotificationAccess(context)) {
                    // Passing the negation of the current state flips WeChat, and the returned
                    // state chooses the image.
                    if (ReminderManager.getInstance().setWxReminder(!ReminderManager.getInstance().isWxReminderOn())) {
                        wechatStatus.setImageResource(R.drawable.switch_on);
                    } else {
                        wechatStatus.setImageResource(R.drawable.switch_off);
                    }
                }
                // These two lines sit outside the access check, so every WeChat tap writes the
                // flag from isWxReminderOn and uploads, even when the state was not changed.
                braceletData.setHand_management_wechat_reminding(ReminderManager.getInstance().isWxReminderOn() ? 1 : 0);
                saveBraceletSettings();
                break;

            // The text rows always open the tips screen, whatever the switch state.
            case R.id.meetingLayout:
                intent = createMeetingTipsIntent();
                requestCode = 19;
                break;
            case R.id.drinkLayout:
                intent = createDrinkTipsIntent();
                requestCode = 18;
                break;
            case R.id.sitLayout:
                intent = createSitTipsIntent();
                requestCode = 17;
                break;
            case R.id.medicaLayout:
                intent = createMedicaTipsIntent();
                requestCode = 20;
                break;

        }
        // Runs after every tap. It rewrites the setting with Gson after any fastjson write in
        // saveBraceletSettings, so this later copy is what stays stored.
        String jsonString = new Gson().toJson(braceletData);
        PreferenceStore.getInstance(context).saveSettingValue(jsonString);
        // Only the tips paths set an intent; the request code chosen with it comes back to
        // onActivityResult.
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The four set methods share one pattern: apply the state in ReminderManager, draw the image
     * from the returned state, write it as a 1/0 flag and upload. onClick only calls them with
     * false, to turn a reminder off.
     */
    private void setEatReminder(boolean toggle) {
        boolean isEnabled = ReminderManager.getInstance().setMedicalReminder(toggle);
        eatStatus.setImageResource(isEnabled ? R.drawable.switch_on : R.drawable.switch_off);
        braceletData.setHand_management_medicine_reminding(isEnabled ? 1 : 0);
        saveBraceletSettings();
    }

    private void setMeetingReminder(boolean toggle) {
        boolean isEnabled = ReminderManager.getInstance().setMeetingReminder(toggle);
        meetingStatus.setImageResource(isEnabled ? R.drawable.switch_on : R.drawable.switch_off);
        braceletData.setHand_management_meeting_reminding(isEnabled ? 1 : 0);
        saveBraceletSettings();
    }

    private void setSitReminder(boolean toggle) {
        boolean isReminderOn = ReminderManager.getInstance().setSitReminder(toggle);
        sitLongStatus.setImageResource(isReminderOn ? R.drawable.switch_on : R.drawable.switch_off);
        braceletData.setHand_management_sedentariness_reminding(isReminderOn ? 1 : 0);
        saveBraceletSettings();
    }

    private void setDrinkReminder(boolean toggle) {
        boolean isReminderOn = ReminderManager.getInstance().setDrinkReminder(toggle);
        drinkStatus.setImageResource(isReminderOn ? R.drawable.switch_on : R.drawable.switch_off);
        braceletData.setHand_management_drink_reminding(isReminderOn ? 1 : 0);
        // Logs both the state returned by the manager and the value that was requested.
        LogUtil.logError("Setting", "喝水===" + isReminderOn + " isOpen = " + toggle);
        saveBraceletSettings();
    }


    /**
     * The "INTENT" extra equals the request code used with this intent (19 here), so
     * MoreTipsActivity and onActivityResult see the same number.
     */
    @NonNull
    private Intent createMeetingTipsIntent() {
        Intent intent;
        intent = new Intent(context, MoreTipsActivity.class);
        intent.putExtra("INTENT", 19);
        return intent;
    }

    @NonNull
    private Intent createSitTipsIntent() {
        Intent intent;
        intent = new Intent(context, MoreTipsActivity.class);
        intent.putExtra("INTENT", 17);
        return intent;
    }

    @NonNull
    private Intent createDrinkTipsIntent() {
        Intent intent;
        intent = new Intent(context, MoreTipsActivity.class);
        intent.putExtra("INTENT", 18);
        return intent;
    }

    @NonNull
    private Intent createMedicaTipsIntent() {
        Intent intent;
        intent = new Intent(context, MoreTipsActivity.class);
        intent.putExtra("INTENT", 20);
        return intent;
    }

    /**
     * Reads each state from ReminderManager; the four timed reminders are read through their
     * toggle calls with false, as in onClick.
     */
    private void refreshSwitches() {
        qqStatus.setImageResource(ReminderManager.getInstance().isQqReminderSet() ? R.drawable.switch_on : R.drawable.switch_off);
        wechatStatus.setImageResource(ReminderManager.getInstance().isWxReminderOn() ? R.drawable.switch_on : R.drawable.switch_off);
        eatStatus.setImageResource(ReminderManager.getInstance().toggleMedicalReminder(false) ? R.drawable.switch_on : R.drawable.switch_off);
        meetingStatus.setImageResource(ReminderManager.getInstance().toggleMeetingReminder(false) ? R.drawable.switch_on : R.drawable.switch_off);
        sitLongStatus.setImageResource(ReminderManager.getInstance().toggleSitReminder(false) ? R.drawable.switch_on : R.drawable.switch_off);
        drinkStatus.setImageResource(ReminderManager.getInstance().toggleDrinkReminder(false) ? R.drawable.switch_on : R.drawable.switch_off);
    }

    /**
     * Stores braceletData as fastjson text, then uploads every field of the bean with the user id
     * and phone under request code 101. onRequestResult ignores the response. When called from
     * onClick, the later Gson write replaces this stored text; when called from onActivityResult,
     * it stays.
     */
    public void saveBraceletSettings() {
        String s = JSON.toJSONString(braceletData);
        PreferenceStore.getInstance(context).saveSettingValue(s);
        Map<String, Object> map = new HashMap<>();
        map.put("userid", getUserManager().getUserInfo().getUserId());
        map.put("userPhone", getUserManager().getUserInfo().getUser_phone());
        map.put("hand_management_whole_monitoring", braceletData.getHand_management_whole_monitoring());
        map.put("hand_management_lift_wrist", braceletData.getHand_management_lift_wrist());
        map.put("hand_management_call_alert", braceletData.getHand_management_call_alert());
        map.put("hand_management_quiet_hours", braceletData.getHand_management_quiet_hours());
        map.put("hand_management_hand_way", braceletData.getHand_management_hand_way());
        map.put("hand_management_qq_reminding", braceletData.getHand_management_qq_reminding());
        map.put("hand_management_wechat_reminding", braceletData.getHand_management_wechat_reminding());
        map.put("hand_management_medicine_reminding", braceletData.getHand_management_medicine_reminding());
        map.put("hand_management_meeting_reminding", braceletData.getHand_management_meeting_reminding());
        map.put("hand_management_sedentariness_reminding", braceletData.getHand_management_sedentariness_reminding());
        map.put("hand_management_drink_reminding", braceletData.getHand_management_drink_reminding());
        map.put("hand_management_target_step", braceletData.getHand_management_target_step());
        map.put("hand_management_sleep_target", braceletData.getHand_management_sleep_target());
        map.put("hand_management_clock_format", braceletData.getHand_management_clock_format());
        map.put("hand_management_unit_set", braceletData.getHand_management_unit_set());
        map.put("hand_management_medicine_reminding_date", braceletData.getHand_management_medicine_reminding_date());
        map.put("hand_management_medicine_reminding_begin_date", braceletData.getHand_management_medicine_reminding_begin_date());
        map.put("hand_management_medicine_reminding_end_date", braceletData.getHand_management_medicine_reminding_end_date());
        // A null meeting date is sent as "0" instead of null.
        map.put("hand_management_meeting_reminding_date", braceletData.getHand_management_meeting_reminding_date() == null ?
                "0" : braceletData.getHand_management_meeting_reminding_date());
        map.put("hand_management_meeting_reminding_time", braceletData.getHand_management_meeting_reminding_time());
        map.put("hand_management_sedentariness_reminding_date", braceletData.getHand_management_sedentariness_reminding_date());
        map.put("hand_management_sedentariness_reminding_begin_date", braceletData.getHand_management_sedentariness_reminding_begin_date());
        map.put("hand_management_sedentariness_reminding_end_date", braceletData.getHand_management_sedentariness_reminding_end_date());
        map.put("hand_management_drink_reminding_date", braceletData.getHand_management_drink_reminding_date());
        map.put("hand_management_drink_reminding_begin_date", braceletData.getHand_management_drink_reminding_begin_date());
        map.put("hand_management_drink_reminding_end_date", braceletData.getHand_management_drink_reminding_end_date());
        map.put("hand_management_wrist_screen", braceletData.getHand_management_wrist_screen());
        map.put("hand_management_sms_alert", braceletData.getHand_management_sms_alert());
        map.put("hand_management_bright_time", braceletData.getHand_management_bright_time());
        map.put("hand_management_quiet_begin_date", braceletData.getHand_management_quiet_begin_date());
        map.put("hand_management_quiet_end_date", braceletData.getHand_management_quiet_end_date());
        // Logs the full request map before it is sent.
        Log.e("Setting", "设置数据" + map.toString());
        requestWithProgress(101, ApiUrls.SAVE_BRACELET_SETTINGS, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent returns here, so braceletData is not reloaded and no switch is
        // redrawn.
        if (data == null)
            return;
        isSaved = data.getBooleanExtra("isSave", false);
        String string = PreferenceStore.getInstance(context).getSettingValue();
        // braceletData is replaced by whatever is stored now, dropping unsaved in-memory edits.
        braceletData = JSON.parseObject(string, BraceletManageBean.class);
        // When "isSave" is false, the reload above still happens, but nothing is redrawn or
        // uploaded.
        if (isSaved) {
            boolean reminder;
            switch (requestCode) {
                case 20:
                    // Here the switch is drawn from the stored flag, not from ReminderManager as
                    // in refreshSwitches; any nonzero flag shows on.
                    reminder = braceletData.getHand_management_medicine_reminding() != 0;
                    eatStatus.setImageResource(reminder ? R.drawable.switch_on : R.drawable.switch_off);
                    saveBraceletSettings();
                    break;
                case 19:
                    reminder = braceletData.getHand_management_meeting_reminding() != 0;
                    meetingStatus.setImageResource(reminder ? R.drawable.switch_on : R.drawable.switch_off);
                    saveBraceletSettings();
                    break;
                case 18:
                    reminder = braceletData.getHand_management_drink_reminding() != 0;
                    drinkStatus.setImageResource(reminder ? R.drawable.switch_on : R.drawable.switch_off);
                    saveBraceletSettings();
                    break;
                case 17:

                    reminder = braceletData.getHand_management_sedentariness_reminding() != 0;
                    sitLongStatus.setImageResource(reminder ? R.drawable.switch_on : R.drawable.switch_off);

                    saveBraceletSettings();
                    break;

            }
        }
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String result, String msg, Map<String, Object> tag) {

    }
}

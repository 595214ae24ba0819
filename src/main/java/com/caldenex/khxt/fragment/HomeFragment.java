/*
 * Drives the home screen: it loads home status, health figures and user status from the server,
 * shows them, and lets the user send remote mode commands (guard, away, SOS) to a bound host.
 * Requests go out through the base class helpers with a request code, and the replies come back
 * through onRequestResult or onRequestFailed, which switch on that code. Command sending is gated
 * by the shared flags canCommand and isBusy. After a non-SOS command, a delayed status poll sets
 * alarmState again. That poll also reports whether the mode really changed.
 */
package com.caldenex.khxt.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.zxing.activity.CaptureActivity;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.DateUtils;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.R;
import com.caldenex.khxt.activity.bracelet.BloPressActivity;
import com.caldenex.khxt.activity.bracelet.ECGHeartActivity;
import com.caldenex.khxt.activity.bracelet.ElectroActivity;
import com.caldenex.khxt.activity.bracelet.sleep.SleepAnalysisActivity;
import com.caldenex.khxt.activity.home.RelatePeopleActivity;
import com.caldenex.khxt.activity.mine.set.AddRelateActivity;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseFragment;
import com.caldenex.khxt.bean.EcgBean;
import com.caldenex.khxt.bean.HomeDataBean;
import com.caldenex.khxt.bean.HomeHealthBean;
import com.caldenex.khxt.bean.MessageEvent;
import com.caldenex.khxt.bean.db.EcgDbBean;
import com.caldenex.khxt.db.dao.EcgDao;
import com.caldenex.khxt.greendao.EcgDbBeanDao;
import com.caldenex.khxt.holder.IntHolder;
import com.caldenex.khxt.callback.HomeDataCallback;
import com.caldenex.khxt.session.HomeGroupStatusChecker;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.session.RelationPeopleSelector;
import com.caldenex.khxt.view.dialog.TipDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes used to route each server reply to its branch in onRequestResult and
     * onRequestFailed.
     */
    private static final int REQUEST_HOME = 101;
    private static final int REQUEST_Health = 102;
    private static final int REQUEST_COMMAND = 103;
    private static final int REQUEST_COMMAND_STATUS = 105;
    private static final int REQUEST_ECG_RESULT = 106;
    /**
     * Passed to the host activity's startActivityForResult, so the scan result is delivered to the
     * activity, not to this fragment.
     */
    private static final int REQ_QR_CODE = 1;

    private TextView changeDataLayout;

    private TipDialog bindDialog;
    private TipDialog hotlineDialog;

    private EcgDao ecgDbManager;

    private ImageView shtImg;

    /**
     * Shared picker obtained through getInstance; this fragment sets its listener and feeds it the
     * relation list on each open.
     */
    private RelationPeopleSelector relatePicker;

    private HomeDataBean homeData;

    private LinearLayout callLayout;

    private TextView callTv;
    private TextView sleepTv;
    private TextView ecgTv;
    private TextView heartTv;
    private TextView pressureTv;
    private RelativeLayout sleepRl;
    private RelativeLayout ecgRl;
    private RelativeLayout heartRl;
    private RelativeLayout pressureRl;
    /**
     * Read by loadHomeData and loadCommandStatus, so initData must have run before either is
     * called.
     */
    private int userId;
    /**
     * Last known host mode: 1 guard, 2 away, 3 SOS. applyHomeData sets it from the server, and a
     * successful SOS command sets it directly to 3.
     */
    private int alarmState;
    /**
     * Kind of the last command sent (1 guard, 2 away, 3 SOS). Reply handling reads it to choose
     * between the delayed-poll path and the immediate SOS path.
     */
    private int type;
    /**
     * Both are replaced only when a home status reply parses; if parsing fails they keep their
     * previous values.
     */
    private List<HomeDataBean.RelationPeopleBean> relatePeople;
    private HomeDataBean.AlarmBean alarm;

    private LinearLayout showNoConnect;
    private LinearLayout showConnectLayout;

    /**
     * Called by the picker when a relation entry is chosen; it opens that person's page using
     * their user id.
     */
    private HomeDataCallback relateListener = new HomeDataCallback() {
        @Override
        public void onRelationPeopleLoaded(HomeDataBean.RelationPeopleBean bean) {
            Intent intent = new Intent(context, RelatePeopleActivity.class);
            intent.putExtra("id", bean.getUserId());
            startActivity(intent);
        }

        @Override
        public void onEmpty() {

        }
    };
    private TextView statusTv;
    private ImageView organizeImage;
    private ImageView withdrawImage;
    private ImageView sosImage;
    /**
     * Cleared when a command is sent and set again once the reply, or the delayed poll after it,
     * is handled. While it is false, command buttons only show busyMessage.
     */
    private boolean canCommand = true;
    /**
     * Set after a failed command; guard and away clicks are ignored while it is true. For non-SOS
     * commands it clears after delayMs; for SOS it clears at once.
     */
    private boolean isBusy = false;
    private String busyMessage = "正在设置中，请稍候";
    /**
     * Created at field initialisation, so posted runnables run on the thread that built the
     * fragment.
     */
    private Handler handler = new Handler();
    /**
     * Delay in milliseconds (5 s) before the command status poll, and before isBusy is cleared
     * after a failure.
     */
    private int delayMs = 5000;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Also registers with EventBus so onMessageEvent receives events; onDestroy unregisters.
     */
    @Override
    public void initView() {
        // 注册订阅者
        EventBus.getDefault().register(this);
        showNoConnect = (LinearLayout) getView().findViewById(R.id.home_showll_unconnect);
        showConnectLayout = (LinearLayout) getView().findViewById(R.id.home_showll_status);

        changeDataLayout = (TextView) getView().findViewById(R.id.home_change_data_ll);
        callLayout = (LinearLayout) getView().findViewById(R.id.home_call_ll);
        callTv = (TextView) getView().findViewById(R.id.home_call_tv);

        sleepTv = (TextView) getView().findViewById(R.id.home_sleep_tv);

        ecgTv = (TextView) getView().findViewById(R.id.home_ecg_tv);

        heartTv = (TextView) getView().findViewById(R.id.home_rate_tv);

        pressureTv = (TextView) getView().findViewById(R.id.home_pressure_tv);

        sleepRl = (RelativeLayout) getView().findViewById(R.id.home_sleep_rl);

        ecgRl = (RelativeLayout) getView().findViewById(R.id.home_ecg_rl);

        heartRl = (RelativeLayout) getView().findViewById(R.id.home_rate_rl);

        pressureRl = (RelativeLayout) getView().findViewById(R.id.home_pressure_rl);

        shtImg = (ImageView) getView().findViewById(R.id.home_status_img);
        statusTv = (TextView) getView().findViewById(R.id.home_status_tv);
        organizeImage = (ImageView) getView().findViewById(R.id.home_organize);
        withdrawImage = (ImageView) getView().findViewById(R.id.home_withdraw);
        sosImage = (ImageView) getView().findViewById(R.id.home_sos);

        // Must come after callTv is found, because the hotline dialog reads callTv's text while it
        // is being built.
        initDialogs();
        initPicker();
    }

    private void initDialogs() {
        bindDialog = new TipDialog(context).setTitle(null).setContent("您还没有关联家庭成员噢")
                .setTrueButton("去关联", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AddRelateActivity.class);
                        startActivity(intent);
                        bindDialog.dismiss();
                    }
                }).setFalseButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        // The dialog content is a snapshot of callTv's text taken now; later changes to callTv do
        // not update it.
        hotlineDialog = new TipDialog(context).setTitle("客服热线").setContent(callTv.getText().toString())
                .setTrueButton("拨打", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // The number to dial is read from callTv when the button is clicked, not
                        // from the snapshot shown in the dialog.
                        intent.setData(Uri.parse("tel:" + callTv.getText().toString()));
                        startActivity(intent);
                        hotlineDialog.dismiss();
                    }
                }).setFalseButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
    }

    public void initPicker() {
        relatePicker = RelationPeopleSelector.getInstance(getActivity());
        relatePicker.setListener(relateListener);
    }

    @Override
    public void initListener() {
        changeDataLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        sleepRl.setOnClickListener(this);
        ecgRl.setOnClickListener(this);
        pressureRl.setOnClickListener(this);
        heartRl.setOnClickListener(this);
        organizeImage.setOnClickListener(this);
        withdrawImage.setOnClickListener(this);
        sosImage.setOnClickListener(this);
        showNoConnect.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The id is turned into a string and parsed back to int; a non-numeric id would throw
        // NumberFormatException here.
        userId = Integer.parseInt(getUserManager().getUserInfo().getUserId() + "");
        ecgDbManager=new EcgDao();
    }

    @Override
    public void initEvent() {
        // All three requests are fired together; their replies come back independently through
        // onRequestResult.
        loadUserStatus();
        loadHomeData();
        loadHealthData();
    }

    /**
     * 加载首页状态
     */
    public void loadHomeData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userId);
        // Shows a loading indicator. The reply is handled under REQUEST_HOME, which calls
        // applyHomeData without the success or failure message.
        requestWithLoading(REQUEST_HOME, ApiUrls.HOME_STATUS, map);
    }

    /**
     * 加载数据
     */
    private void loadHealthData(){
        Map<String, Object> map = new HashMap<>();
        map.put("userid",getUserManager().getUserInfo().getUserId());
        requestWithLoading(REQUEST_Health, ApiUrls.HOME_HEALTH, map);
    }
    /**
     * 发送远程指令
     */
    private void sendCommand(int type){
        // The parameter is the instruction code, while this.type is the command kind set by
        // onClick; the progress toast is skipped for SOS.
        if(this.type!=3){
            showToast("远程指令发送中");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userid", getUserManager().getUserInfo().getUserId());
        // Instruction is sent as a string, for example 20 becomes "20".
        map.put("instruction",type+"");
        requestWithLoading(REQUEST_COMMAND, ApiUrls.SEND_INSTRUCTION, map);
    }
    /**
     * 加载命令执行状态
     */
    public void loadCommandStatus() {
        // Same endpoint as loadHomeData, but silent and under its own code, so applyHomeData also
        // reports whether the command took effect.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userId);
        requestSilently(REQUEST_COMMAND_STATUS, ApiUrls.HOME_STATUS, map);
    }

    /**
     * 加载用户状态
     */
    private void loadUserStatus(){
        Map<String,Object> map = new HashMap<>();
        map.put("userId",getUserManager().getUserInfo().getUserId());
        requestWithLoading(REQUEST_ECG_RESULT, ApiUrls.USER_STATUS, map);
    }

    /**
     * Only command failures get special handling here; every other request code falls back to the
     * base class handling.
     */
    @Override
    public void onRequestFailed(int requestCode, int result, Exception e) {
        if (requestCode == REQUEST_COMMAND) {
            // Blocks further guard and away clicks for delayMs after a non-SOS failure. SOS
            // unblocks at once.
            isBusy = true;
            if (type!=3){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isBusy = false;
                    }
                },delayMs);
            }else{
                isBusy = false;
            }
            // The button is re-enabled at once, although isBusy may still hold guard and away
            // back.
            canCommand = true;
            // Result 4 shows the connection toast and still falls into the else below, so the
            // status is polled too. Only result 0 skips the poll.
            if (result == 4){
                showToast("主机连接异常");
            }
            if (result == 0){
                showToast("网络错误");
            } else {
                loadCommandStatus();
            }
        } else {
            super.onRequestFailed(requestCode, result, e);
        }
    }

    /**
     * Highlights the button for the given mode and shows the connected panel. Any value other than
     * 1 or 2 shows the SOS image and text, so 3 and unexpected values look the same.
     */
    private void showStatus(int alarm_status_current_number){
        organizeImage.setImageResource(alarm_status_current_number == 1 ? R.drawable.home_liushou2 : R.drawable.home_liushou1);
        withdrawImage.setImageResource(alarm_status_current_number == 2 ? R.drawable.home_withdraw : R.drawable.home_unwithdraw);
        sosImage.setImageResource(alarm_status_current_number == 3 ? R.drawable.home_sos : R.drawable.home_unsos);

        showNoConnect.setVisibility(View.GONE);
        showConnectLayout.setVisibility(View.VISIBLE);
        // For example, 2 picks the away image, and 5 falls through to the SOS image.
        shtImg.setImageResource(alarm_status_current_number == 1 ? R.drawable.home_status_stayby : alarm_status_current_number == 2 ? R.drawable.home_status_withdraw : R.drawable.home_status_sos);
        statusTv.setText(alarm_status_current_number == 1 ? "看护模式" : alarm_status_current_number == 2 ? "外出模式" : "紧急求助");
    }
    @Override
    public void onRequestResult(int requestCode, int result, String url, String json, Map<String, Object> requestDataMap) {
        switch (requestCode) {
            case REQUEST_HOME:
                applyHomeData(json, false);
                break;
            case REQUEST_Health:
                // A null bean, for example from an empty reply, takes the cached-data fallback
                // branch below.
                HomeHealthBean healthBean = JSON.parseObject(json, HomeHealthBean.class);
                if (healthBean != null){
                    healthBean.getUser_health_hrv_status();
                    ecgTv.setText("HRV检查");
                    int sleep = healthBean.getUser_health_sleep_total();
                    int target = healthBean.getUser_health_sleep_target();
                    String data = "";
                    // Sleep total is in minutes. For example, 135 gives 2 h 15 min and shows
                    // "02小时15分钟". 600 gives 10 h, which takes the first branch and shows "10小时"
                    // with no minutes.
                    if (sleep != 0){
                        int hours = sleep/60;
                        int min = sleep%60;
                        if (hours>9){
                            data = hours+"小时";
                        }else{
                            data = "0"+hours+"小时"+min+"分钟";
                        }
                    }else{
                        data = "00小时00分钟";
                    }
                    // Cached so other screens can read the last formatted sleep time.
                    PreferenceStore.getInstance(getActivity()).saveSleepTime(data);
                    sleepTv.setText(data);

                    // Copies the server scores and vitals into an EcgBean and caches it as JSON;
                    // the fallback branch reads this cache back.
                    EcgBean bean = new EcgBean();
                    bean.setHealthBodyIndex(healthBean.getUser_health_score_body());
                    bean.setHealthLoadIndex(healthBean.getUser_health_score_mind());
                    bean.setHealtHeartIndex(healthBean.getUser_health_score_heart());
                    bean.setHealthFatigueIndex(healthBean.getUser_health_score_fatigue());
                    bean.setEcgBeanDBP(healthBean.getUser_health_blood_pressure_low());
                    bean.setEcgBeanSBP(healthBean.getUser_health_blood_pressure_high());
                    bean.setEcgBeanHR(healthBean.getUser_health_heart_rate_ecg());
                    bean.setHealthHrvIndex(healthBean.getUser_health_score_total());
                    String beanJson = JSON.toJSONString(bean);
                    PreferenceStore.getInstance(context).saveHeartData(beanJson);

                    // Heart rate and blood pressure are shown straight from the reply, for example
                    // 120 and 80 become "120/80 mmHg".
                    heartTv.setText(healthBean.getUser_health_heart_rate_ecg() +"bpm");
                    pressureTv.setText(healthBean.getUser_health_blood_pressure_high() +"/"+
                            healthBean.getUser_health_blood_pressure_low() +" mmHg");
                }else{
                    // Fallback when the health reply cannot be parsed. It runs only if heart data
                    // was cached earlier and parses back into an EcgBean.
                    sleepTv.setText("00小时00分钟");
                    String str = PreferenceStore.getInstance(getActivity()).getHeartData();
                    EcgBean bean1 = JSON.parseObject(str,EcgBean.class);
                    if (bean1 !=null){
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        // Today's date string is parsed back to a timestamp. endTime adds
                        // 86,400,000 ms, one day, so the range spans today.
                        String t1 = format.format(new Date());
                        String  startTime = DateUtils.parseDate(t1)+"";
                        String endTime = (Long.valueOf(startTime)+(long)24*60*60*1000)+"";

                        // Looks up local ECG records for the stored user within today's range; the
                        // first match supplies the heart rate shown.
                        List<EcgDbBean> list = ecgDbManager.queryByConditions(EcgDbBeanDao.Properties.UId.
                                        eq(PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId()),
                                EcgDbBeanDao.Properties.DateStr.between(startTime,endTime));
                        if (list !=null && list.size()>0) {
                            int eb = list.get(0).getEcgBeanHR();
                            heartTv.setText(eb + "bpm");
                        } else{
                            // With no local record for today, the rate shows as zero.
                            heartTv.setText("0bpm");
                        }
                        if (healthBean != null) {
                            pressureTv.setText(healthBean.getUser_health_blood_pressure_high() + "/" +
                                    healthBean.getUser_health_blood_pressure_low() + " mmHg");
                        }
                    }
                }
                // Posted after both the parsed and the fallback branch, so IntHolder subscribers
                // are told the health data was handled.
                EventBus.getDefault().post(new IntHolder(4));
                break;
            case REQUEST_COMMAND:
                // For guard or away, the status is polled after delayMs, and the button is
                // re-enabled only then.
                if (type != 3){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                         loadCommandStatus();
                            canCommand = true;
                        }
                    },delayMs);
                }else {
                    // SOS success is trusted at once: the mode is set to 3 with no poll.
                    showToast("指令发送成功");
                    alarmState = 3;
                    canCommand = true;
                }
                // The buttons are updated at once to the requested mode, before the poll confirms
                // it.
                showStatus(type);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Runs for every command type. It needs workOrderNum in the reply and a
                    // MainActivity host; if the key is missing, the JSONException is printed and
                    // nothing is uploaded.
                    String workOrderNum = jsonObject.getString("workOrderNum");
                    ((MainActivity)getActivity()).uploadSosLocation(workOrderNum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_COMMAND_STATUS:
                applyHomeData(json, true);
                break;
        }
    }
    /**
     * fromRequestCommand is true only for the silent poll after a command.
     */
    private void applyHomeData(String data, boolean fromRequestCommand) {
        homeData = JSON.parseObject(data, HomeDataBean.class);
        if (homeData != null) {
            relatePeople = homeData.getRelation_people();
            alarm = homeData.getAlarm();
            // A host counts as bound only when the alarm block has a non-empty host id.
            // hasBoundHost uses the same test.
            if (alarm != null && !CommonUtils.isEmptyOrNull(alarm.getAlarm_hostid())) {
                showNoConnect.setVisibility(View.GONE);
                showConnectLayout.setVisibility(View.VISIBLE);
                statusTv.setText(alarm.getAlarm_status_current());
                int alarm_status_custody = alarm.getAlarm_status_custody();
                if (fromRequestCommand) {
                    // Compares the old alarmState with the mode derived from the reply. If nothing
                    // changed, the command is reported as failed. For example, alarmState 2
                    // followed by custody 1 derives 1, which differs, so the command succeeded.
                    if (alarmState == (alarm_status_custody == 1 ? 1 : (alarm.getAlarm_status_sos() == 1) ? 3 : 2)) {
                        showMessage("指令设置失败");
                    } else {
                        showMessage("指令设置成功");
                    }
                }
                // Custody picks guard or away, then an active SOS overrides it to 3. Each
                // showStatus call redraws the buttons, so the last call wins.
                if (alarm_status_custody == 1) {
                    showStatus(1);
                    alarmState = 1;
                } else {
                    showStatus(2);
                    alarmState = 2;
                }
                if (alarm.getAlarm_status_sos() == 1) {
                    showStatus(3);
                    alarmState = 3;
                }
                // The host id is stored on success; when no host is bound it is stored as null.
                getUserManager().saveAlarmId(alarm.getAlarm_hostid());
            } else {
                showNoConnect.setVisibility(View.VISIBLE);
                showConnectLayout.setVisibility(View.GONE);
                getUserManager().saveAlarmId(null);

            }
        } else {
            // Parsing failed, so the unconnected panel is shown while relatePeople and alarm keep
            // their earlier values.
            showNoConnect.setVisibility(View.VISIBLE);
            showConnectLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_change_data_ll:
                // With no usable first entry, the dialog prompts the user to link a family member
                // instead of opening the picker.
                if (relatePeople == null || relatePeople.size() == 0 || relatePeople.get(0) == null) {
                    bindDialog.show();
                } else {
                    // The list is handed over on each click so the picker shows the latest
                    // relations; toggle anchors it to the tapped view.
                    relatePicker.setRelationPeople(relatePeople);
                    relatePicker.toggle(changeDataLayout);
                }
                break;
            case R.id.home_call_ll:
                hotlineDialog.show();
                break;
            case R.id.home_sleep_rl:
                startActivity(new Intent(getActivity(),SleepAnalysisActivity.class));
                break;
            case R.id.home_ecg_rl:
                startActivity(new Intent(getActivity(),ElectroActivity.class));
                break;
            case R.id.home_pressure_rl:
                startActivity(new Intent(getActivity(),BloPressActivity.class));
                break;
            case R.id.home_rate_rl:
                startActivity(new Intent(getActivity(),ECGHeartActivity.class));
                break;
            case R.id.home_showll_unconnect:
                // Scanning a host code is allowed only when the group service check passes.
                if (!HomeGroupStatusChecker.getInstance(context).isServiceEnabled()) {
                    return;
                }
                scanQrCode();
                break;
            case R.id.home_organize:
                int state = alarmState;
                // Checks run in order: command allowed, service enabled, not busy, host bound.
                // type is set before sendCommand because the reply handling reads it.
                if (canCommand){
                    if (!HomeGroupStatusChecker.getInstance(context).isServiceEnabled()) {
                        return;
                    }
                    // A recent failure blocks guard and away for delayMs.
                    if (isBusy){
                        return;
                    }
                    if (hasBoundHost()) {
                        type = 1;
                        sendCommand(20);
                        canCommand = false;
                    } else {
                        showToast("请绑定主机");
                    }
                }else {
                    if (hasBoundHost()) {
                        showToast(busyMessage);
                    }
                }

                break;
            case R.id.home_withdraw:
                int state2 = alarmState;
                if (canCommand){
                    if (!HomeGroupStatusChecker.getInstance(context).isServiceEnabled()) {
                        return;
                    }
                    if (isBusy){
                        return;
                    }
                    if (hasBoundHost()) {
                        type = 2;
                        sendCommand(21);
                        canCommand = false;
                    } else {
                        showToast("请绑定主机");
                    }
                }else {
                    if (hasBoundHost()) {
                        showToast(busyMessage);
                    }
                }


                break;
            case R.id.home_sos:
                int state3 = alarmState;
                if (canCommand){
                    if (!HomeGroupStatusChecker.getInstance(context).isServiceEnabled()) {
                        return;
                    }
                    // SOS has no isBusy check, so it can be sent during the failure delay that
                    // blocks the other two.
                    if (hasBoundHost()) {
                        type = 3;
                        sendCommand(24);
                        canCommand = false;
                    } else {
                        showToast("请绑定主机");
                    }
                }else {
                    if (hasBoundHost()) {
                        showToast(busyMessage);
                    }
                }


                break;
            default:
               break;
        }
    }

    /**
     * Same bound-host test as applyHomeData, applied to the last parsed alarm.
     */
    private boolean hasBoundHost() {
        return alarm != null && !CommonUtils.isEmptyOrNull(alarm.getAlarm_hostid());
    }

    @Override
    public void onDestroy() {
        // The unregister pairs with the register in initView.
        super.onDestroy();
        // unRegister
        EventBus.getDefault().unregister(this);
    }

    // 用来接收事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent event){
        // Delivered on the main thread. Because the subscription is sticky, a type-4 event posted
        // before registration is delivered on register. Type 4 reloads the health data.
        if (event.getType() == 4){
            loadHealthData();
        }
    }


    /**
     * 扫描二维码
     */
    private void scanQrCode() {
        // The camera permission is needed before the scanner opens; if it is missing, it is
        // requested first and the scanner opens only when it is granted.
        if (PermissionsUtil.hasPermission(getActivity(), new String[] { Manifest.permission.CAMERA})) {
            Intent cameraIntent = new Intent(getActivity(), CaptureActivity.class);
            getActivity().startActivityForResult(cameraIntent, REQ_QR_CODE);
        }else{
            // If the user denies the permission, a toast is shown and no scanner opens.
            PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    Intent cameraIntent = new Intent(getActivity(), CaptureActivity.class);
                    getActivity().startActivityForResult(cameraIntent, REQ_QR_CODE);
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    ToastUtils.showMessage(getActivity(),"权限拒绝");
                }
            }, new String[] { Manifest.permission.CAMERA });
        }

    }
}

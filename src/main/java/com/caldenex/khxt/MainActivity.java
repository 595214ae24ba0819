/*
 * Runs the app's four-tab main screen and links a bracelet SDK, the local database and the server.
 * Connector callbacks report link changes and call startSync. Performer callbacks turn motion,
 * sleep, hourly heart and offline ECG records into database rows, then pass work to eventHandler
 * by arg1 code; the handler shows toasts or dialogs and sends uploads. The flags dataPaused and
 * canSync gate syncing, and sleepTargetTime carries state between calcSleepDuration calls. A
 * one-shot location request feeds uploadSosLocation, and onDestroy releases the bracelet
 * listeners, location client and EventBus registration taken during setup.
 */
package com.caldenex.khxt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.obsalor.TagAliasOperator;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.DateUtils;
import com.caldenex.base.util.FileLogger;
import com.caldenex.khxt.activity.login.PerfectInforActivity;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.base.BaseWebActivity;
import com.caldenex.khxt.bean.BannerBean;
import com.caldenex.khxt.bean.EcgBean;
import com.caldenex.khxt.bean.MessageEvent;
import com.caldenex.khxt.bean.SleepBean;
import com.caldenex.khxt.bean.db.EcgDbBean;
import com.caldenex.khxt.bean.db.PoHeartDbBean;
import com.caldenex.khxt.bean.mine.BraceletManageBean;
import com.caldenex.khxt.bracelet.BraceletManager;
import com.caldenex.khxt.db.dao.EcgDao;
import com.caldenex.khxt.db.dao.MotionDao;
import com.caldenex.khxt.db.dao.PoHeartDao;
import com.caldenex.khxt.db.dao.SleepDao;
import com.caldenex.khxt.fragment.AlarmFragment;
import com.caldenex.khxt.fragment.BraceletFragment;
import com.caldenex.khxt.fragment.HomeFragment;
import com.caldenex.khxt.fragment.MineFragment;
import com.caldenex.khxt.greendao.MotionInfoDao;
import com.caldenex.khxt.greendao.PoHeartDbBeanDao;
import com.caldenex.khxt.greendao.SleepInfoDao;
import com.caldenex.khxt.holder.IntHolder;
import com.caldenex.khxt.service.UploadDbService;
import com.caldenex.khxt.session.AppConfig;
import com.caldenex.khxt.session.BraceletNotificationHelper;
import com.caldenex.khxt.session.LogUtil2;
import com.caldenex.khxt.session.LogUtil;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.view.dialog.AlertDialogBuilder;
import com.melrenia.zhbraceletsdk.bean.DeviceInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.MesureInfo;
import com.melrenia.zhbraceletsdk.bean.MotionInfo;
import com.melrenia.zhbraceletsdk.bean.OffLineEcgInfo;
import com.melrenia.zhbraceletsdk.bean.PoHeartInfo;
import com.melrenia.zhbraceletsdk.bean.SleepInfo;
import com.melrenia.zhbraceletsdk.linstener.ConnectorListener;
import com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Setup is spread over the BaseActivity hooks. initView registers EventBus and sets
 * fragmentManager, which initEvent needs to build its fragment transaction. initData wires the tab
 * clicks and the connector listener. initListener creates the DAOs that the performer callbacks
 * write to.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    private BraceletFragment braceletFragment;
    private AlarmFragment alarmFragment;
    private MineFragment mineFragment;
    /**
     * This is an index into fragments, not a tab id. Because of the list order built in initEvent,
     * 0 is the bracelet fragment.
     */
    private final int initialTab = 0;
    /**
     * onActivityResult uses this code to recognise the QR scan result. It has the same value as
     * permissionRequestCode, but the two are checked in separate callbacks.
     */
    private final int scanRequestCode = 1;
    private final int permissionRequestCode = 1;
    /**
     * Holds the index of the visible fragment. It starts at 0 to match the fragment shown by
     * initEvent, and switchTab compares against it to skip transactions that would change nothing.
     */
    private int currentTab = 0;
    private RadioButton homeTab, braceletTab, alarmTab, mineTab;
    private List<Fragment> fragments;
    private SleepDao sleepDao;
    private MotionDao motionDao;
    private PoHeartDao poHeartDao;
    private EcgDao ecgDao;
    /**
     * Keeps the last scanned alarm id so that the request 101 response can save it once bindAlarm
     * succeeds.
     */
    private String scanResult;

    private SimplePerformerListener performerListener;
    private ConnectorListener connectorListener;
    /**
     * The latest position, written by locationListener and read by uploadSosLocation. Until a
     * successful result arrives the coordinates stay 0 and the address stays null.
     */
    double latitude;
    double longitude;
    String address;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;


    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // Registering also delivers any pending sticky MessageEvent to onMessageEvent. A sync
        // request posted as sticky before this activity existed is therefore acted on here.
        EventBus.getDefault().register(this);
        homeTab = (RadioButton) findViewById(R.id.main_bottom_home_ll);
        braceletTab = (RadioButton) findViewById(R.id.main_bottom_bracelet_ll);
        alarmTab = (RadioButton) findViewById(R.id.main_bottom_alarm_ll);
        mineTab = (RadioButton) findViewById(R.id.main_bottom_mine_ll);
        // fragmentManager must be set before initEvent builds its fragment transaction.
        fragmentManager = getSupportFragmentManager();
        // A connection attempt starts at once. If the link is already up, the sync starts now
        // without waiting for onConnect.
        BraceletManager.getInstance().connectDevice();
        if (BraceletManager.getInstance().isBleConnected()){
            startSync();
        }
        // The push tag is 'userid' followed by the user id, and the alias is the user id itself.
        // Both calls need a logged-in user from getUserManager.
        TagAliasOperator.getInstance(context).setTags(2, TagAliasOperator.getInstance(context).parseTags("userid"+getUserManager().getUserInfo().getUserId()));
        TagAliasOperator.getInstance(context).setAlias(2, getUserManager().getUserInfo().getUserId());
        // Location is set up and started once per activity instance. The option requests a single
        // position, so the listener gets one result per start.
        initLocation();
        startLocation();

        // An 'INTENT' extra shows a dialog with two buttons. The first opens PerfectInforActivity
        // and passes the same flag on. The skip button's listener does nothing.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("INTENT")) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this).build();
            alertDialogBuilder.setMessage("完善信息后使用手环功能");
            alertDialogBuilder.setNegativeButton("去完善", 0xFF037BFF, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PerfectInforActivity.class);
                    intent.putExtra("INTENT", true);
                    startActivity(intent);
                }
            });
            alertDialogBuilder.setPositiveButton("跳过", 0xFF037BFF, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            alertDialogBuilder.show();
        }
        // A true 'WELINTENT' extra carries a banner as JSON in 'welData'. When that parses and has
        // a non-empty URL, the banner page opens in BaseWebActivity on top of the main screen.
        if (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("WELINTENT") &&
                getIntent().getBooleanExtra("WELINTENT", false)) {
            String welcomeJsonData = getIntent().getStringExtra("welData");
            BannerBean bean = JSON.parseObject(welcomeJsonData, BannerBean.class);
            if (bean != null && !TextUtils.isEmpty(bean.getBanner_url())) {
                Intent intent = new Intent(context, BaseWebActivity.class);
                intent.putExtra("isBanner", true);
                intent.putExtra("url", bean.getBanner_url());
                intent.putExtra("title", bean == null ? "" : bean.getBanner_name());
                startActivity(intent);
            }
        }


    }

    private void switchToRequestedTab() {
        // Consumes a one-shot tab request in AppConfig.pushedMessageType: 1 or 2 select the bracelet
        // tab, 6 the alarm tab. The value is then overwritten with 288, which matches none of the
        // cases, so each request is acted on once. Runs on every resume.
        switch (AppConfig.pushedMessageType) {
            case 1:
                if (currentTab != 0) {
                    switchTab(0);
                    braceletTab.setChecked(true);
                }
                break;
            case 2:
                if (currentTab != 0) {
                    switchTab(0);
                    braceletTab.setChecked(true);
                }
                break;
            case 6:
                switchTab(1);
                alarmTab.setChecked(true);
                break;
        }
        AppConfig.pushedMessageType = 288;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied permission of the activity's own request finishes it; a fragment's request
        // (e.g. location for the bracelet search) arrives here with another code.
        for (int result : grantResults) {
            if (requestCode == permissionRequestCode && result != PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        }
    }

    @Override
    public void initData() {
        // Each tab button routes through onClick, which maps its view id to a fragment index.
        homeTab.setOnClickListener(this);
        braceletTab.setOnClickListener(this);
        alarmTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        // The listener must be built before it is registered, because addConnectorListener
        // receives whatever the field holds at this moment.
        initConnectorListener();
        BraceletManager.getInstance().addConnectorListener(connectorListener);
    }

    @Override
    public void initListener() {
        // These four DAOs are used only inside performerListener's record callbacks.
        sleepDao = new SleepDao();
        poHeartDao = new PoHeartDao();
        motionDao = new MotionDao();
        ecgDao = new EcgDao();

    }

    @Override
    public void initEvent() {
        // List order, not layout order, defines the tab indexes: 0 bracelet, 1 alarm, 2 home, 3
        // mine. switchTab, onClick and switchToRequestedTab all depend on this order.
        fragments = new ArrayList<Fragment>();
        homeFragment = new HomeFragment();
        braceletFragment = new BraceletFragment();
        alarmFragment = new AlarmFragment();
        mineFragment = new MineFragment();
        fragments.add(braceletFragment);
        fragments.add(alarmFragment);
        fragments.add(homeFragment);
        fragments.add(mineFragment);

        // All four fragments are added in one transaction. Later switches only toggle visibility,
        // so each fragment keeps its views and state.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.main_fragment_container, braceletFragment);
        fragmentTransaction.add(R.id.main_fragment_container, alarmFragment);
        fragmentTransaction.add(R.id.main_fragment_container, homeFragment);
        fragmentTransaction.add(R.id.main_fragment_container, mineFragment);
        // The code shows initialTab but hides 1, 2 and 3 by literal index, which fits only an
        // initialTab of 0. currentTab also starts at 0 to match.
        fragmentTransaction.show(fragments.get(initialTab));
        fragmentTransaction.hide(fragments.get(1));
        fragmentTransaction.hide(fragments.get(2));
        fragmentTransaction.hide(fragments.get(3));
        fragmentTransaction.commit();

        // The reply to this settings request is handled by onRequestResult case 105.
        uploadUserInfo();
        initPerformerListener();

        // Earlier performer listeners are removed first, then only this activity's listener is
        // added.
        BraceletManager.getInstance().removePerformerListeners();
        BraceletManager.getInstance().addPerformerListenerOnly(performerListener);

        // requestIgnoreBattery calls PowerManager.isIgnoringBatteryOptimizations, which exists
        // from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestIgnoreBattery(this);
        }
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String requestUrl, String dataJsonString, Map<String, Object> params) {
        // Replies for codes 102, 103 and 107 match no case. Those uploads are not followed up
        // here.
        switch (requestCode) {
            case 105://获取个人设置信息
                BraceletManageBean braceletManageBean = JSON.parseObject(dataJsonString, BraceletManageBean.class);
                if (braceletManageBean != null) {
                    boolean isCall, isSms, isQQ, isWeChat;
                    // The server sends each alert switch as an int, and only 1 counts as on.
                    isCall = braceletManageBean.getHand_management_call_alert() == 1;
                    isSms = braceletManageBean.getHand_management_sms_alert() == 1;
                    isQQ = braceletManageBean.getHand_management_qq_reminding() == 1;
                    isWeChat = braceletManageBean.getHand_management_wechat_reminding() == 1;
                    // Any enabled phone alert type needs notification access. The dialog is shown
                    // whether or not the bracelet is connected.
                    if (isCall || isSms || isQQ || isWeChat) {
                        BraceletNotificationHelper.showNotificationAccessDialog(context, null);
                    }
                    if (BraceletManager.getInstance().isBleConnected()) {
                        BraceletManager.getInstance().applyBraceletSettings(braceletManageBean);
                    }
                    // The settings JSON is cached so that onConnect can reapply it on a later
                    // connection without another request.
                    PreferenceStore.getInstance(context).saveSettingValue(JSON.toJSONString(braceletManageBean));
                    // The sleep target arrives in minutes and is stored as zero-padded hours and
                    // minutes. For example, 450 gives 7 and 30, written '07:30'.
                    // onResponseSleepInfo later splits this string on ':' to turn it back into
                    // minutes.
                    PreferenceStore.getInstance(context).saveSleep(
                            (braceletManageBean.getHand_management_sleep_target() / 60 < 10 ? "0" + braceletManageBean.getHand_management_sleep_target() / 60 : braceletManageBean.getHand_management_sleep_target() / 60)
                                    + ":" +
                                    (braceletManageBean.getHand_management_sleep_target() % 60 < 10 ? "0" + braceletManageBean.getHand_management_sleep_target() % 60 : braceletManageBean.getHand_management_sleep_target() % 60));
                    // The step goal is stored as text. onResponseMotionInfo parses it with
                    // Integer.parseInt, so it must stay a plain integer.
                    PreferenceStore.getInstance(context).saveStep(braceletManageBean.getHand_management_target_step() + "");
                }
                break;
            case 101:
                // Case 101 is the bind-alarm reply. The home fragment reloads, and the id that
                // onActivityResult kept in scanResult is saved for the user.
                homeFragment.initEvent();
                getUserManager().saveAlarmId(scanResult);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The bracelet tab refreshes its health data before it becomes visible. The other three
        // tabs switch first and then refresh the fragment they show.
        switch (view.getId()) {
            case R.id.main_bottom_alarm_ll:
                switchTab(1);
                if (alarmFragment != null) {
                    alarmFragment.initEvent();
                }
                break;
            case R.id.main_bottom_bracelet_ll:
                if (braceletFragment != null) {
                    braceletFragment.refreshHealth();
                }
                switchTab(0);
                break;
            case R.id.main_bottom_home_ll:
                switchTab(2);
                if (homeFragment != null) {
                    homeFragment.initEvent();
                }
                break;
            case R.id.main_bottom_mine_ll:
                switchTab(3);
                if (mineFragment != null) {
                    mineFragment.refreshSwitchStates();
                }
                break;
        }
    }

    /**
     * Does nothing when the target is already visible. Otherwise it hides the current fragment and
     * shows the target in one committed transaction, adding the target only if it was never added,
     * then records the new index. The index must be 0 to 3.
     */
    private void switchTab(int index) {
        if (index != currentTab) {
            Fragment fragment = fragments.get(index);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (!fragment.isAdded()) {
                fragmentTransaction.add(R.id.main_fragment_container, fragment);
            }
            fragmentTransaction.hide(fragments.get(currentTab));
            fragmentTransaction.show(fragments.get(index));
            fragmentTransaction.commit();
            currentTab = index;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request code is handled. A result without data or extras is ignored, and
        // no bind request is sent.
        if (requestCode == scanRequestCode) {
            // 处理扫描结果
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                scanResult = bundle.getString("qr_scan_result");
                bindAlarm(scanResult);
            }
        }
    }


    /**
     * Sends the user id and the scanned alarm id with a progress indicator. The reply arrives in
     * onRequestResult as request code 101.
     */
    public void bindAlarm(String alarmId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", getUserManager().getUserInfo().getUserId());
        params.put("alarmid", alarmId);
        requestWithProgress(101, ApiUrls.BIND_ALARM, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume refreshes all fragments and then applies any pending tab request. The null
        // checks guard against the fragments not having been created yet.
        if (mineFragment != null) {
            mineFragment.requestUserInfo();
            mineFragment.refreshSwitchStates();
        }
        if (braceletFragment != null) {
            braceletFragment.refreshHealth();
        }
        if (homeFragment != null) {
            homeFragment.initEvent();
            homeFragment.initPicker();
        }
        switchToRequestedTab();
    }

    /**
     * Asks the server, without a progress indicator, for the user's stored bracelet settings,
     * keyed by user id and phone. The reply is handled as code 105.
     */
    private void uploadUserInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", getUserManager().getUserInfo().getUserId());
        params.put("userPhone", getUserManager().getUserInfo().getUser_phone());
        requestSilently(105, ApiUrls.GET_BRACELET_SETTINGS, params);
    }

    /**
     * A type-6 MessageEvent sets this flag, and startSync clears it. While it is set, motion,
     * sleep and hourly heart records are dropped and the upload service is not started. Offline
     * ECG records are still saved.
     */
    private boolean dataPaused = false;
    /**
     * Cleared when a sync starts and set again by resetSyncFlag 5000 ms later. At most one sync
     * starts in any five-second window, and requests inside that window are dropped, not queued.
     */
    private boolean canSync = true;

    /**
     * dataPaused is cleared before the guard, so even a refused sync resumes record handling. A
     * sync goes ahead only if canSync is set and the user manager reports that one is due. It then
     * makes sure a performer listener is registered, asks the bracelet to sync time and schedules
     * the flag reset.
     */
    private void startSync() {
        dataPaused = false;
        if (!canSync || !getUserManager().isSyncDue()) {
            LogUtil.logError("SyncTime", "无法同步，5s以后同步");
            return;
        }
        canSync = false;
        if (BraceletManager.getInstance().getPerformerListenerCount() <= 0) {

            BraceletManager.getInstance().addPerformerListenerOnly(performerListener);
        }
        BraceletManager.getInstance().syncTime();
        handler.postDelayed(resetSyncFlag, 5000);
    }

    /**
     * This Handler is created while the activity is constructed on the main thread, so
     * resetSyncFlag runs there.
     */
    private Handler handler = new Handler();
    private Runnable resetSyncFlag = new Runnable() {
        @Override
        public void run() {
            canSync = true;
        }
    };

    /**
     * Posted by onResponseOffLineEnd, so the upload service starts after the offline records have
     * been saved.
     */
    private Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            startUploadService2();
        }
    };

    /**
     * Reports the connected bracelet's name from PreferenceStore to the server as request 103. It
     * is posted 3000 ms after onConnect and removed on disconnect, so a link that drops within
     * three seconds sends nothing.
     */
    private Runnable syncInfoRunnable = new Runnable() {
        @Override
        public void run() {
            Map<String, Object> params = new HashMap<>();
            params.put("userid", getUserManager().getUserInfo().getUserId());
            params.put("hand_equipment_number", PreferenceStore.getInstance(context).getDeviceName());
            requestWithProgress(103, ApiUrls.UPLOAD_DEVICE_NUMBER, params);
        }
    };

    /**
     * SDK callbacks become eventHandler messages: 5 for connect, 6 for failure and 7 for
     * disconnect. The handler owns the toasts and the failure counter. IntHolder values 1, 2 and 3
     * are posted on EventBus for its subscribers.
     */
    public void initConnectorListener() {
        connectorListener = new ConnectorListener() {
            @Override
            public void onConnect() {
                Message message = new Message();
                message.arg1 = 5;
                eventHandler.sendMessage(message);
                startSync();
                EventBus.getDefault().post(new IntHolder(1));
                // syncInfoRunnable goes on eventHandler, not on handler, because onDisconnect
                // removes it from eventHandler.
                eventHandler.postDelayed(syncInfoRunnable, 3000);
                // The settings cached by the 105 reply are pushed to the bracelet on each connect,
                // so changes made while it was away reach it.
                BraceletManageBean braceletManageBean = JSON.parseObject(PreferenceStore.getInstance(context).getSettingValue(), BraceletManageBean.class);
                if (BraceletManager.getInstance().isBleConnected() && braceletManageBean != null) {
                    BraceletManager.getInstance().applyBraceletSettings(braceletManageBean);
                }
            }

            @Override
            public void onConnectFailed() {
                Message message = new Message();
                message.arg1 = 6;
                eventHandler.sendMessage(message);
                EventBus.getDefault().post(new IntHolder(2));
            }

            @Override
            public void onDisconnect() {
                Message message = new Message();
                message.arg1 = 7;
                eventHandler.sendMessage(message);
                eventHandler.removeCallbacks(syncInfoRunnable);
                EventBus.getDefault().post(new IntHolder(3));
                // A reconnect is tried right after every disconnect. Repeated drops only stop
                // producing toasts once connectFailCount reaches 5.
                BraceletManager.getInstance().connectDevice();
            }
        };
    }


    /**
     * Cleared when the device reports a battery level at or below 25.
     */
    private boolean batteryOk = true;

    /**
     * The motion, sleep and hourly heart callbacks share one pattern. They skip paused or null
     * input and build a row keyed by user id and parsed day. They then compare it with the stored
     * row for that day and either return when nothing changed, update the row, or insert a new
     * one.
     */
    public void initPerformerListener() {
        performerListener = new SimplePerformerListener() {

            @Override
            public void onResponseHeartInfo(HeartInfo info) {
                super.onResponseHeartInfo(info);
            }

            @Override
            public void onResponseMotionInfo(MotionInfo info) {
                super.onResponseMotionInfo(info);
                if (dataPaused || info == null) {
                    return;
                }
                LogUtil.logError("motionInfo", info.getMotionDate() + "数据" + info.getMotionData() + "," + info.getMotionStep());
                com.caldenex.khxt.bean.db.MotionInfo motionInfo = new com.caldenex.khxt.bean.db.MotionInfo();
                motionInfo.setUId(PreferenceStore.getInstance(MainActivity.this).getUserInfo().getUserId());
                // The day is parsed to a millisecond value that serves as the lookup key, giving
                // one row per user and day.
                long dateStr = DateUtils.parseDate(info.getMotionDate());
                // The completion rate is steps times 100 divided by the stored goal, multiplying
                // first so integer division keeps the percent. 6500 steps against 10000 gives 65,
                // and 12000 gives 120, which is capped to 100.
                int goal = Integer.parseInt(PreferenceStore.getInstance(context).getStep());
                int rate = info.getMotionStep() * 100 / goal;
                motionInfo.setDateStr(dateStr);
                motionInfo.setCompRate(rate > 100 ? 100 : rate);
                motionInfo.setMotionCalorie(info.getMotionCalorie());
                motionInfo.setMotionDate(info.getMotionDate());
                motionInfo.setMotionData(info.getMotionData());
                motionInfo.setMotionDiatance(info.getMotionDistance());
                motionInfo.setMotionStep(info.getMotionStep());
                motionInfo.setMotionJsonString(JSON.toJSONString(info.getMotionData()));
                motionInfo.setMotionTar(Integer.parseInt(getUserManager().getStep()));
                motionInfo.setIsUpload(false);
                List<com.caldenex.khxt.bean.db.MotionInfo> dbList = motionDao.queryByConditions(MotionInfoDao.Properties.UId.eq(PreferenceStore.getInstance(MainActivity.this).getUserInfo().getUserId()), MotionInfoDao.Properties.DateStr.eq(dateStr));
                if (dbList != null && dbList.size() > 0) {
                    // Rows are compared by toString. An identical record returns before any write.
                    if (motionInfo.toString().equals(dbList.get(0).toString())) {
                        return;
                    }
                    // When the stored row is for the same day, its id is copied so that update
                    // overwrites that row rather than adding one.
                    if (dbList.get(0).getDateStr() == dateStr) {
                        motionInfo.setId(dbList.get(0).getId());
                        motionDao.update(motionInfo);
                    } else {
                        motionDao.save(motionInfo);
                    }
                } else {
                    motionDao.save(motionInfo);
                }
            }

            @Override
            public void onResponseSleepInfo(SleepInfo info) {
                super.onResponseSleepInfo(info);
                if (dataPaused || info == null) {
                    return;
                }
                LogUtil.logError("SleepInfo", info.getSleepStayupTime() + "数据" + info.getSleepData() + "," + info.getSleepWakingNumber());
                info.getSleepTotalTime();
                com.caldenex.khxt.bean.db.SleepInfo sleepInfo = new com.caldenex.khxt.bean.db.SleepInfo();
                sleepInfo.setUId(PreferenceStore.getInstance(MainActivity.this).getUserInfo().getUserId());
                // Turns the goal, stored as 'HH:mm' by the 105 reply, back into minutes; '08:00'
                // gives theo 480. The string must contain a ':' with a number on each side.
                String sleep = PreferenceStore.getInstance(context).getSleep();
                String[] sleeps = sleep.split(":");
                int int1 = Integer.parseInt(sleeps[0]);
                int int2 = Integer.parseInt(sleeps[1]);
                int theo = int1 * 60 + int2;
                // The rate is total over goal, rounded half-up to two decimals, then scaled to a
                // percent and capped at 100. 360 of 480 minutes gives 0.75 and so 75.
                int rate = (int) (new BigDecimal((float) info.getSleepTotalTime() / theo).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() * 100);
                sleepInfo.setCompRate(rate > 100 ? 100 : rate);
                long dateStr = DateUtils.parseDate(info.getSleepDate());
                sleepInfo.setDateStr(dateStr);
                sleepInfo.setDate(info.getSleepDate());
                sleepInfo.setDeep(info.getSleepDeepTime());
                sleepInfo.setLight(info.getSleepLightTime());
                sleepInfo.setSleep(info.getSleepTotalTime());
                sleepInfo.setStayup(info.getSleepStayupTime());
                sleepInfo.setWaking(info.getSleepWakingNumber());
                sleepInfo.setTotal(theo);
                sleepInfo.setSleepDataJson(JSON.toJSONString(info.getSleepData()));
                sleepInfo.setIsUpload(false);
                // calcSleepDuration keeps the previous time in sleepTargetTime. It is reset to
                // 22:00 here so that each night's first segment is measured from 22:00.
                sleepTargetTime[0] = "22";
                sleepTargetTime[1] = "00";
                List<SleepBean> zhSleepList = JSON.parseArray(sleepInfo.getSleepDataJson(), SleepBean.class);
                List<SleepBean> sleepList = new ArrayList<>();
                boolean flag = true;
                // Each segment's clock start is replaced by the minutes since the previous
                // segment's start. Segments at 23:10 and 01:30 become 70 and 140.
                for (int i = 0; i < (zhSleepList == null ? 0 : zhSleepList.size()); i++) {
                    SleepBean data = zhSleepList.get(i);
                    int duration = calcSleepDuration(data.getStartTime());
                    SleepBean bean = new SleepBean();
                    bean.setSleep_type(data.getSleep_type());
                    bean.setStartTime(duration + "");
                    sleepList.add(bean);
                    // The first type-1 segment sets stayup to its start in minutes after 22:00,
                    // wrapping past midnight. 23:40 gives 1*60+40 = 100, and 00:15 gives
                    // (0+2)*60+15 = 135. Its start text must have two-digit hour and minute fields
                    // at positions 0-1 and 3-4.
                    if (flag && zhSleepList.get(i).getSleep_type() != 0 && (zhSleepList.get(i).getSleep_type() == 1)) {
                        int first = Integer.parseInt(zhSleepList.get(i).getStartTime().substring(0, 2)) < 22 ? (Integer.parseInt(zhSleepList.get(i).getStartTime().substring(0, 2)) + 2) : (Integer.parseInt(zhSleepList.get(i).getStartTime().substring(0, 2)) - 22);
                        first *= 60;
                        int second = Integer.parseInt(zhSleepList.get(i).getStartTime().substring(3, 5));
                        sleepInfo.setStayup(first + second);
                        flag = false;
                    }
                }
                // The stored JSON now holds these minute offsets rather than the bracelet's clock
                // times.
                sleepInfo.setSleepDataJson(JSON.toJSONString(sleepList));
                List<com.caldenex.khxt.bean.db.SleepInfo> SleepInfoList = sleepDao.queryByConditions(SleepInfoDao.Properties.UId.eq(PreferenceStore.getInstance(MainActivity.this).getUserInfo().getUserId()), SleepInfoDao.Properties.DateStr.eq(dateStr));
                if (SleepInfoList != null && SleepInfoList.size() > 0) {
                    if (sleepInfo.toString().equals(SleepInfoList.get(0).toString())) {
                        return;
                    }
                    if (SleepInfoList.get(0).getDateStr() == dateStr) {
                        sleepInfo.setId(SleepInfoList.get(0).getId());
                        sleepDao.update(sleepInfo);
                    } else {
                        sleepDao.save(sleepInfo);
                    }
                } else {
                    sleepDao.save(sleepInfo);
                }

                // The code 8 upload is queued only after a row was written. An unchanged record
                // returned earlier and sends nothing.
                Message message = new Message();
                message.arg1 = 8;
                // arg2 carries the night's total sleep minutes (uploaded as user_health_sleep_total).
                message.arg2 = info.getSleepTotalTime();
                eventHandler.sendMessage(message);
                // Building this log line calls BraceletManager.setHeartMonitoring(false) each time
                // the callback gets this far, and appends its return value.
                FileLogger.warn("debug", "睡眠数据回调:===" + "睡眠总时间:" + info.getSleepTotalTime() + "====" + "整点心率开启状态:" + BraceletManager.getInstance().setHeartMonitoring(false));
            }

            @Override
            public void onResponsePoHeartInfo(PoHeartInfo info) {
                super.onResponsePoHeartInfo(info);
                if (dataPaused || info == null) {
                    return;
                }
                LogUtil.logError("PoHeartInfo", info.getPoHeartDate().toString() + "数据" + info.getPoHeartData().toString() + "," + info.getPoHeartRecent());
                PoHeartDbBean poHeartDbBean = new PoHeartDbBean();
                poHeartDbBean.setUId(PreferenceStore.getInstance(MainActivity.this).getUserInfo().getUserId());
                long dateStr = DateUtils.parseDate(info.getPoHeartDate());
                poHeartDbBean.setDateStr(dateStr);
                poHeartDbBean.setDate(info.getPoHeartDate());
                poHeartDbBean.setPoHeartDayAvg(info.getPoHeartDayAvg());
                poHeartDbBean.setPoHeartDayMax(info.getPoHeartDayMax());
                poHeartDbBean.setPoHeartDayMin(info.getPoHeartDayMin());
                poHeartDbBean.setPoHeartSleepMax(info.getPoHeartSleepMax());
                poHeartDbBean.setPoHeartSleepAvg(info.getPoHeartSleepAvg());
                poHeartDbBean.setPoHeartSleepMin(info.getPoHeartSleepMin());
                poHeartDbBean.setPoHeartRecent(info.getPoHeartRecent());
                poHeartDbBean.setIsUpload(false);
                // The list's text form is stored with its spaces removed, so '[60, 72]' becomes
                // '[60,72]'.
                String data = info.getPoHeartData().toString();
                if (!CommonUtils.isEmptyOrNull(data)) {
                    data = data.replaceAll(" ", "");
                }
                poHeartDbBean.setPoHeartData(data);
                List<PoHeartDbBean> poHeartList = poHeartDao.queryByConditions(PoHeartDbBeanDao.Properties.UId.eq(PreferenceStore.getInstance(MainActivity.this).getUserInfo().getUserId()), PoHeartDbBeanDao.Properties.DateStr.eq(dateStr));
                // For a day already stored, the code discards a reading whose values are all '0'
                // (or an empty list), and also one identical to the stored row. Any other reading
                // overwrites that row. A reading for a new day is inserted even when every value
                // is zero.
                if (poHeartList != null && poHeartList.size() > 0) {
                    boolean save = true;
                    Iterator iterator = info.getPoHeartData().iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        if (!next.toString().trim().equals("0")) {
                            save = false;
                            break;
                        }
                    }
                    if (poHeartDbBean.toString().equals(poHeartList.get(0).toString()) || save) {
                        return;
                    }
                    poHeartDbBean.setId(poHeartList.get(0).getId());
                    poHeartDao.update(poHeartDbBean);
                } else {
                    poHeartDao.save(poHeartDbBean);
                }
                // The reading reaches eventHandler as JSON in a Bundle under 'bean' and is
                // uploaded as code 1 after 2000 ms. Each stored reading queues its own upload.
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", new Gson().toJson(info));
                Message message = new Message();
                message.arg1 = 1;
                message.setData(bundle);
                eventHandler.sendMessageDelayed(message, 2000);
                FileLogger.warn("debug", "整点心率回调:" + "数据" + info.getPoHeartData().toString() + "====" + "整点心率开启状态:" + BraceletManager.getInstance().setHeartMonitoring(false));
            }

            // Synchronized on the listener object, so offline records arriving on different
            // threads are saved one at a time.
            @Override
            public synchronized void onResponseOffLineInfo(OffLineEcgInfo info) {
                super.onResponseOffLineInfo(info);
                if (info != null) {
                    long time = 0;
                    try {
                        // If the date does not parse, the current time is used instead and the
                        // record is still stored.
                        time = DateUtils.parseDateTime(info.getOffLineEcgDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        time = DateUtils.currentMillis();
                    }
                    LogUtil.logError("OffLineInfo", "Info" + info.getOffLineEcgData().toString() + "时间：" + info.getOffLineEcgDate());
                    // The list text loses its brackets, then each value is divided by -3 and the
                    // results are joined with ', '. '[3.0, -6.0]' gives '-1.0, 2.0'.
                    // Float.parseFloat accepts the space that follows each comma. An empty list
                    // yields an empty string.
                    String data = info.getOffLineEcgData().toString();
                    if (!TextUtils.isEmpty(data)) {
                        data = data.substring(1, data.length() - 1);
                    }
                    EcgDbBean ecgDbBean = new EcgDbBean();
                    ecgDbBean.setUId(PreferenceStore.getInstance(MainActivity.this).getUserInfo().getUserId());
                    ecgDbBean.setEcgBeanDBP(info.getOffLineEcgDBP());
                    ecgDbBean.setEcgBeanGuide(true);
                    ecgDbBean.setEcgBeanHR(info.getOffLineEcgHR());
                    ecgDbBean.setEcgBeanOff(true);
                    ecgDbBean.setEcgBeanSBP(info.getOffLineEcgSBP());
                    ecgDbBean.setHealthBodyIndex(info.getOffLineHealthBodyIndex());
                    ecgDbBean.setHealthFatigueIndex(info.getOffLineHealthFatigueIndex());
                    ecgDbBean.setHealthHrvIndex(info.getOffLineHealthHrvIndex());
                    ecgDbBean.setHealtHeartIndex(info.getOffLineHealtHeartIndex());
                    ecgDbBean.setHealthLoadIndex(info.getOffLineHealthLoadIndex());
                    String[] datas = TextUtils.isEmpty(data) ? new String[0] : data.split(",");
                    String realData = "";
                    for (int i = 0; i < datas.length; i++) {
                        datas[i] = (Float.parseFloat(datas[i]) / -3) + "";
                        if (i < datas.length - 1) {
                            realData += datas[i] + ", ";
                        } else {
                            realData += datas[i];
                        }
                    }
                    ecgDbBean.setEcgData(realData);
                    ecgDbBean.setPpgData("");
                    ecgDbBean.setDate(info.getOffLineEcgDate());
                    ecgDbBean.setDateStr(time);
                    // A heart rate above 20 marks the measurement as successful.
                    ecgDbBean.setIsSuccess(info.getOffLineEcgHR() > 20);
                    ecgDbBean.setUpload(false);
                    ecgDao.save(ecgDbBean);
                    // After saving, the heart rate and blood pressure are passed back to the
                    // bracelet through uploadMeasureResult.
                    uploadMeasureResult(ecgDbBean.getEcgBeanHR(), ecgDbBean.getEcgBeanSBP(), ecgDbBean.getEcgBeanDBP());
                }
            }

            @Override
            public void onResponseOffLineStart() {
                super.onResponseOffLineStart();
                Message message = new Message();
                message.arg1 = 3;
                eventHandler.sendMessage(message);
                LogUtil.logError("OffLine", "Start");
            }

            // Besides the code 4 toast, this schedules uploadRunnable 1000 ms later. Any pending
            // run is removed first, so end events in quick succession start the service once.
            @Override
            public void onResponseOffLineEnd() {
                super.onResponseOffLineEnd();
                Message message = new Message();
                message.arg1 = 4;
                eventHandler.sendMessage(message);
                LogUtil.logError("OffLine", "End");
                eventHandler.removeCallbacks(uploadRunnable);
                eventHandler.postDelayed(uploadRunnable, 1000);
            }

            @Override
            public void onResponseDeviceInfo(DeviceInfo info) {
                super.onResponseDeviceInfo(info);
                LogUtil.logError("onResponseDeviceInfo", "连接设备信息数据回调成功");
                // Each device report at or below 25 percent shows a fresh low-battery dialog
                // through code 2.
                if (info.getDeviceBattery() <= 25) {
                    batteryOk = false;
                    Message message = new Message();
                    message.arg1 = 2;
                    eventHandler.sendMessage(message);
                }
            }

            // Saves the sync time and starts the upload service at once, while the offline path
            // waits 1000 ms.
            @Override
            public void onResponseComplete() {
                super.onResponseComplete();
                PreferenceStore.getInstance(context).saveSyncTime();
                LogUtil.logError("onResponseComplete", "数据回调成功");
                startUploadService2();
            }
        };
    }

    /**
     * Nothing starts while dataPaused is set. From API 26 a service started this way must run in
     * the foreground and call startForeground soon after it starts; older versions use
     * startService.
     */
    private void startUploadService2() {
        if (dataPaused) {
            return;
        }
        Intent intentService = new Intent(context, UploadDbService.class);
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intentService);
        } else {
            startService(intentService);
        }
    }

    /**
     * Counts connect failures and disconnects since the last successful connect, which resets it
     * to 0.
     */
    private int connectFailCount = 0;
    private EcgBean ecgBean = new EcgBean();
    /**
     * Runs on the main thread. arg1 selects the action, while the Bundle and arg2 carry the
     * payloads for codes 1 and 8.
     */
    @SuppressLint("HandlerLeak")
    private Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    // Gson rebuilds the reading from the JSON stored under 'bean'. Its values are
                    // joined with commas, and '.0' is dropped so that 72.0 is sent as 72.
                    PoHeartInfo heartInfo = new Gson().fromJson(msg.getData().getString("bean"), PoHeartInfo.class);
                    Map<String, Object> params = new HashMap<>();
                    params.put("user_health_userid", getUserManager().getUserInfo().getUserId());
                    StringBuffer stringBuffer = new StringBuffer();
                    ArrayList poData = (ArrayList) heartInfo.getPoHeartData();
                    for (int i = 0; i < poData.size(); i++) {
                        String str = String.valueOf(poData.get(i));
                        if (str.contains(".0")) {
                            str = str.replace(".0", "");
                        }
                        stringBuffer.append(str);
                        if (i != poData.size() - 1) {
                            stringBuffer.append(",");
                        }
                    }
                    params.put("user_health_heart_rate_ppg", stringBuffer.toString());
                    requestSilently(102, ApiUrls.UPLOAD_HEALTH_DATA, params);
                    break;
                case 2:
                    new AlertDialogBuilder(MainActivity.this).build().setTitle("电量提醒!").setMessage("手环电量不足25%，请尽快充电").setPositiveButton("确定", R.color.result_view, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(), "正在同步离线测量数据", Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    Toast.makeText(getApplicationContext(), "离线数据同步成功", Toast.LENGTH_LONG).show();
                    break;
                case 5:
                    connectFailCount = 0;
                    showToast("手环连接成功");
                    break;
                case 6:
                    connectFailCount++;
                    // Counts 1 to 4 show a toast, and from 5 on the toasts stay silent until a
                    // connect resets the count.
                    if (connectFailCount < 5) {
                        showToast("手环连接失败");
                    }
                    break;
                case 7:
                    connectFailCount++;
                    if (connectFailCount < 5) {
                        showToast("手环已断开连接");
                    }
                    break;
                case 8:
                    // A goal stored with ':' is passed through DateUtils.timeToMinutes before
                    // upload. A goal without ':' is sent as stored.
                    int duration = msg.arg2;
                    Map<String, Object> sleepRequestParams = new HashMap<>();
                    String goal = getUserManager().getSleep();
                    String sleepGoal = goal.contains(":") ? "" + DateUtils.timeToMinutes(goal) : goal;
                    sleepRequestParams.put("user_health_userid", getUserManager().getUserInfo().getUserId());
                    sleepRequestParams.put("user_health_sleep_total", duration);
                    sleepRequestParams.put("user_health_sleep_target", sleepGoal);
                    requestSilently(102, ApiUrls.UPLOAD_HEALTH_DATA, sleepRequestParams);
                    break;
            }

        }
    };

    /**
     * Holds the previous segment start for calcSleepDuration as hour and minute strings.
     * onResponseSleepInfo resets it to 22:00 before each night.
     */
    private String[] sleepTargetTime = new String[]{"22", "00"};

    /**
     * Returns the minutes from the time held in sleepTargetTime to the given 'H:M' time, adding a
     * day when the hour is earlier, then stores the given time for the next call. From 23:10,
     * '01:30' gives (1+24-23)*60+30-10 = 140. Null or empty input returns 0 and leaves the state
     * unchanged. Text without ':' is returned as an int minute count.
     */
    private int calcSleepDuration(String time) {
        int result = 0;
        if (CommonUtils.isEmptyOrNull(time)) {
            return result;
        }
        if (time.contains(":")) {
            String[] times = time.split(":");
            int hours = Integer.parseInt(times[0]);
            int minutes = Integer.parseInt(times[1]);
            int startHour = Integer.parseInt(sleepTargetTime[0]);
            int startMinute = Integer.parseInt(sleepTargetTime[1]);
            if (hours >= startHour) {
                result = ((hours - startHour) * 60) + (minutes - startMinute);
            } else {
                result = ((hours + 24 - startHour) * 60) + minutes - startMinute;
            }
            sleepTargetTime[0] = hours + "";
            sleepTargetTime[1] = minutes + "";
        } else {
            result = Integer.parseInt(time);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bracelet listeners, the location client and the EventBus registration taken
        // during setup.
        BraceletManager.getInstance().removePerformerListeners();
        BraceletManager.getInstance().removeConnectorListeners();
        stopLocation();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Creates the client on the application context and attaches the one-shot options and
     * locationListener. startLocation must follow before a position is requested.
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = createLocationOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @SuppressLint("DefaultLocale")
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // On error code 0 the position is stored in address, latitude and longitude. On
            // failure only the error text is logged, and the previous values stay.
            if (amapLocation != null) {
                StringBuffer sb = new StringBuffer();
                if (amapLocation.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + amapLocation.getLocationType() + "\n");
                    sb.append("经    度    : " + amapLocation.getLongitude() + "\n");
                    sb.append("纬    度    : " + amapLocation.getLatitude() + "\n");
                    sb.append("精    度    : " + amapLocation.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + amapLocation.getProvider() + "\n");
                    sb.append("速    度    : " + amapLocation.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + amapLocation.getBearing() + "\n");
                    sb.append("星    数    : " + amapLocation.getSatellites() + "\n");
                    sb.append("国    家    : " + amapLocation.getCountry() + "\n");
                    sb.append("省            : " + amapLocation.getProvince() + "\n");
                    sb.append("市            : " + amapLocation.getCity() + "\n");
                    sb.append("城市编码 : " + amapLocation.getCityCode() + "\n");
                    sb.append("区            : " + amapLocation.getDistrict() + "\n");
                    sb.append("区域 码   : " + amapLocation.getAdCode() + "\n");
                    sb.append("地    址    : " + amapLocation.getAddress() + "\n");
                    sb.append("兴趣点    : " + amapLocation.getPoiName() + "\n");
                    address = amapLocation.getAddress();
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    if (latitude == 0.0 && longitude == 0.0) {
                        return;
                    }
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + amapLocation.getErrorCode() + "\n");
                    sb.append("错误信息:" + amapLocation.getErrorInfo() + "\n");
                    sb.append("错误描述:" + amapLocation.getLocationDetail() + "\n");
                    Log.e("GPSLocation", sb.toString());
                }
                sb.toString();
            } else {
                LogUtil.logError("GPSLocation", "定位失败");
            }
        }
    };


    /**
     * Builds options for a single high-accuracy position with a reverse-geocoded address and a
     * 30000 ms network timeout. setLocationProtocol is called on the class, so it sets the
     * protocol for every client in the process.
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式
        option.setGpsFirst(false);//可选，设置是否gps优先
        option.setHttpTimeOut(30000);//可选，设置网络请求超时时间
        option.setInterval(10000);//可选，设置定位间隔
        option.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        option.setOnceLocation(true);//可选，设置是否单次定位
        option.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
        option.setSensorEnable(false);//可选，设置是否使用传感器
        option.setWifiScan(true); //可选，设置是否开启wifi扫描
        option.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言
        return option;
    }

    /**
     * Sends the last stored position for an SOS work order. Nothing is sent until a result with a
     * non-empty address has arrived, and the literal text 'null' is rejected as well.
     */
    public void uploadSosLocation(String orderId) {
        Map<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(address)) return;
        if (address.equals("null")) return;
        params.put("lat", latitude + "");
        params.put("lng", longitude + "");
        params.put("sosAddress", address);
        params.put("workOrderNum", orderId);
        requestSilently(107, ApiUrls.UPLOAD_SOS_LOCATION, params);
    }

    /**
     * Passes the measurement to the bracelet service only when the manager has one. Otherwise the
     * call only writes the log line.
     */
    public void uploadMeasureResult(int heartRate, int sbp, int dbp) {
        LogUtil2.log("测量结果上传", "测量结果");
        if (BraceletManager.getInstance().getService() != null) {
            BraceletManager.getInstance().getService().setMeasureInfo(new MesureInfo(heartRate, sbp, dbp));
        }
    }

    /**
     * The option is applied again before starting. stopLocation nulls the client, so this must not
     * run after onDestroy.
     */
    private void startLocation() {
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * The client and option are nulled after destruction, so a second call does nothing.
     */
    private void stopLocation() {
        // 停止定位
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }


    /**
     * A sticky subscriber on the main thread, so a sticky event posted before registration arrives
     * when initView registers. Type 1 requests a sync, and type 6 pauses record handling until the
     * next startSync. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent messageEvent) {
        switch (messageEvent.getType()) {
            case 1:
                startSync();
                break;
            case 6:
                dataPaused = true;
                break;
        }
    }

    /**
     * Opens the launcher instead of closing, which leaves this activity and its bracelet listeners
     * alive in the background.
     */
    private void goHome() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both down and up. Only the first down, with repeat count 0, acts, so
        // holding the key opens the home screen once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                goHome();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Asks the user to exempt the app from battery optimisation only when it is not already
     * exempt. The request is sent only if some activity resolves it, so startActivity cannot fail
     * with ActivityNotFoundException.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestIgnoreBattery(Activity activity) {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (!powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            if (intent.resolveActivity(MainActivity.this.getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }
}

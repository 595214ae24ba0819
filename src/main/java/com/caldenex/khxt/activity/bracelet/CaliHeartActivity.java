/*
 * Runs a 30-second ECG and PPG measurement on a bracelet, either as a normal measurement or, when
 * AppConfig.calibrationMode is set, as a calibration run. The SDK listener turns each incoming
 * sample into a bean and posts it to dataHandler. dataHandler redraws the charts, updates the
 * heart-rate and pressure texts, appends each value to a comma-separated buffer, and clears
 * measureSuccess if contact or heart rate fails in the last ten seconds. Pressing start shows a
 * pre-measure dialog; dismissing it arms a one-second Timer whose task posts ticks or a disconnect
 * notice to countdownHandler, and the zero tick calls stopMeasurement. Completion either uploads
 * calibration values (request 101) or saves local records and uploads measurement data (102) and
 * health scores (205), and onRequestResult and onRequestError handle the answers.
 */
package com.caldenex.khxt.activity.bracelet;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.util.FileLogger;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.DateUtils;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.db.dao.HeartDao;
import com.caldenex.khxt.db.dao.EcgDao;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.base.HomeApplication;
import com.caldenex.khxt.bean.EcgBean;
import com.caldenex.khxt.bean.PpgBean;
import com.caldenex.khxt.bean.db.EcgDbBean;
import com.caldenex.khxt.bean.db.HeartDbBean;
import com.caldenex.khxt.session.AppConfig;
import com.caldenex.khxt.session.ConfirmDialogHelper;
import com.caldenex.khxt.session.LogUtil;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.view.dialog.WarmTipDialog;
import com.caldenex.khxt.view.dialog.TipDialog;
import com.caldenex.khxt.view.dialog.CountDownDialog;
import com.melrenia.zhbraceletsdk.bean.EcgInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.MesureInfo;
import com.melrenia.zhbraceletsdk.bean.PpgInfo;
import com.melrenia.zhbraceletsdk.bean.UserCalibration;
import com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener;
import com.melrenia.zhbraceletsdk.service.ZhBraceletService;
import com.melrenia.zhbraceletsdk.ui.EcgView;
import com.melrenia.zhbraceletsdk.ui.PpgView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 手环测量心电界面
 */
public class CaliHeartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it is fetched from HomeApplication once when the class is initialised and shared
     * by every instance; most methods check it for null before use.
     */
    private static ZhBraceletService braceletService = HomeApplication.getZhBraceletService();
    private TextView titleText;
    /**
     * 启动或停止按钮
     */
    private TextView startTv;
    /**
     * Seconds left in the run: reset to 30 each time the pre-measure dialog is dismissed, and
     * decremented by CountdownTask only while the bracelet is connected. dataHandler compares it
     * with 10 to decide whether lost contact or a low heart rate fails the run.
     */
    private int remainingSeconds = 30;
    private TextView heartRateTv;
    private TextView bloodPressureTv;
    private TextView calibrationHintTv;
    private TextView countdownTv;
    private EcgView ecgView;
    private PpgView ppgView;
    /**
     * 是否测量中 true为测量中
     */
    private boolean measuring = false;
    /**
     * 测量是否成功
     */
    private boolean measureSuccess = true;

    /**
     * Sample values, each followed by a comma that the save and upload methods strip; recreated
     * empty on every start or stop click, and by dataHandler if still null.
     */
    private StringBuilder ecgRawData;
    private StringBuilder ppgRawData;
    /**
     * Only its non-null state is checked, as the sign that some PPG data arrived before the PPG
     * buffer is trimmed and stored.
     */
    private PpgBean lastPpg;
    /**
     * Latest heart info from the SDK; saveRecords writes its heart rate and pressures into a
     * HeartDbBean.
     */
    private HeartInfo lastHeartInfo;
    private TextView offBodyTv;
    private TextView guideTv;
    private ImageView backButton;
    @Override
    public void initEvent() {

    }
    private ImageView helpIcon;
    @Override
    public void initView() {
        // 保持屏幕一直开启
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 右边帮助图标
        helpIcon = (ImageView) findViewById(R.id.title_rightiv);
        helpIcon.setVisibility(View.VISIBLE);
        helpIcon.setImageResource(R.drawable.bangzhu_baise);
        // 返回按钮
        backButton = (ImageView) findViewById(R.id.title_back);
        // 标题栏
        titleText = (TextView) findViewById(R.id.title_content);
        titleText.setText(getIntent().getStringExtra("title"));
        heartRateTv = (TextView) findViewById(R.id.measureCaliNumTv);
        bloodPressureTv = (TextView) findViewById(R.id.measureCaliBloTv);
        countdownTv = (TextView) findViewById(R.id.measureCaliTimeTv);
        caliLayout = (RelativeLayout) findViewById(R.id.caliLayout);
        ecgView = (EcgView) findViewById(R.id.input_ecg_view);
        offBodyTv = (TextView) findViewById(R.id.android_tuoluo);
        guideTv = (TextView) findViewById(R.id.android_JCBL);
        ppgView = (PpgView) findViewById(R.id.input_ppg_view);
        calibrationHintTv = (TextView) findViewById(R.id.cailNumTv);
        // 启动或停止按钮
        startTv = (TextView) findViewById(R.id.startMeasureCaliTv);
        // In calibration mode caliLayout is hidden and the countdown label changes to calibration
        // countdown.
        if (AppConfig.calibrationMode) {
            caliLayout.setVisibility(View.GONE);
            calibrationHintTv.setText("校准倒计时");
        }
        // Built with setCancelable(false); its cancel button records consumeCaliToast(true) in
        // PreferenceStore, and confirm dismisses it.
        tipDialog = new WarmTipDialog(context).build().setCancelable(false).setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.getInstance(context).consumeCaliToast(true);
            }
        }).dismissOnConfirm();
        // Shown automatically only when consumeCaliToast(false) returns true; the help icon shows
        // it again on demand.
        if (PreferenceStore.getInstance(context).consumeCaliToast(false)) {
            tipDialog.show();
        }
        resultDialog = new TipDialog(context);

        FileLogger.initLogDir(context);
        // dataHandler is created here; every SDK callback posts through it, so it has to exist
        // before samples arrive.
        initHandler();
    }

    @Override
    public void initData() {
        if (braceletService != null) {
            // Registers the callbacks that feed samples to dataHandler; onDestroy removes the same
            // listener.
            braceletService.addSimplePerformerListenerLis(performerListener);
        }
        startTv.setOnClickListener(this);
        backButton.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        // This timer and task serve the first run. Stop and completion cancel and null both, and
        // the dismiss listener builds fresh ones, because a cancelled Timer or an already
        // scheduled TimerTask cannot be scheduled again.
        countdownTimer = new Timer();
        countdownTask = new CountdownTask(); //设置任务计划
        preMeasureDialog = new CountDownDialog(context);
        // Dismissing the pre-measure dialog is what starts a run: the countdown resets to 30, the
        // task first fires after one second and then every second, and the bracelet measurement
        // opens.
        preMeasureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                //开启倒计时
                if (null == countdownTask) {
                    countdownTask = new CountdownTask(); //设置任务计划
                }
                if (null == countdownTimer) {
                    countdownTimer = new Timer();
                }
                remainingSeconds = 30;
                countdownTimer.schedule(countdownTask, 1000, 1000);
                startMeasurement();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startMeasureCaliTv: //开始测量
                // Each click flips measuring, so one button both starts and stops; either way any
                // collected raw data is discarded.
                measuring = !measuring; //点击按钮，状态转变
                ecgRawData = new StringBuilder();
                ppgRawData = new StringBuilder();
                if (measuring) { //开启任务计划，倒计时，启动按钮文字变化
                    startTv.setText("停止测量");
                    // The countdown and the measurement start only when this dialog is dismissed,
                    // through the listener set in initData.
                    preMeasureDialog.show();
                } else { //停止任务计划，启动按钮文字还原
                    startTv.setText("开始测量");
                    // A manual stop closes the measurement directly rather than through
                    // stopMeasurement, so nothing is saved or uploaded; timer and task are nulled
                    // so the next start builds new ones.
                    braceletService.closeMeasurement();
                    countdownTimer.cancel();
                    countdownTimer = null;
                    countdownTask.cancel();
                    countdownTask = null;
                }
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.title_rightiv:
                tipDialog.show();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_mesure_cali_view;
    }

    @Override
    public void initListener() {
        // Used by saveRecords and by the 102 response, which saves ecgRecord again.
        ecgDao = new EcgDao();
        heartDao = new HeartDao();
    }

    /**
     * Each callback only builds beans and posts them to dataHandler, which does all view updates.
     */
    private SimplePerformerListener performerListener = new SimplePerformerListener() {
        /**
         * 实时返回心电数据
         *
         * @param ecgInfo
         */
        @Override
        public void onResponseEcgInfo(EcgInfo ecgInfo) {
            List<Double> eListData = ecgInfo.getEcgData(); //数据处理
            for (int j = 0; j < eListData.size(); j++) {
                // Each sample gets its own EcgBean, and the ecgBean field ends up holding the last
                // one; uploads, saved records and the result dialog read heart rate, pressures and
                // indexes from that field.
                ecgBean = new EcgBean(ecgInfo, eListData.get(j));
                // A false off flag zeroes the sample's heart rate and pressures, the same state
                // dataHandler treats as lost contact.
                if (!ecgBean.getEcgBeanOff()) {
                    ecgBean.setEcgBeanDBP(0);
                    ecgBean.setEcgBeanSBP(0);
                    ecgBean.setEcgBeanHR(0);
                }
                // Scales and inverts the sample: 8.0 becomes 8.0 / 4 * -1 = -2.0, and dataHandler
                // draws it times -3, so the chart shows 6.0.
                ecgBean.setEcgBeanData(ecgBean.getEcgBeanData() / 4.0 * (-1));
                // ecgCount is used only in the log line written when a run completes.
                ecgCount++;
                sendEcgMessage(ecgBean); //发送数据到初始化的handler
            }

        }

        @Override
        public void onResponsePpgInfo(PpgInfo ppgInfo) {
            List<Double> ppgData = ppgInfo.getPpgData(); //数据处理
            for (int i = 0; i < ppgData.size(); i++) {
                lastPpg = new PpgBean(ppgData.get(i));
                ppgCount++;
                sendPpgMessage(lastPpg); //发送数据到初始化的handler
            }
        }

        @Override
        public void onResponseHeartInfo(HeartInfo heartInfo) {
            // Kept for saveRecords; the handler's case for this message reads it but does nothing
            // further.
            lastHeartInfo = heartInfo;
            sendHeartMessage(heartInfo);
        }
    };
    // 设备列表
    private List<BluetoothDevice> bluetoothDevices = new ArrayList<BluetoothDevice>();
    // 连接成功的设备名
    private String connectedDeviceName = "";
    private RelativeLayout caliLayout;
    private int ecgCount;
    private int ppgCount;
    private int clickCount = 0;
    /**
     * Filled and shown by showResultDialog after a successful normal upload.
     */
    private TipDialog resultDialog;
    private CountDownDialog preMeasureDialog;

    /**
     * Timer messages: 21 follows a connected second, 20 means the bracelet reported no BLE
     * connection.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) {
                // At zero the run ends: timer and task are cancelled and nulled, measuring flips
                // back (normally to false, restoring the start text) and stopMeasurement saves or
                // uploads.
                if (remainingSeconds == 0) {
                    // The task check makes a tick already queued when the timer stopped do
                    // nothing, so completion happens once.
                    if (null != countdownTask) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                        countdownTask.cancel();
                        countdownTask = null;
                        countdownTv.setText("00");
                        measuring = !measuring;
                        if (measuring) {
                            startTv.setText("停止测量");
                        } else {
                            startTv.setText("开始测量");
                        }
                        stopMeasurement();
                    }
                } else {
                    // Example: after seven connected ticks remainingSeconds is 23 and the text
                    // reads 23.
                    countdownTv.setText(remainingSeconds + "");
                }
            } else if (msg.what == 20){
                if (null != countdownTask) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                    countdownTask.cancel();
                    countdownTask = null;
                    countdownTv.setText("00");
                    measuring = !measuring;
                    if (measuring) {
                        startTv.setText("停止测量");
                    } else {
                        startTv.setText("开始测量");
                    }
                    if(null != braceletService){
                        braceletService.closeMeasurement();
                    }
                    ConfirmDialogHelper.getInstance(context).showConfirmDialog("手环已断开","请重新连接手环","确定",disconnectExitListener);
                }
            }
        }
    };
    View.OnClickListener disconnectExitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * Used by both measurement-failure dialogs; confirming closes the screen, so the user starts
     * over.
     */
    View.OnClickListener failExitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 倒计时
     */
    private Timer countdownTimer;
    private CountdownTask countdownTask;

    /**
     * Runs on the Timer's background thread, so it only changes the counter and posts messages;
     * view work happens in countdownHandler. A second without connection consumes no time but ends
     * the run through message 20.
     */
    class CountdownTask extends TimerTask {

        @Override
        public void run() {
            if(braceletService.getBleConnectState()){
                remainingSeconds--;
                countdownHandler.sendEmptyMessage(21);
            }else{
                countdownHandler.sendEmptyMessage(20);
            }

        }
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String errorInfo, String response, Map<String, Object> params) {
        // Responses to request 205 from uploadHealthScores match no case and are ignored.
        switch (requestCode) {
            case 101:
                if (resultCode == 1) {
                    Map<String, String> heartParams = new HashMap<String, String>();
                    // Zero values fall back to 70, 130 and 90: with HR 0, SBP 118 and DBP 0 the
                    // stored map holds heartNums 70, maxblo 118, minblo 90.
                    // setCalibrationFromPrefs reads these keys back at the next normal
                    // measurement.
                    heartParams.put("heartNums", ecgBean.getEcgBeanHR() ==  0 ? 70 + "" : ecgBean.getEcgBeanHR() + "");
                    heartParams.put("maxblo", ecgBean.getEcgBeanSBP() ==  0 ? 130 + "" : ecgBean.getEcgBeanSBP() + "");
                    heartParams.put("minblo", ecgBean.getEcgBeanDBP() ==  0 ? 90 + "" : ecgBean.getEcgBeanDBP() + "");
                    PreferenceStore.getInstance(context).saveHeartParams(heartParams);
                    ToastUtils.showMessage(this,"测量校准成功");
                    // Only result code 1 closes the screen; any other code shows errorInfo and
                    // leaves it open.
                    finish();
                    Log.i(CaliHeartActivity.class.getName(), "校准数据操作" + errorInfo);
                } else {
                    showToast(errorInfo);
                }
                break;
            // Answers uploadMeasureData: codes 1 and 3 both mark the ecgRecord built by
            // saveRecords as uploaded and save it again.
            case 102:
                hideLoading();
                if (resultCode == 1 || resultCode == 3) {
                    ecgRecord.setIsUpload(true);
                    ecgDao.save(ecgRecord);
                    // A failed run ends in the failure dialog; a successful one shows results,
                    // except in calibration mode.
                    if(!measureSuccess){
                        ConfirmDialogHelper.getInstance(context).showConfirmDialog("测量失败","请重新测量","确定",failExitListener);
                    }else if(!AppConfig.calibrationMode){
                        showResultDialog();
                    }
                    Log.i(CaliHeartActivity.class.getName(), "测量数据操作" + errorInfo);
                } else {
                    showToast(errorInfo);
                }
                break;
        }
    }
    @Override
    public void onRequestError(int requestCode, int resultCode, Exception exception) {
        super.onRequestError(requestCode, resultCode, exception);
        switch (requestCode){
            case 101:
            case 102:
                // Upload errors for 101 or 102 offer a retry: cancel finishes the screen, confirm
                // sends the same uploads again.
                new AlertDialog.Builder(this)
                        .setTitle("上传结果")
                        .setMessage("上传失败，请重新上传。")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry repeats only the uploads; saveRecords does not run again, so a
                        // later 102 response reuses the record saved on the first attempt.
                        if(AppConfig.calibrationMode){
                            if(measureSuccess)uploadCalibration();
                        }else{
                            showLoading();
                            uploadMeasureData();
                            uploadHealthScores();
                        }
                    }
                }).show();
                break;
        }
    }

    /**
     * 测量结束后的操作
     */
    private void onMeasureComplete(){
        // Reached only from stopMeasurement after the countdown hit zero.
        if(AppConfig.calibrationMode){
            // In calibration mode a failed run uploads nothing and shows the failure dialog.
            if(measureSuccess)uploadCalibration();
            else{
                ConfirmDialogHelper.getInstance(context).showConfirmDialog("测量失败","请重新测量","确定",failExitListener);
            }
        }else{
            showLoading();
            // Runs before the uploads so ecgRecord exists when the 102 response arrives and marks
            // it uploaded.
            saveRecords();
            uploadMeasureData();
            uploadHealthScores();
        }
    }

    private void initHandler() {
        // 更新测量界面的handler
        dataHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 17: //心电
                        EcgBean temEcg = (EcgBean) msg.obj;
                        // Off and guide flags come from the ecgBean field, the newest sample,
                        // while the checked values come from the message's own bean. A true off
                        // flag hides the off-body text and shows the guide text when the guide
                        // flag is set.
                        if (ecgBean.getEcgBeanOff()) {
                            offBodyTv.setVisibility(View.GONE);//脱落
                            if (ecgBean.getEcgBeanGuide()) {
                                guideTv.setVisibility(View.VISIBLE);
                            } else {
                                guideTv.setVisibility(View.GONE);
                            }
                        } else {
                            offBodyTv.setVisibility(View.VISIBLE);
                            guideTv.setVisibility(View.GONE);
                            ecgBean.setEcgBeanDBP(0);
                            ecgBean.setEcgBeanSBP(0);
                            ecgBean.setEcgBeanHR(0);
                            temEcg.setEcgBeanDBP(0);
                            temEcg.setEcgBeanSBP(0);
                            temEcg.setEcgBeanHR(0);
                            // Lost contact with 10 or fewer seconds left fails the run; earlier
                            // losses only blank the values.
                            if(remainingSeconds <= 10) measureSuccess = false;
                        }
                        // The text updates for 0 or a rate strictly between 35 and 180, e.g. 200
                        // is skipped and the old text stays; the number shown is read from the
                        // ecgBean field.
                        if ( temEcg.getEcgBeanHR() == 0 || (temEcg.getEcgBeanHR() > 35 && temEcg.getEcgBeanHR() < 180)) {
                            heartRateTv.setText(ecgBean.getEcgBeanHR() + "");
                        }

                        // Updates when either value is 0, or when diastolic exceeds 35 and
                        // systolic exceeds 50: 120/80 is shown, 120/30 is not.
                        if ( temEcg.getEcgBeanDBP() == 0 || temEcg.getEcgBeanSBP() == 0 || (temEcg.getEcgBeanDBP() > 35 && temEcg.getEcgBeanSBP() > 50)) {
                            bloodPressureTv.setText(temEcg.getEcgBeanSBP() + "/" + temEcg.getEcgBeanDBP());
                        }
                        // A heart rate of 20 or less in the last ten seconds fails the run,
                        // including the 0 set on lost contact.
                        if(remainingSeconds <= 10 && temEcg.getEcgBeanHR() <= 20){
                            measureSuccess = false;
                        }
                        double ecgData = temEcg.getEcgBeanData();
                        if (ecgRawData == null) {
                            ecgRawData = new StringBuilder();
                        }
                        // Values -2.0 then 1.5 build -2.0,1.5, with a trailing comma; the save and
                        // upload paths drop that last comma.
                        ecgRawData.append(ecgData + ",");
                        // Multiplying by -3 undoes the listener's sign flip and enlarges the
                        // trace.
                        ecgView.setLinePoint((float) ecgData * (-3));
                        break;
                    case 18:
                        PpgBean temPpg = (PpgBean) msg.obj;
                        double ecgPpgData = temPpg.getEcgBeanData();
                        if (ppgRawData == null) {
                            ppgRawData = new StringBuilder();
                        }
                        ppgRawData.append(ecgPpgData + ",");
                        // PPG values are stored and drawn without scaling.
                        ppgView.setLinePoint((float) ecgPpgData);
                        break;
                    case 19:
                        HeartInfo heart = (HeartInfo) msg.obj;
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 发送消息到更新数据的handler
     *
     * @param object 数据对象
     */
    void sendEcgMessage(Object object) {
        // Hands one ECG bean from the listener to dataHandler under code 17.
        Message msg = new Message();
        msg.what = 17;
        msg.obj = object;
        dataHandler.sendMessage(msg);
    }

    /**
     * 发送消息到更新数据的handler
     *
     * @param object 数据对象
     */
    void sendPpgMessage(Object object) {
        Message msg = new Message();
        msg.what = 18;
        msg.obj = object;
        dataHandler.sendMessage(msg);
    }

    /**
     * 发送消息到更新数据的handler
     *
     * @param object 数据对象
     */
    void sendHeartMessage(HeartInfo object) {
        Message msg = new Message();
        msg.what = 19;
        msg.obj = object;
        dataHandler.sendMessage(msg);
    }

    /**
     * 开启测量
     */
    public void startMeasurement() {
        if (braceletService != null) {
            // Reset at every start; dataHandler may clear it during the last ten seconds.
            measureSuccess = true;
            if (!AppConfig.calibrationMode) {
                // Normal runs apply the calibration stored by the last successful 101 response.
                setCalibrationFromPrefs();//从偏好中获取之前校准时设置的值
            } else {
                // Uses cailSBP and cailDBP only when both are present and digits-only: 120 and 80
                // give UserCalibration(80, 120, 80), 80 standing where setCalibrationFromPrefs
                // passes heart rate. A value like 12.5 skips calibration, but the measurement
                // still opens.
                Map<String, String> mapCaiBp = PreferenceStore.getInstance(context).getCailBp();
                String cailDBP = mapCaiBp.get("cailDBP");
                String cailSBP = mapCaiBp.get("cailSBP");
                if (!CommonUtils.isEmptyOrNull(cailDBP) && !CommonUtils.isEmptyOrNull(cailSBP) && TextUtils.isDigitsOnly(cailDBP) && TextUtils.isDigitsOnly(cailSBP))
                    braceletService.setUserCalibration(new UserCalibration(80, Integer.parseInt(cailSBP), Integer.parseInt(cailDBP)));
            }
            braceletService.openMeasurement();
        }
    }

    /**
     * 停止测量
     */
    public void stopMeasurement() {
        if (braceletService != null) {
            braceletService.closeMeasurement();
            // Completion work runs only when the countdown reached zero; this method is called
            // only from the zero tick.
            if (remainingSeconds == 0) {
                onMeasureComplete();
                FileLogger.warn("debug", "Ecg总条数:" + ecgCount + "===蓝牙设备连接数:"
                        + bluetoothDevices.size() + "====已连接蓝牙名称:" + connectedDeviceName);
            }
        }
    }

    /**
     * 设置校准值
     */
    public void setCalibrationFromPrefs() {
        if (braceletService != null) {
            // Integer.parseInt throws NumberFormatException if any of the three keys is absent or
            // not an integer.
            Map<String, String> mapHeart = PreferenceStore.getInstance(context).getHeartParams();
            int heart = Integer.parseInt(mapHeart.get("heartNums"));
            int maxBlo = Integer.parseInt(mapHeart.get("maxblo"));
            int minBlo = Integer.parseInt(mapHeart.get("minblo"));
            braceletService.setUserCalibration(new UserCalibration(heart, maxBlo, minBlo));
            Log.i("测量开始", "heart:" + heart + "-maxBlo:" + maxBlo + "-minBlo:" + minBlo);
        }
    }


    /**
     * 上传测量校准数据
     */
    private void uploadCalibration() {
        // Sends the final sample's pressures and heart rate as strings under code 101 with a
        // progress indicator.
        Map map = new HashMap();
        map.put("userId", getUserManager().getUserInfo().getUserId());
        map.put("user_blood_pressure_high", ecgBean.getEcgBeanSBP() + "");
        map.put("user_blood_pressure_low", ecgBean.getEcgBeanDBP() + "");
        map.put("user_heart_rate", ecgBean.getEcgBeanHR() + "");
        requestWithProgress(101, ApiUrls.UPLOAD_CALIBRATION, map);
    }

    private void uploadHealthScores() {
        Map mapScore = new HashMap();
        mapScore.put("user_health_userid", getUserManager().getUserInfo().getUserId());
        mapScore.put("user_health_score_total", ecgBean.getHealthHrvIndex() + "");
        mapScore.put("user_health_score_fatigue", ecgBean.getHealthFatigueIndex() + "");
        mapScore.put("user_health_score_mind", ecgBean.getHealthLoadIndex() + "");
        mapScore.put("user_health_score_body", ecgBean.getHealthBodyIndex() + "");
        mapScore.put("user_health_score_heart", ecgBean.getHealtHeartIndex() + "");
        String ecgData = ecgRawData.toString();
        if(!CommonUtils.isEmptyOrNull(ecgData)) ecgData = ecgData.substring(0, ecgData.length() - 1);
        String ppgData = ppgRawData.toString();
        if     ( lastPpg != null && !CommonUtils.isEmptyOrNull(ppgData)   ) ppgData = ppgData.substring(0, ppgData.length() - 1);
        mapScore.put("user_health_heart_rate_ecg", ecgBean.getEcgBeanHR());
        mapScore.put("user_health_blood_pressure_high", ecgBean.getEcgBeanSBP());
        mapScore.put("user_health_blood_pressure_low", ecgBean.getEcgBeanDBP());
        // Status is classifyHeartRate of the heart rate for a successful run and 3 for a failed
        // one, the same rule uploadMeasureData uses.
        mapScore.put("user_health_hrv_status", measureSuccess ? CommonUtils.classifyHeartRate(ecgBean.getEcgBeanHR()) + "" : 3+"");
        // Code 205 has no case in onRequestResult, so its response is not acted on.
        requestSilently(205, ApiUrls.UPLOAD_HEALTH_SCORE, mapScore);
    }

    private void uploadMeasureData() {
        // Passes the final values to the bracelet service before uploading.
        setMeasureInfo(ecgBean.getEcgBeanHR(), ecgBean.getEcgBeanSBP(), ecgBean.getEcgBeanDBP());
        int heartStatus = measureSuccess ? CommonUtils.classifyHeartRate(ecgBean.getEcgBeanHR()) : 3;
        Map map = new HashMap();
        map.put("health_userid", getUserManager().getUserInfo().getUserId());
        map.put("health_heart_rate", ecgBean.getEcgBeanHR());
        map.put("health_blood_pressure_high", ecgBean.getEcgBeanSBP());
        map.put("health_blood_pressure_low", ecgBean.getEcgBeanDBP() + "");
        map.put("health_hrv_status", heartStatus + "");
        LogUtil.logError("Count", "上传测量数据");
        String ecgData = ecgRawData.toString();
        // Drops the trailing comma: 1.0,2.0, becomes 1.0,2.0; an empty buffer stays empty.
        if (!TextUtils.isEmpty(ecgData))
            ecgData = ecgData.substring(0, ecgData.length() - 1);
        String ppgData = ppgRawData.toString();
        // PPG is trimmed only if a PPG sample arrived; otherwise the buffer string is sent
        // unchanged.
        if (lastPpg != null && !TextUtils.isEmpty(ppgData))
            ppgData = ppgData.substring(0, ppgData.length() - 1);
        map.put("health_ecg_raw_data", ecgData);
        map.put("health_ppg_raw_data", ppgData);

        map.put("health_score_total", ecgBean.getHealthHrvIndex() + "");
        map.put("health_score_fatigue", ecgBean.getHealthFatigueIndex() + "");
        map.put("health_score_mind", ecgBean.getHealthLoadIndex() + "");
        map.put("health_score_body", ecgBean.getHealthBodyIndex() + "");
        map.put("health_score_heart", ecgBean.getHealtHeartIndex() + "");
        map.put("health_date", DateUtils.getNowDateTime() + "");
        // Its 102 response saves ecgRecord and shows the result or failure dialog.
        requestSilently(102, ApiUrls.UPLOAD_MEASURE_DATA, map);
    }

    public void setMeasureInfo(int heartRate, int systolic, int diastolic) {
        if (braceletService != null) {
            braceletService.setMeasureInfo(new MesureInfo(heartRate, systolic, diastolic));
        }
    }


    private void showResultDialog() {
        String message = getString(R.string.heart) + "：" + ecgBean.getEcgBeanHR() + "bpm\n" +
                getString(R.string.sbp) + "：" + ecgBean.getEcgBeanSBP() + "mmHg\n" +
                getString(R.string.dbp) + "：" + ecgBean.getEcgBeanDBP() + "mmHg\n" +
                getString(R.string.health_hrv_index) + "：" + ecgBean.getHealthHrvIndex() + "\n" +
                getString(R.string.health_fatigue_index) + "：" + ecgBean.getHealthFatigueIndex() + "\n" +
                getString(R.string.health_load_index) + "：" + ecgBean.getHealthLoadIndex() + "\n" +
                getString(R.string.health_body_index) + "：" + ecgBean.getHealthBodyIndex() + "\n" +
                getString(R.string.health_heart_index) + "：" + ecgBean.getHealtHeartIndex();
        if (!AppConfig.calibrationMode) {
            // Stores the final sample as JSON in preferences for normal measurements.
            String dataJson = JSON.toJSONString(ecgBean);
            PreferenceStore.getInstance(context).saveHeartData(dataJson);
        }
        resultDialog.setTitle("测量结果");
        resultDialog.setContent(message);
        resultDialog.setCanceledOnTouchOutside(false);
        // The report button opens DetailRepActivity with the final sample and leaves this dialog
        // open; confirm closes both dialog and screen.
        resultDialog.setFalseButton("详细报告", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CaliHeartActivity.this.context, DetailRepActivity.class);
                intent.putExtra("INTENT", ecgBean);
                startActivity(intent);
            }
        }).setTrueButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultDialog.dismiss();
                finish();
            }
        });
        resultDialog.show();
    }

    /**
     * 生成数据记录保存在数据库
     */
    private void saveRecords() {
        String dateStr = DateUtils.getNowDateTime();
        long currentLong = DateUtils.currentMillis();
        // Built from the final sample and the trimmed ECG buffer, with the current date string and
        // millis.
        if (ecgBean != null) {
            String ecg = ecgRawData.toString();
            if (!TextUtils.isEmpty(ecg)) {
                ecg = ecg.substring(0, ecg.length() - 1);
            }
            ecgRecord = new EcgDbBean();
            ecgRecord.setUId(PreferenceStore.getInstance(this).getUserInfo().getUserId());
            ecgRecord.setEcgBeanDBP(ecgBean.getEcgBeanDBP());
            ecgRecord.setEcgBeanGuide(ecgBean.getEcgBeanGuide());
            ecgRecord.setEcgBeanHR(ecgBean.getEcgBeanHR());
            ecgRecord.setEcgBeanOff(ecgBean.getEcgBeanOff());
            ecgRecord.setEcgBeanSBP(ecgBean.getEcgBeanSBP());
            ecgRecord.setHealthBodyIndex(ecgBean.getHealthBodyIndex());
            ecgRecord.setHealthFatigueIndex(ecgBean.getHealthFatigueIndex());
            ecgRecord.setHealthHrvIndex(ecgBean.getHealthHrvIndex());
            ecgRecord.setHealtHeartIndex(ecgBean.getHealtHeartIndex());
            ecgRecord.setHealthLoadIndex(ecgBean.getHealthLoadIndex());
            ecgRecord.setEcgData(ecg);
            ecgRecord.setDate(dateStr);
            ecgRecord.setDateStr(currentLong);
            ecgRecord.setIsSuccess(measureSuccess);
            // setUpload(false) is called only when the network is available; the 102 response
            // later calls setIsUpload(true) on this same record.
            if (isNetworkAvailable()) {
                ecgRecord.setUpload(false);
            }
            // PPG is stored only when a sample arrived and its buffer is not empty.
            if (lastPpg != null) {
                String ppg = ppgRawData.toString();
                if (!TextUtils.isEmpty(ppg)) {
                    ppg = ppg.substring(0, ppg.length() - 1);
                    ecgRecord.setPpgData(ppg);
                }
            }
            ecgDao.save(ecgRecord);
        }
        // A heart record is written only if heart info arrived since the screen opened.
        if (lastHeartInfo != null) {
            HeartDbBean heart = new HeartDbBean();
            heart.setUId(PreferenceStore.getInstance(this).getUserInfo().getUserId());
            heart.setDate(dateStr);
            heart.setDateStr(currentLong);
            heart.setHeartInfoDBP(lastHeartInfo.getHeartInfoDBP());
            heart.setHeartInfoHR(lastHeartInfo.getHeartInfoHR());
            heart.setHeartInfoSBP(lastHeartInfo.getHeartInfoSBP());
            heartDao.save(heart);
        }
    }

    /**
     * Starts as an empty bean so reads before any sample find an object; every ECG sample replaces
     * it.
     */
    private EcgBean ecgBean = new EcgBean();
    // 缓存测量数据
    private EcgDbBean ecgRecord;
    private HeartDao heartDao;
    private EcgDao ecgDao;
    /**
     * 更新界面
     */
    private Handler dataHandler;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener, stops the countdown and closes the measurement, so this screen
        // stops receiving samples and ticks.
        braceletService.removeSimplePerformerListenerLis(performerListener);
        cancelTimer();
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        braceletService.closeMeasurement();
    }

    private void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private WarmTipDialog tipDialog;
}

/*
 * Plays back one stored ECG record, plus its PPG trace when present, as scrolling waveforms, and
 * links to report screens for that record. The record arrives through the DataStore singleton
 * under the INTENT key; without it the activity finishes at once, and empty raw ECG data is
 * fetched from the server by health id. Playback uses a java.util.Timer whose task adds 5 to
 * playbackPosition every 45 ms and posts it to a main-thread Handler, which draws five samples per
 * message. The paused flag and togglePlayback keep the button text in step with the timer, and
 * onPause stops playback.
 */
package com.caldenex.khxt.activity.bracelet;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.EcgBean;
import com.caldenex.khxt.bean.db.EcgDbBean;
import com.caldenex.khxt.db.dao.EcgDao;
import com.caldenex.khxt.session.DataStore;
import com.melrenia.zhbraceletsdk.ui.EcgView;
import com.melrenia.zhbraceletsdk.ui.PpgView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心率波形界面
 */
public class ElectroDetailActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    private TextView dateText;
    private ImageView backButton;
    private TextView bpmText;
    private TextView titleText;
    private TextView reportButton;
    private TextView healthReportButton;
    private EcgView ecgView;
    private TextView detachWarningText;
    private PpgView ppgView;
    private RelativeLayout ppgLayout;
    private TextView playButton;
    private boolean fromList = false;
    private EcgDbBean ecgBean;
    /**
     * Sample arrays split from the stored strings when playback starts. They are null until then,
     * and the Handler skips any trace whose array is null.
     */
    private String[] ecgPoints;
    private String[] ppgPoints;
    /**
     * A cancelled Timer cannot be reused, so stopPlayback nulls both timer and task and
     * startPlayback recreates them.
     */
    private Timer playbackTimer;
    private PlaybackTask playbackTask;
    private EcgDao ecgRepository;
    private String userId;

    @Override
    public void initView() {
        fromList = getIntent().getBooleanExtra("INTENT", false);
        ecgBean = (EcgDbBean) DataStore.getInstance().get("INTENT");
        userId = getIntent().getStringExtra("uid");
        backButton = (ImageView) findViewById(R.id.title_back);
        dateText = (TextView) findViewById(R.id.dateTv);
        bpmText = (TextView) findViewById(R.id.bpmHeartTv);
        reportButton = (TextView) findViewById(R.id.xxreportTv);
        titleText = (TextView) findViewById(R.id.title_content);
        healthReportButton = (TextView) findViewById(R.id.healthRepTv);
        ecgView = (EcgView) findViewById(R.id.input_ecg_view);
        detachWarningText = (TextView) findViewById(R.id.android_tuoluo);
        ppgView = (PpgView) findViewById(R.id.input_ppg_view);
        ppgLayout = (RelativeLayout) findViewById(R.id.rl_Ppg);
        playButton = (TextView) findViewById(R.id.startMeasureCaliTv);

        detachWarningText.setVisibility(View.GONE);
        playbackTimer = new Timer();
        playbackTask = new PlaybackTask();
        ecgRepository = new EcgDao();
        // With no record handed over, the screen closes before any view is filled.
        if (ecgBean != null) {
            bpmText.setText(CommonUtils.describeHeartRate(ecgBean.getEcgBeanHR()));
            dateText.setText(ecgBean.getDate());
            if(CommonUtils.isEmptyOrNull(ecgBean.getEcgData())){
                requestEcgDetail();
            }
        } else {
            finish();
            return;
        }
        // The PPG panel is hidden when the stored PPG string is null or empty, and is re-evaluated
        // after a server fetch.
        if ((ecgBean.getPpgData() == null)||(ecgBean.getPpgData().split(",") == null)
                || (ecgBean.getPpgData().length() == 0) || (ecgBean.getPpgData().split(",").length == 0)) {
            ppgLayout.setVisibility(View.GONE);
        } else {
            ppgLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        titleText.setText("心电报告");
        reportButton.setOnClickListener(this);
        healthReportButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Dispatches by view id. healthRepTv opens EcgReportActivity, startMeasureCaliTv starts or
     * pauses playback only when ECG data exists, and xxreportTv opens DetailRepActivity with the
     * record's index scores copied into a new EcgBean.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.healthRepTv) {
            if (id != R.id.startMeasureCaliTv) {
                if (id == R.id.xxreportTv) {
                    Intent intent = new Intent(context, DetailRepActivity.class);
                    EcgBean dialogData = new EcgBean();
                    dialogData.setHealthHrvIndex(ecgBean.getHealthHrvIndex());
                    dialogData.setHealthFatigueIndex(ecgBean.getHealthFatigueIndex());
                    dialogData.setEcgBeanDBP(ecgBean.getEcgBeanDBP());
                    dialogData.setHealthLoadIndex(ecgBean.getHealthLoadIndex());
                    dialogData.setHealthBodyIndex(ecgBean.getHealthBodyIndex());
                    dialogData.setHealtHeartIndex(ecgBean.getHealtHeartIndex());
                    intent.putExtra("INTENT", dialogData);
                    startActivity(intent);
                }
            } else if (ecgBean == null ||ecgBean.getEcgData() == null || CommonUtils.isEmptyOrNull(ecgBean.getEcgData())){
                    showToast("暂无心电数据");
            }else {
                togglePlayback();
            }
        } else {
            Intent intent = new Intent(context, EcgReportActivity.class);
            // The raw ECG string reaches the report screen through the user manager's stored
            // string ecgData rather than as an intent extra.
            getUserManager().saveString("ecgData", ecgBean.getEcgData());
            intent.putExtra("date", ecgBean.getDate());
            // With no uid extra, the report is requested for the signed-in user.
            if (TextUtils.isEmpty(userId))
                userId = getUserManager().getUserInfo().getUserId();
            intent.putExtra("uid", userId);
            startActivity(intent);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.act_electrodet_view;
    }


    @Override
    public void initEvent() {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemChosen(Object obj) {
        startActivity(new Intent(context, ECGHeartDetailActivity.class));
    }

    @Override
    public void initListener() {

    }

    /**
     * Index of the sample batch most recently posted. It is reset to 0 only when the ECG trace
     * ends, so stopping and starting again resumes where playback left off.
     */
    int playbackPosition = 0;
    /**
     * True while the timer runs. togglePlayback stops when it is true and starts when it is false,
     * then flips it.
     */
    private boolean paused = false;
    private boolean tickToggle = false;

    /**
     * Forcing paused to true makes togglePlayback take its stop branch whatever the state, which
     * leaves paused false so the next tap starts playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        togglePlayback();
    }

    private void togglePlayback() {
        if (paused) {
            stopPlayback();
            playButton.setText("开始回放");
        } else {
            startPlayback();
            playButton.setText("暂停回放");
        }
        paused = !paused;
    }

    /**
     * Fetches the raw ECG and PPG strings for the record's health id under request code 101.
     */
    private void requestEcgDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", getUserManager().getUserInfo().getUserId());
        params.put("health_id", ecgBean.getHealthId());
        requestWithProgress(101, ApiUrls.ECG_DETAIL, params);
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String msg, String result, Map<String, Object> params) {
        if (resultCode != 1) return;

        if (requestCode == 101) {
            try {
                JSONObject obj = new JSONObject(result);
                // getString throws JSONException for a missing key, so the update stops at the
                // first absent field.
                ecgBean.setEcgData(obj.getString("health_ecg_raw_data"));
                ecgBean.setPpgData(obj.getString("health_ppg_raw_data"));
                if ((ecgBean.getPpgData() == null) ||(ecgBean.getPpgData().split(",") == null)
                        || (ecgBean.getPpgData().length() == 0) || (ecgBean.getPpgData().split(",").length == 0)) {
                    ppgLayout.setVisibility(View.GONE);
                } else {
                    ppgLayout.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread, with msg.what carrying playbackPosition. Each trace draws samples
     * what to what+4 while what is below length minus 10; ECG values are scaled by -3 and PPG
     * values are drawn as they are. With 1000 ECG samples, positions up to 985 draw, and 990 ends
     * playback.
     */
    Handler playbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tickToggle = !tickToggle;

            if(ecgPoints != null)
                    if (msg.what < ecgPoints.length - 10) {
                        for (int i = 0; i < 5; i++) {
                            ecgView.setLinePoint(Float.parseFloat(ecgPoints[msg.what + i]) * -3);
                        }
                    } else {
                        // Only the ECG trace's end stops the timer, and flipping paused back to
                        // false lets the next tap restart from sample 0.
                        stopPlayback();
                        playbackPosition = 0;
                        playButton.setText("开始回放");
                        paused = !paused;
                    }
            if(ppgPoints != null)
                    if (msg.what < ppgPoints.length - 10) {
                        for (int i = 0; i < 5; i++) {
                            ppgView.setLinePoint(Float.parseFloat(ppgPoints[msg.what + i]));
                        }
                    }
        }
    };


    /**
     * Runs on the Timer's background thread, so it only advances the position and posts it,
     * leaving drawing to playbackHandler.
     */
    class PlaybackTask extends TimerTask {
        public void run() {
            playbackPosition += 5;
            playbackHandler.sendEmptyMessage(playbackPosition);
        }
    }

    /**
     * Splits the stored strings into sample arrays, recreates the timer if it was discarded, and
     * schedules the task after 800 ms at a 45 ms period, which is about 22 messages or 111 samples
     * per second for each trace.
     */
    private void startPlayback() {
        if (!(ecgBean != null && ecgBean.getEcgData() != null || !CommonUtils.isEmptyOrNull(ecgBean.getEcgData())
                || ecgBean.getPpgData() != null || !CommonUtils.isEmptyOrNull(ecgBean.getPpgData()))
        ){
            paused = true;
            togglePlayback();
            return;
        }
        if(ecgBean.getEcgData() != null&& !CommonUtils.isEmptyOrNull(ecgBean.getEcgData()))
            ecgPoints = ecgBean.getEcgData().split(",");
        // A missing PPG string leaves ppgPoints null, so only the ECG trace plays.
        if(ecgBean.getPpgData() != null && !CommonUtils.isEmptyOrNull(ecgBean.getPpgData()))
            ppgPoints = ecgBean.getPpgData().split(",");

        if (playbackTimer == null) {
            playbackTimer = new Timer();
            playbackTask = new PlaybackTask();
        }
        playbackTimer.schedule(playbackTask, 800, 45);
    }


    private void stopPlayback() {
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
            playbackTask.cancel();
            playbackTask = null;
        }
    }

}

/*
 * Shows a user's health summary: index scores as numbers and on five caliper sliders, sleep total
 * and target, heart rates and blood pressure, with each section opening its detail screen when
 * tapped. Nothing loads until loadHealthData stores the user id and sends the USER_HEALTH request.
 * onRequestResult then fills the views from the HomeHealthBean reply, and onClick ignores taps
 * while no id is stored, passing the id on to the detail screens.
 */
package com.caldenex.khxt.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.activity.bracelet.BloPressActivity;
import com.caldenex.khxt.activity.bracelet.ECGHeartActivity;
import com.caldenex.khxt.activity.bracelet.ElectroActivity;
import com.caldenex.khxt.activity.bracelet.HealthIndexActivity;
import com.caldenex.khxt.activity.bracelet.PPGHeartActivity;
import com.caldenex.khxt.activity.bracelet.sleep.SleepAnalysisActivity;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.base.BaseFragment;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.bean.HomeHealthBean;
import com.caldenex.khxt.session.LogUtil;
import com.caldenex.khxt.view.VernierCaliperView;

import java.util.HashMap;
import java.util.Map;

public class RelateHealthFragment extends BaseFragment implements View.OnClickListener {

    //睡眠分析布局
    private RelativeLayout sleepFXLayout;
    //PPG心率布局
    private RelativeLayout ppgHeartLayout;
    //ECG心率布局
    private RelativeLayout ecgHeartLayout;
    //血压布局
    private RelativeLayout ecgBolldLayout;
    //心率变异分析布局
    private RelativeLayout heartHrvLayout;

    //滑块部分
    //心脏指数
    private VernierCaliperView heartView;
    //疲劳指数
    private VernierCaliperView fatigueView;
    //心情指数
    private VernierCaliperView loadView;
    //运动指数
    private VernierCaliperView sportView;
    //HRV指数
    private VernierCaliperView hrvView;

    private TextView relate_tired_count;
    private TextView relate_body_count;
    private TextView relate_quality_count;
    private TextView relate_heart_count;
    private TextView tv_sleep_total;
    private TextView tv_sleep_target;

    private TextView tv_ppg;
    private TextView tv_ecg;
    private TextView tv_pressure;
    private TextView tv_rate;

    private ImageView imgIndex;

    /**
     * Empty until loadHealthData runs; onClick uses that emptiness to ignore taps, and the stored
     * text becomes the userId extra of each detail screen.
     */
    private String userId = "";

    /**
     * The context is cast to BaseActivity and kept in the inherited activity field, so passing any
     * other context throws ClassCastException.
     */
    public static RelateHealthFragment newInstance(Context context) {
        RelateHealthFragment fragment = new RelateHealthFragment();
        fragment.activity = (BaseActivity) context;
        return fragment;
    }

    @Override
    public void initView() {
        heartView = (VernierCaliperView) getView().findViewById(R.id.heartView);
        imgIndex = (ImageView) getView().findViewById(R.id.imgIndexDescription);
        fatigueView = (VernierCaliperView) getView().findViewById(R.id.fatigueView);
        loadView = (VernierCaliperView) getView().findViewById(R.id.loadView);
        sportView = (VernierCaliperView) getView().findViewById(R.id.sportView);
        hrvView = (VernierCaliperView) getView().findViewById(R.id.hrvView);

        relate_tired_count = (TextView) getView().findViewById(R.id.relate_tired_count);
        relate_body_count = (TextView) getView().findViewById(R.id.relate_body_count);
        relate_quality_count = (TextView) getView().findViewById(R.id.relate_quality_count);
        relate_heart_count = (TextView) getView().findViewById(R.id.relate_heart_count);
        tv_sleep_total = (TextView) getView().findViewById(R.id.relate_sleep_total);
        tv_sleep_target = (TextView) getView().findViewById(R.id.relate_sleep_target);

        tv_ppg = (TextView) getView().findViewById(R.id.relate_ppg);
        tv_ecg = (TextView) getView().findViewById(R.id.relate_ecg);
        tv_pressure = (TextView) getView().findViewById(R.id.relate_pressure);
        tv_rate = (TextView) getView().findViewById(R.id.relate_rate);

        sleepFXLayout = (RelativeLayout) getView().findViewById(R.id.sleepFXLayout);
        ppgHeartLayout = (RelativeLayout) getView().findViewById(R.id.ppgHeartLayout);
        ecgHeartLayout = (RelativeLayout) getView().findViewById(R.id.ecgHeartLayout);
        ecgBolldLayout = (RelativeLayout) getView().findViewById(R.id.ecgBolldLayout);
        heartHrvLayout = (RelativeLayout) getView().findViewById(R.id.heartHrvLayout);
    }

    @Override
    public void initData() {
        sleepFXLayout.setOnClickListener(this);
        ppgHeartLayout.setOnClickListener(this);
        ecgHeartLayout.setOnClickListener(this);
        ecgBolldLayout.setOnClickListener(this);
        heartHrvLayout.setOnClickListener(this);
        imgIndex.setOnClickListener(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        // Before any data load there is no user to show, so taps do nothing.
        if (CommonUtils.isEmptyOrNull(userId)) {
            return;
        }
        Intent intent = null;
        switch (v.getId()) {
            // The index description screen is the only target opened without the userId extra.
            case R.id.imgIndexDescription:
                intent = new Intent(getActivity(), HealthIndexActivity.class);
                break;
            case R.id.ecgBolldLayout:
                intent = new Intent(getActivity(), BloPressActivity.class);
                intent.putExtra("userId",userId);
                break;
            case R.id.ecgHeartLayout:
                intent = new Intent(getActivity(), ECGHeartActivity.class);
                intent.putExtra("userId",userId);
                break;
            case R.id.heartHrvLayout:
                intent = new Intent(getActivity(), ElectroActivity.class);
                intent.putExtra("userId", userId);
                break;
            case R.id.ppgHeartLayout:
                intent = new Intent(getActivity(), PPGHeartActivity.class);
                intent.putExtra("userId",userId);
                break;
            case R.id.sleepFXLayout:
                intent = new Intent(getActivity(), SleepAnalysisActivity.class);
                intent.putExtra("userId", userId);
                break;
        }
        // A view id outside the cases leaves intent null, and nothing opens.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Callers must run this before taps do anything; the id is kept as text for the intents, the
     * number goes to the server as userid, and request code 101 ties the reply to onRequestResult.
     */
    public void loadHealthData(int userId) {
        this.userId = "" + userId;
        Map<String, Object> httpParams = new HashMap<>();
        httpParams.put("userid", userId);
        requestWithLoading(101, ApiUrls.USER_HEALTH, httpParams);

    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String desc, String data, Map<String, Object> parames) {
        if (requestCode == 101) {
            // A null result means the reply held no object and goes to the else branch.
            HomeHealthBean healthBean = JSON.parseObject(data, HomeHealthBean.class);
            if (healthBean != null) {
                LogUtil.logError("Health", "HRV指数：" + healthBean.getUser_health_score_total());
                // The text views follow their own mapping: relate_body_count shows the mind score
                // and relate_quality_count the body score.
                relate_tired_count.setText("" + healthBean.getUser_health_score_fatigue());
                relate_body_count.setText("" + healthBean.getUser_health_score_mind());
                relate_quality_count.setText("" + healthBean.getUser_health_score_body());
                relate_heart_count.setText("" + healthBean.getUser_health_score_heart());

                heartView.setCursor(healthBean.getUser_health_score_heart());
                fatigueView.setCursor(healthBean.getUser_health_score_fatigue());
                loadView.setCursor(healthBean.getUser_health_score_mind());
                sportView.setCursor(healthBean.getUser_health_score_body());
                // hrvView is the only slider fed the total score, which is also the only value
                // logged above.
                hrvView.setCursor(healthBean.getUser_health_score_total());

                String sleep = "00小时00分钟";
                int sleepTotal = healthBean.getUser_health_sleep_total();
                // Sleep totals are minutes; hours are padded to two digits but minutes are not, so
                // 450 gives 07小时30分钟 and 65 gives 01小时5分钟, while 0 keeps the preset text.
                if (sleepTotal != 0) {
                    int left = sleepTotal / 60;
                    int right = sleepTotal % 60;
                    sleep = (left > 9 ? "" + left : "0" + left) + "小时" + right + "分钟";
                }
                tv_sleep_total.setText(sleep);

                int targeSleep = healthBean.getUser_health_sleep_target();
                // The target uses the same minute split with no padding, so 480 shows 8小时0分钟.
                tv_sleep_target.setText(targeSleep / 60 + "小时" + targeSleep % 60 + "分钟");

                // PPG readings arrive as comma-separated text and the first entry other than 0 is
                // shown; this reset leaves 0bpm when the text is empty or every entry is 0.
                tv_ppg.setText("0bpm");
                String ppgStr = healthBean.getUser_health_heart_rate_ppg();
                if (!CommonUtils.isEmptyOrNull(ppgStr)) {
                    String ppgArray[] = ppgStr.split(",");
                    for (String p : ppgArray) {
                        if (!p.equals("0")) {
                            tv_ppg.setText(p+"bpm");
                            break;
                        }
                    }
                }
                tv_ecg.setText(healthBean.getUser_health_heart_rate_ecg() + "bpm");
                // Pressure reads high over low in mmHg.
                tv_pressure.setText(healthBean.getUser_health_blood_pressure_high() + "/" + healthBean.getUser_health_blood_pressure_low() + " mmHg");
                healthBean.getUser_health_hrv_status();
                // The HRV row always shows a fixed label; the status value read above does not
                // change it.
                tv_rate.setText("HRV检查");
            } else {
                // Without a parsed reply only the sleep total is reset and a no-data toast
                // appears, so the other views keep what they showed before.
                tv_sleep_total.setText("00小时00分");
                showToast("该用户今日暂无数据");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_relatehealth;
    }


}

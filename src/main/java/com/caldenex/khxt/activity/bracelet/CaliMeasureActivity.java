/*
 * Starts a blood-pressure calibration with the bracelet. Both buttons first require the bracelet
 * to be connected over Bluetooth. One button takes systolic and diastolic values typed by the
 * user, and the other maps a chosen level to a preset pair. Either way the pair is saved as
 * cailSBP/cailDBP, AppConfig.calibrationMode is set, the stored heart parameters are zeroed, and
 * CaliHeartActivity is opened. onResume shows the saved pair whenever the screen comes back into
 * view.
 */
package com.caldenex.khxt.activity.bracelet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.BloodLevelBean;
import com.caldenex.khxt.bracelet.BraceletManager;
import com.caldenex.khxt.session.AppConfig;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.view.dialog.BloodLevelDialog;
import com.caldenex.khxt.view.dialog.PressureInputDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 血压测量校准
 */

public class CaliMeasureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the saved calibration systolic value, refreshed in onResume.
     */
    private TextView sbpStatusText;

    private TextView dbpStatusText;

    private TextView calibrateBtn;

    private TextView measureBtn;

    @Override
    public void initView() {

        sbpStatusText = (TextView) findViewById(R.id.ssyStatusTv);
        dbpStatusText = (TextView) findViewById(R.id.szyStatusTv);
        calibrateBtn = (TextView) findViewById(R.id.measureCaliTv);
        measureBtn = (TextView) findViewById(R.id.goMeasureTv);

    }

    @Override
    public void initData() {

        calibrateBtn.setOnClickListener(this);
        measureBtn.setOnClickListener(this);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.measureCaliTv:
                // Without a connected bracelet neither dialog opens; only a toast is shown.
                if (!BraceletManager.getInstance().isBleConnected()) {
                    showToast("请连接手环");
                    return;
                }
                showPressureInputDialog();
                break;

            case R.id.goMeasureTv:

                if (!BraceletManager.getInstance().isBleConnected()) {
                    showToast("请连接手环");
                    return;
                }
                showBloodLevelDialog();

                break;

        }

    }


    /**
     * These overrides have empty bodies, so loading calls do nothing on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRequestResult(int method, int what, String msgs, String result, Map<String, Object> params) {

    }

    @Override
    public void initEvent() {
    }


    /**
     * Saves the typed values as cailSBP/cailDBP, sets AppConfig.calibrationMode, resets the heart
     * parameters and opens CaliHeartActivity titled "测量校准". Cancelling stores nothing.
     */
    private void showPressureInputDialog() {

        new PressureInputDialog(context).build().setSubmitListener(new PressureInputDialog.SubmitListener() {
            @Override
            public void onSubmit(String cailSBP, String cailDBP) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("cailSBP", cailSBP);
                map.put("cailDBP", cailDBP);
                PreferenceStore.getInstance(context).saveCailBp(map);
                AppConfig.calibrationMode = true;
                resetHeartParams();

                Intent intent = new Intent(context, CaliHeartActivity.class);
                intent.putExtra("title", "测量校准");
                startActivity(intent);
            }
        }).setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).show();

    }


    /**
     * Maps the chosen level to a preset pair: 低 90/55, 偏低 100/65, 正常 120/70, 偏高 140/80, 高 160/90.
     * A level name outside these five leaves both values null, and they are stored that way. The
     * calibration mode, zeroed heart parameters and the pair are all written before
     * CaliHeartActivity starts.
     */
    private void showBloodLevelDialog() {
        new BloodLevelDialog(context).build(new BloodLevelDialog.ResultCallback() {
            @Override
            public void onResult(Object result) {
                BloodLevelBean bloodLevelBean = (BloodLevelBean) result;
                String cailSBP = null;
                String cailDBP = null;
                if (bloodLevelBean.getLevelName().equals("低")) {
                    cailSBP = "90";
                    cailDBP = "55";
                } else if (bloodLevelBean.getLevelName().equals("偏低")) {
                    cailSBP = "100";
                    cailDBP = "65";

                } else if (bloodLevelBean.getLevelName().equals("正常")) {
                    cailSBP = "120";
                    cailDBP = "70";

                } else if (bloodLevelBean.getLevelName().equals("偏高")) {
                    cailSBP = "140";
                    cailDBP = "80";

                } else if (bloodLevelBean.getLevelName().equals("高")) {
                    cailSBP = "160";
                    cailDBP = "90";

                }
                AppConfig.calibrationMode = true;
                resetHeartParams();
                Map<String, String> map = new HashMap<String, String>();
                map.put("cailDBP", cailDBP);
                map.put("cailSBP", cailSBP);
                PreferenceStore.getInstance(context).saveCailBp(map);
                Intent intent = new Intent(context, CaliHeartActivity.class);
                intent.putExtra("title", "测量校准");
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Writes "0" for heartNums, maxblo and minblo so each calibration run starts from zeroed
     * stored values; both dialogs call it before opening CaliHeartActivity.
     */
    private void resetHeartParams() {
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("heartNums", "0");
        map1.put("maxblo", "0");
        map1.put("minblo", "0");
        PreferenceStore.getInstance(context).saveHeartParams(map1);
    }

    @Override
    protected void onResume() {
        // Runs each time the screen returns, for example after CaliHeartActivity closes, so the
        // labels follow the latest saved pair.
        super.onResume();
        Map<String, String> map = PreferenceStore.getInstance(context).getCailBp();
        String dbp = map.get("cailDBP");
        String sbp = map.get("cailSBP");
        // Both stored values must be present; otherwise both labels are cleared.
        if (!CommonUtils.isEmptyOrNull(dbp) && !CommonUtils.isEmptyOrNull(sbp)) {

            // The mmHg unit is added only when the stored diastolic value is all digits.
            if (TextUtils.isDigitsOnly(dbp)) {
                sbpStatusText.setText(sbp + " mmHg");
                dbpStatusText.setText(dbp + " mmHg");
            } else {
                sbpStatusText.setText(dbp);
                dbpStatusText.setText(sbp);
            }

        } else {
            sbpStatusText.setText("");
            dbpStatusText.setText("");

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_calimeasure_view;
    }
}

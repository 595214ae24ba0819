/*
 * Shows the bracelet health dashboard: today's PPG heart rate, the last ECG result (heart rate,
 * blood pressure and five index cursors), sleep figures and the Bluetooth link state. Taps are
 * routed to measurement and detail screens. Display data is read from PreferenceStore caches.
 * onResume and pull-to-refresh ask the server for today's heart rate as request 101; its success
 * or failure rewrites the PPG cache, which refreshHeartRate then redraws. The link state is drawn
 * by refreshConnectionStatus and also by sticky IntHolder events, which arrive only between
 * onStart and onStop.
 */
package com.caldenex.khxt.fragment.bracelet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.util.DateUtils;
import com.caldenex.base.view.LoadingDialog;
import com.caldenex.khxt.R;
import com.caldenex.khxt.activity.bracelet.BloPressActivity;
import com.caldenex.khxt.activity.bracelet.CaliHeartActivity;
import com.caldenex.khxt.activity.bracelet.CaliMeasureActivity;
import com.caldenex.khxt.activity.bracelet.ECGHeartActivity;
import com.caldenex.khxt.activity.bracelet.ElectroActivity;
import com.caldenex.khxt.activity.bracelet.HealthIndexActivity;
import com.caldenex.khxt.activity.bracelet.PPGHeartActivity;
import com.caldenex.khxt.activity.bracelet.SearchBlueActivity;
import com.caldenex.khxt.activity.bracelet.sleep.SleepAnalysisActivity;
import com.caldenex.khxt.activity.bracelet.sleep.SleepTargetActivity;
import com.caldenex.khxt.activity.login.PerfectInforActivity;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseFragment;
import com.caldenex.khxt.bean.EcgBean;
import com.caldenex.khxt.bean.HeartRateBean;
import com.caldenex.khxt.bean.MessageEvent;
import com.caldenex.khxt.bean.mine.UserInfoBean;
import com.caldenex.khxt.bracelet.BraceletManager;
import com.caldenex.khxt.holder.IntHolder;
import com.caldenex.khxt.session.AppConfig;
import com.caldenex.khxt.session.BluetoothHelper;
import com.caldenex.khxt.session.LocationServiceUtil;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.session.RomUtils;
import com.caldenex.khxt.view.VernierCaliperView;
import com.caldenex.khxt.view.dialog.AlertDialogBuilder;
import com.caldenex.khxt.view.dialog.TipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own refresh and click listener; initListener wires both, and onClick tells
 * the views apart by ID.
 */
public class HealthFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private TextView bleStatus;
    private TextView bloodPressNum;
    private VernierCaliperView fatigueView;
    private TextView heartNum;
    private VernierCaliperView heartView;
    private ImageView imgBleStatus;
    private ImageView imgIndexDescription;
    private LoadingDialog loadingDialog;
    private VernierCaliperView loadingView;
    private LinearLayout mBloodPressLayout;
    private TextView mGoMeasure;
    private LinearLayout mHeartRateLayout;
    private LinearLayout mHeartRatePortLayout;
    private LinearLayout mHeartRaterPortLayout;
    private LinearLayout mMsLayout;
    private TextView mMySleepTime;
    private LinearLayout mReLayout;
    private TextView mSleepPo;
    private TextView measureCaliTv;
    private View pointView;
    private TextView rateText;
    private SwipeRefreshLayout refreshLayout;
    private VernierCaliperView sportView;
    private TextView sportnum;
    private RelativeLayout star;
    private VernierCaliperView tvbloodOxygen;
    private int retryCount = 0;
    /**
     * Runs stopRefreshTask after a delay, on the Looper of the thread that built the fragment.
     */
    private Handler handler = new Handler();
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it; it is replaced each
     * time the location prompt is shown.
     */
    private TipDialog permissionDialog = null;
    /**
     * Ends the pull-to-refresh spinner. onRefresh schedules it 5 seconds after each pull, whatever
     * the state of the requests started then.
     */
    private Runnable stopRefreshTask = new Runnable() {
        @Override
        public void run() {
            HealthFragment.this.refreshLayout.setRefreshing(false);
        }
    };

    @Override
    public boolean isSignedUrl(String url) {
        return false;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initView() {
        // Every lookup goes through getView(), so this must run after the view exists. Field names
        // do not always match the IDs: heartNum shows ppgHeartTv, bloodPressNum shows ecgHeartTv
        // (ECG heart rate), sportnum shows ecgBloodTv (blood pressure) and tvbloodOxygen shows
        // hrvView (HRV index), as the setters in refreshSleepAndEcg confirm.
        this.refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
        this.refreshLayout.setColorSchemeColors(Color.parseColor("#0dbb60"));
        this.star = (RelativeLayout) getView().findViewById(R.id.point);
        this.bleStatus = (TextView) getView().findViewById(R.id.lineStatus_tv);
        this.imgBleStatus = (ImageView) getView().findViewById(R.id.img_ble_right);
        this.measureCaliTv = (TextView) getView().findViewById(R.id.measureCaliTv);
        this.mGoMeasure = (TextView) getView().findViewById(R.id.goMeasureTv);
        this.mMySleepTime = (TextView) getView().findViewById(R.id.sleepTimeTv);
        this.mSleepPo = (TextView) getView().findViewById(R.id.sleepNumTv);
        this.heartNum = (TextView) getView().findViewById(R.id.ppgHeartTv);
        this.bloodPressNum = (TextView) getView().findViewById(R.id.ecgHeartTv);
        this.sportnum = (TextView) getView().findViewById(R.id.ecgBloodTv);
        this.rateText = (TextView) getView().findViewById(R.id.rateTv);
        this.pointView = getView().findViewById(R.id.view_point);
        this.mReLayout = (LinearLayout) getView().findViewById(R.id.sleRepLayout);
        this.mMsLayout = (LinearLayout) getView().findViewById(R.id.sleMuLayout);
        this.mHeartRateLayout = (LinearLayout) getView().findViewById(R.id.ppgHeartLayout);
        this.mHeartRatePortLayout = (LinearLayout) getView().findViewById(R.id.ecgHeartLayout);
        this.mBloodPressLayout = (LinearLayout) getView().findViewById(R.id.ecgBloodLayout);
        this.mHeartRaterPortLayout = (LinearLayout) getView().findViewById(R.id.heartEcgLayout);
        this.heartView = (VernierCaliperView) getView().findViewById(R.id.heartView);
        this.fatigueView = (VernierCaliperView) getView().findViewById(R.id.fatigueView);
        this.loadingView = (VernierCaliperView) getView().findViewById(R.id.loadView);
        this.sportView = (VernierCaliperView) getView().findViewById(R.id.sportView);
        this.tvbloodOxygen = (VernierCaliperView) getView().findViewById(R.id.hrvView);
        this.imgIndexDescription = (ImageView) getView().findViewById(R.id.imgIndexDescription);
    }

    @Override
    public void initListener() {
        // One listener serves all ten views and onClick separates them by view ID, so any view
        // added here needs a matching case there.
        this.measureCaliTv.setOnClickListener(this);
        this.imgIndexDescription.setOnClickListener(this);
        this.mGoMeasure.setOnClickListener(this);
        this.bleStatus.setOnClickListener(this);
        this.mReLayout.setOnClickListener(this);
        this.mMsLayout.setOnClickListener(this);
        this.mHeartRateLayout.setOnClickListener(this);
        this.mHeartRatePortLayout.setOnClickListener(this);
        this.mBloodPressLayout.setOnClickListener(this);
        this.mHeartRaterPortLayout.setOnClickListener(this);
        this.refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_bra_health_view;
    }

    @Override
    public void onClick(View v) {
        // Cases that only show a dialog or message return early. Cases that set intent break to
        // the single startActivity at the end. An unmatched ID leaves intent null, so nothing
        // starts.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.measureCaliTv:
                // Calibration needs a completed profile and a connected bracelet. The dialog
                // offers the profile screen (extra INTENT=true) or a skip button that does
                // nothing.
                if (!isUserInfoComplete()) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(getActivity()).build();
                    builder.setMessage("完善信息后使用手环功能");
                    builder.setNegativeButton("去完善", -16548865, new View.OnClickListener() {
                        @Override
                        public void onClick(View v2) {
                            Intent intent2 = new Intent(HealthFragment.this.context, PerfectInforActivity.class);
                            intent2.putExtra("INTENT", true);
                            HealthFragment.this.startActivity(intent2);
                        }
                    });
                    builder.setPositiveButton("跳过", -16548865, new View.OnClickListener() {
                        @Override
                        public void onClick(View v2) {
                        }
                    });
                    builder.show();
                    return;
                } else if (!BraceletManager.getInstance().isBleConnected()) {
                    showMessage("请连接手环");
                    return;
                } else {
                    // AppConfig.calibrationMode is true on this path and false on the one-key path, and it
                    // is written just before each launch.
                    AppConfig.calibrationMode = true;
                    intent = new Intent(getActivity(), CaliMeasureActivity.class);
                    break;
                }
            case R.id.imgIndexDescription:
                intent = new Intent(this.context, HealthIndexActivity.class);
                break;
            case R.id.goMeasureTv:
                if (!isUserInfoComplete()) {
                    AlertDialogBuilder builder2 = new AlertDialogBuilder(getActivity()).build();
                    builder2.setMessage("完善信息后使用手环功能");
                    builder2.setNegativeButton("去完善", -16548865, new View.OnClickListener() {
                        @Override
                        public void onClick(View v2) {
                            Intent intent2 = new Intent(HealthFragment.this.context, PerfectInforActivity.class);
                            intent2.putExtra("INTENT", true);
                            HealthFragment.this.startActivity(intent2);
                        }
                    });
                    builder2.setPositiveButton("跳过", -16548865, new View.OnClickListener() {
                        @Override
                        public void onClick(View v2) {
                        }
                    });
                    builder2.show();
                    return;
                } else if (!BraceletManager.getInstance().isBleConnected()) {
                    showMessage("请连接手环");
                    return;
                } else {
                    // One-key measurement also needs stored calibration values. All three are
                    // parsed as integers, so each key must be present and numeric. The user is
                    // sent to calibrate first only when all three are 0 (heartNums=0, maxblo=0,
                    // minblo=0); a single non-zero value, such as maxblo=120, is enough to
                    // proceed.
                    Map<String, String> params = PreferenceStore.getInstance(this.context).getHeartParams();
                    int heartNums = Integer.valueOf(params.get("heartNums")).intValue();
                    int maxB = Integer.valueOf(params.get("maxblo")).intValue();
                    int minB = Integer.valueOf(params.get("minblo")).intValue();
                    if (heartNums == 0 && maxB == 0 && minB == 0) {
                        showMessage("请先进行测量校准");
                        return;
                    }
                    AppConfig.calibrationMode = false;
                    Intent intent2 = new Intent(getActivity(), CaliHeartActivity.class);
                    intent2.putExtra("title", "一键测量");
                    intent = intent2;
                    break;
                }
            // The status text only does work while disconnected: it walks the Bluetooth and
            // location checks toward a connection. When already connected, the tap is ignored.
            case R.id.lineStatus_tv:
                if (!isUserInfoComplete()) {
                    AlertDialogBuilder builder3 = new AlertDialogBuilder(getActivity()).build();
                    builder3.setMessage("完善信息后使用手环功能");
                    builder3.setNegativeButton("去完善", -16548865, new View.OnClickListener() {
                        @Override
                        public void onClick(View v2) {
                            Intent intent3 = new Intent(HealthFragment.this.context, PerfectInforActivity.class);
                            intent3.putExtra("INTENT", true);
                            HealthFragment.this.startActivity(intent3);
                        }
                    });
                    builder3.setPositiveButton("跳过", -16548865, new View.OnClickListener() {
                        @Override
                        public void onClick(View v2) {
                        }
                    });
                    builder3.show();
                    return;
                } else if (!BraceletManager.getInstance().isBleConnected()) {
                    checkBluetoothAndLocation();
                    return;
                } else {
                    return;
                }
            case R.id.sleRepLayout:
                intent = new Intent(getActivity(), SleepAnalysisActivity.class);
                break;
            case R.id.sleMuLayout:
                intent = new Intent(getActivity(), SleepTargetActivity.class);
                break;
            case R.id.ppgHeartLayout:
                intent = new Intent(getActivity(), PPGHeartActivity.class);
                break;
            case R.id.ecgHeartLayout:
                intent = new Intent(getActivity(), ECGHeartActivity.class);
                break;
            case R.id.ecgBloodLayout:
                intent = new Intent(getActivity(), BloPressActivity.class);
                break;
            case R.id.heartEcgLayout:
                intent = new Intent(getActivity(), ElectroActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * A profile counts as complete only when one is stored and both height and weight are
     * non-zero; a missing profile counts as incomplete.
     */
    private boolean isUserInfoComplete() {
        UserInfoBean userInfoBean = PreferenceStore.getInstance(this.context).getUserInfo();
        if (userInfoBean != null) {
            if (userInfoBean.getUser_height() != 0 && userInfoBean.getUser_weight() != 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Checks run in order and stop at the first missing piece. If Bluetooth is off, a dialog
     * offers the system enable request. On ROMs flagged by RomUtils.isSpecialRom, the location
     * service must be on, or a prompt leads to location settings. Otherwise location permission is
     * requested through LocationPermissionHelper, and the answer comes back through
     * onRequestPermissionsResult.
     */
    private void checkBluetoothAndLocation() {
        if (!BluetoothHelper.getInstance().isBluetoothEnabled()) {
            new AlertDialogBuilder(this.context).build().setTitle("蓝牙未开启").setMessage("开启蓝牙允许APP连接配件").setPositiveButton("开启", getResources().getColor(R.color.green_base), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Started with startActivity rather than for a result, so this fragment is not
                    // told whether the user turned Bluetooth on.
                    Intent enableBtIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                    HealthFragment.this.startActivity(enableBtIntent);
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        } else if (RomUtils.isSpecialRom()) {
            if (!LocationServiceUtil.isLocationEnabled(getContext())) {
                this.permissionDialog = new TipDialog(this.context).setTitle("需要开启定位服务才能继续").setContent("").setTrueButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocationServiceUtil.openLocationSettings(HealthFragment.this.getActivity());
                        HealthFragment.this.permissionDialog.dismiss();
                    }
                }).setFalseButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HealthFragment.this.permissionDialog.dismiss();
                    }
                });
                this.permissionDialog.show();
                return;
            }
            // Reached only once the location service is already on.
            LocationPermissionHelper.requestLocationPermission(this);
        } else {
            LocationPermissionHelper.requestLocationPermission(this);
        }
    }

    /**
     * Opens the device search screen with request code 0. onActivityResult reacts to the result
     * code it returns, not to the request code.
     */
    protected void startSearchBlue() {
        Intent intent = new Intent(this.context, SearchBlueActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 21 shows a loading dialog, which is created and given its timeout only once
        // and then reused. An IntHolder event with value 1 later dismisses it.
        if (resultCode == 21) {
            if (this.loadingDialog == null) {
                this.loadingDialog = new LoadingDialog(this.context, R.style.loading_dialog);
                this.loadingDialog.setTimeout(100000);
            }
            if (!this.loadingDialog.isShowing()) {
                this.loadingDialog.show();
            }
        }
    }

    @Override
    public void onRequestResult(int requestId, int httpStatus, String msg, String content, Map<String, Object> userData) {
        // Only status 1 for request 101 is handled. The parsed bean is serialized back into the
        // PPG cache, or the cache is emptied when parsing yields null, and the heart-rate text is
        // then redrawn from that cache.
        switch (httpStatus) {
            case 1:
                switch (requestId) {
                    case 101:
                        HeartRateBean heartRateBean = (HeartRateBean) JSON.parseObject(content, HeartRateBean.class);
                        if (heartRateBean != null) {
                            PreferenceStore.getInstance(this.context).savePpgData(JSON.toJSONString(heartRateBean));
                        } else {
                            PreferenceStore.getInstance(this.context).savePpgData("");
                        }
                        refreshHeartRate();
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    @Override
    public void onResume() {
        // Cached values appear at once while requestHeartRate fetches fresh data; its reply lands
        // later in onRequestResult or onRequestFailed.
        super.onResume();
        requestHeartRate();
        refreshSleepAndEcg();
        refreshHeartRate();
    }

    private void requestHeartRate() {
        // Asks for the current user's readings for the date 0 days from now. Request ID 101 ties
        // the reply to the result and failure handlers.
        String date = DateUtils.getDateAfterDays(0);
        Map<String, Object> userData = new HashMap<>();
        userData.put("heart_rate_userid", getUserManager().getUserInfo().getUserId());
        userData.put("heart_rate_date", date);
        requestSilently(101, ApiUrls.GET_HEART_RATE, userData);
    }

    private void refreshHeartRate() {
        // Reads only the PPG cache; an empty cache parses to null, which shows 0bpm.
        HeartRateBean heartRateBean = (HeartRateBean) JSON.parseObject(PreferenceStore.getInstance(getActivity()).getPpgData(), HeartRateBean.class);
        int heart = 0;
        if (heartRateBean != null) {
            List<String> list = new ArrayList<>();
            // Any "[" anywhere in the raw string selects JSON array parsing of the whole string.
            // Otherwise it is split on commas and empty pieces are dropped, so "72,,80" gives
            // ["72", "80"]. Every kept entry must parse as an integer.
            if (heartRateBean.getHeart_rate_raw_data().contains("[")) {
                list = JSON.parseArray(heartRateBean.getHeart_rate_raw_data(), String.class);
            } else {
                String[] r = heartRateBean.getHeart_rate_raw_data().split(",");
                if (r.length > 0) {
                    for (String str : r) {
                        if (!str.isEmpty()) {
                            list.add(str);
                        }
                    }
                }
            }
            // For "72,80,0,0" the scan reads index 3 (0), then index 2 (0), then index 1 (80),
            // stops there and shows "80bpm"; "72,0" shows "72bpm". An empty list leaves heart at 0.
            if (list != null) {
                // Walk back from the newest reading until a non-zero value is found
                for (int i = list.size() - 1; i >= 0 && (heart = Integer.parseInt(list.get(i))) == 0; i--) {
                }
            }
        }
        this.heartNum.setText(heartRateBean != null ? heart + "bpm" : "0bpm");
    }

    public void refreshSleepAndEcg() {
        // The stored sleep duration must contain a colon. "7:30" shows as 7小时30分钟. A value with no
        // colon leaves split with one element, so split[1] throws.
        this.mMySleepTime.setText(PreferenceStore.getInstance(getActivity()).getSleepTime());
        String[] split = PreferenceStore.getInstance(getActivity()).getSleep().split(":");
        this.mSleepPo.setText(split[0] + "小时" + split[1] + "分钟");
        // ECG figures are drawn only when a cached ECG result parses; otherwise the previous text
        // and cursor positions stay as they were. refreshHeartRate also runs inside that branch,
        // so the PPG value is redrawn along with the ECG values.
        EcgBean ecgBean = (EcgBean) JSON.parseObject(PreferenceStore.getInstance(getActivity()).getHeartData(), EcgBean.class);
        if (ecgBean != null) {
            ecgBean.getEcgBeanHR();
            refreshHeartRate();
            this.bloodPressNum.setText(ecgBean.getEcgBeanHR() + "bpm");
            this.sportnum.setText(ecgBean.getEcgBeanSBP() + "/" + ecgBean.getEcgBeanDBP() + "mmHg");
            this.heartView.setCursor(ecgBean.getHealtHeartIndex());
            this.fatigueView.setCursor(ecgBean.getHealthFatigueIndex());
            this.loadingView.setCursor(ecgBean.getHealthLoadIndex());
            this.sportView.setCursor(ecgBean.getHealthBodyIndex());
            this.tvbloodOxygen.setCursor(ecgBean.getHealthHrvIndex());
        }
        // Runs on both paths, so every sleep and ECG refresh also redraws the link indicator.
        refreshConnectionStatus();
    }

    public void refreshConnectionStatus() {
        // Draws the dot, the arrow icon and the status text from the live connection state.
        // onMessageEvent sets the same two looks from events.
        if (BraceletManager.getInstance().isBleConnected()) {
            this.pointView.setBackgroundResource(R.drawable.sp_point_blue);
            this.imgBleStatus.setImageResource(R.drawable.ic_rocket_right_blue);
            this.bleStatus.setText(getResources().getString(R.string.connected));
            this.bleStatus.setTextColor(getResources().getColor(R.color.green_base));
            return;
        }
        this.pointView.setBackgroundResource(R.drawable.sp_point);
        this.imgBleStatus.setImageResource(R.drawable.ic_rocket_right);
        this.bleStatus.setText(getResources().getString(R.string.noLine));
        this.bleStatus.setTextColor(getResources().getColor(R.color.red));
    }

    /**
     * Sticky, so each register in onStart delivers the last posted IntHolder at once, and the
     * indicator catches up with events sent while the fragment was stopped. Value 1 draws
     * connected and closes the loading dialog, 2 and 3 both draw disconnected, 4 redraws sleep and
     * ECG, and other values do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(IntHolder holder) {
        int type = holder.getValue();
        if (type == 1) {
            this.bleStatus.setText(getResources().getString(R.string.connected));
            this.bleStatus.setTextColor(getResources().getColor(R.color.green_base));
            this.pointView.setBackgroundResource(R.drawable.sp_point_blue);
            this.imgBleStatus.setImageResource(R.drawable.ic_rocket_right_blue);
            // Created here if needed, only so that dismiss can be called when no search result has
            // shown the dialog yet.
            if (this.loadingDialog == null) {
                this.loadingDialog = new LoadingDialog(this.context, R.style.loading_dialog);
            }
            this.loadingDialog.dismiss();
        } else if (type == 2) {
            this.pointView.setBackgroundResource(R.drawable.sp_point);
            this.imgBleStatus.setImageResource(R.drawable.ic_rocket_right);
            this.bleStatus.setText(getResources().getString(R.string.noLine));
            this.bleStatus.setTextColor(getResources().getColor(R.color.red));
        } else if (type == 3) {
            this.pointView.setBackgroundResource(R.drawable.sp_point);
            this.imgBleStatus.setImageResource(R.drawable.ic_rocket_right);
            this.bleStatus.setText(getResources().getString(R.string.noLine));
            this.bleStatus.setTextColor(getResources().getColor(R.color.red));
        } else if (type == 4) {
            refreshSleepAndEcg();
        }
    }

    @Override
    public void onRequestFailed(int requestId, int status, Exception e) {
        super.onRequestFailed(requestId, status, e);
        switch (requestId) {
            case 101:
                PreferenceStore.getInstance(this.context).savePpgData("");
                refreshHeartRate();
                return;
            default:
                return;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events reach this fragment only while it is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Posts MessageEvent 1 and 4 for other subscribers, then redraws locally. The spinner is
        // stopped by stopRefreshTask after 5 seconds, not when any request completes.
        EventBus.getDefault().post(new MessageEvent(1));
        EventBus.getDefault().post(new MessageEvent(4));
        requestHeartRate();
        refreshSleepAndEcg();
        refreshHeartRate();
        this.handler.postDelayed(this.stopRefreshTask, 5000L);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission result to LocationPermissionHelper, which received this fragment
        // when checkBluetoothAndLocation made the request.
        LocationPermissionHelper.onPermissionsResult(this, requestCode, grantResults);
    }
}

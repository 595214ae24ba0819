/*
 * Drives the profile screen: views and click handlers are bound first, then user info (request
 * 101) and the unread friend-message count (request 102) are fetched through requestWithLoading
 * and rendered in onRequestResult. Each onResume re-reads the live bracelet connection, the stored
 * alarm id and the unread-message flag, then sends both requests again. Tapping the bracelet
 * switch either unbinds a connected device or checks Bluetooth, the system location service and
 * location permission in turn, ending in LocationPermissionHelper calling back into
 * startBlueSearch. EventBus events, received only between onStart and onStop, update the bracelet
 * switch and the two badges. The alarm entries open a QR capture screen after a camera permission
 * check.
 */
package com.caldenex.khxt.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.zxing.activity.CaptureActivity;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.ScreenUtils;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.base.view.LoadingDialog;
import com.caldenex.khxt.R;
import com.caldenex.khxt.activity.bracelet.SearchBlueActivity;
import com.caldenex.khxt.activity.login.PerfectInforActivity;
import com.caldenex.khxt.activity.mine.BindAlarmActivity;
import com.caldenex.khxt.activity.mine.MessageTpyeListActivity;
import com.caldenex.khxt.activity.mine.alarm.AlarmManageActivity;
import com.caldenex.khxt.activity.mine.braceletmanage.BraceletManageActivity;
import com.caldenex.khxt.activity.mine.friend.MyFriendListActivity;
import com.caldenex.khxt.activity.mine.info.MyInfoActivity;
import com.caldenex.khxt.activity.mine.set.HelpCenterActivity;
import com.caldenex.khxt.activity.mine.set.SetActivity;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseFragment;
import com.caldenex.khxt.bean.MessageEvent;
import com.caldenex.khxt.bean.mine.UserInfoBean;
import com.caldenex.khxt.bracelet.BraceletManager;
import com.caldenex.khxt.bracelet.ImageLoader;
import com.caldenex.khxt.holder.IndexHolder;
import com.caldenex.khxt.holder.IntHolder;
import com.caldenex.khxt.session.BluetoothHelper;
import com.caldenex.khxt.session.HomeGroupStatusChecker;
import com.caldenex.khxt.session.LocationServiceUtil;
import com.caldenex.khxt.session.LogUtil;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.session.RomUtils;
import com.caldenex.khxt.view.CircleImageView;
import com.caldenex.khxt.view.dialog.AlertDialogBuilder;
import com.caldenex.khxt.view.dialog.TipDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的页面
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout myFriendLayout;
    private LinearLayout headLayout;
    private LinearLayout connectAlarmLayout;
    private ImageView switchBraceletImage;
    private ImageView switchAlarmImage;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView phoneView;
    private LinearLayout myInfoLayout;
    private LinearLayout myMessageLayout;
    private TextView braceletManageView;
    private TextView alarmManageView;
    private TextView helpCenterView;
    private TextView setView;
    private TextView messagePointView;
    private TextView friendPointView;
    /**
     * Last unread friend-message count from request 102, handed to the friend list as the "count"
     * extra.
     */
    private int friendCount;
    private TextView applyBindAlarmView;
    /**
     * Created lazily by either the activity-result path or the connection event, so both check for
     * null before use.
     */
    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        headLayout = (LinearLayout) getView().findViewById(R.id.mine_headrl);
        connectAlarmLayout = (LinearLayout) getView().findViewById(R.id.mine_connect_alarm);
        avatarView = (CircleImageView) getView().findViewById(R.id.mine_pic);
        switchBraceletImage = (ImageView) getView().findViewById(R.id.mine_switch_bracelet);
        switchAlarmImage = (ImageView) getView().findViewById(R.id.mine_switch_alarm);
        nameView = (TextView) getView().findViewById(R.id.mine_name);
        phoneView = (TextView) getView().findViewById(R.id.mine_phone);
        // Badges: messagePointView follows the stored unread-message flag, friendPointView the
        // count from request 102.
        messagePointView = (TextView) getView().findViewById(R.id.point_msg);
        friendPointView = (TextView) getView().findViewById(R.id.point_friend);

        // Keeps the header at 218/375 of the screen width; a 1080-pixel-wide screen gives 1080 *
        // 218 / 375 = 627 pixels after integer division.
        headLayout.getLayoutParams().height = ScreenUtils.getScreenWidth(context) * 218 / 375;

        myFriendLayout = (LinearLayout) getView().findViewById(R.id.mine_myfriend);
        myInfoLayout = (LinearLayout) getView().findViewById(R.id.mine_myinfo);
        myMessageLayout = (LinearLayout) getView().findViewById(R.id.mine_mymessage);

        braceletManageView = (TextView) getView().findViewById(R.id.mine_bracelet_manage);
        alarmManageView = (TextView) getView().findViewById(R.id.mine_alarm_manage);
        helpCenterView = (TextView) getView().findViewById(R.id.helpCenLayout);
        setView = (TextView) getView().findViewById(R.id.mine_set);
        applyBindAlarmView = (TextView) getView().findViewById(R.id.mine_apply_bind_alarm);
        // Initial switch image comes from the stored value returned by toggleAutoLine(false);
        // onResume later replaces it with the live connection state.
        switchBraceletImage.setImageResource(PreferenceStore.getInstance(context).toggleAutoLine(false) ? R.drawable.switch_on : R.drawable.switch_off);
        // A non-empty stored alarm id selects dianjitai, an empty or null one zhihuitai;
        // refreshSwitchStates repeats the same rule.
        switchAlarmImage.setImageResource(!CommonUtils.isEmptyOrNull(PreferenceStore.getInstance(context).getAlarmId()) ? R.drawable.dianjitai : R.drawable.zhihuitai);
    }

    @Override
    public void initData() {
        // Each registered view is handled by the single onClick switch below, keyed by view id.
        myFriendLayout.setOnClickListener(this);
        myInfoLayout.setOnClickListener(this);
        myMessageLayout.setOnClickListener(this);
        braceletManageView.setOnClickListener(this);
        alarmManageView.setOnClickListener(this);
        setView.setOnClickListener(this);
        switchBraceletImage.setOnClickListener(this);
        switchAlarmImage.setOnClickListener(this);
        connectAlarmLayout.setOnClickListener(this);
        applyBindAlarmView.setOnClickListener(this);
        helpCenterView.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        // Shows the message dot from the stored flag; onResume and MessageEvent apply the same
        // rule later.
        boolean unreadMsg = PreferenceStore.getInstance(context).isUnreadMsg();
        messagePointView.setVisibility(unreadMsg ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initEvent() {
        // Both responses arrive in onRequestResult keyed by 101 and 102; because onResume calls
        // this again, the data refreshes whenever the screen returns.
        requestUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("userid", getUserManager().getUserInfo().getUserId());
        requestWithLoading(102, ApiUrls.FRIEND_MESSAGE_COUNT, params);
    }

    public void requestUserInfo() {
        // setView is assigned in initView, so it serves as a marker: before views are bound this
        // call sends nothing.
        if (setView != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", getUserManager().getUserInfo().getUserId());
            requestWithLoading(101, ApiUrls.USER_INFO, params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Switch images are refreshed from current state before the requests are resent.
        refreshSwitchStates();
        boolean unreadMsg = PreferenceStore.getInstance(context).isUnreadMsg();
        messagePointView.setVisibility(unreadMsg ? View.VISIBLE : View.GONE);
        initEvent();
    }

    public void refreshSwitchStates() {
        // Same guard as requestUserInfo: until initView has assigned the images, nothing is
        // refreshed.
        if (switchBraceletImage != null) {
            refreshBraceletSwitch();
            switchAlarmImage.setImageResource(!CommonUtils.isEmptyOrNull(PreferenceStore.getInstance(context).getAlarmId()) ? R.drawable.dianjitai : R.drawable.zhihuitai);
        }
    }

    /**
     * Assumes switchBraceletImage is already bound; refreshSwitchStates checks this before
     * calling.
     */
    public void refreshBraceletSwitch() {
        // 从 BraceletManager 获取真实的连接状态
        if (BraceletManager.getInstance().isBleConnected()) {
            switchBraceletImage.setImageResource(R.drawable.switch_on);
        } else {
            switchBraceletImage.setImageResource(R.drawable.switch_off);
        }
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String resultMsg, String responseData, Map<String, Object> params) {
        switch (requestCode) {
            case 101://请求用户信息
                // The image loader's memory cache is cleared even when parsing yields null, so the
                // next avatar display cannot come from a bitmap held in memory.
                UserInfoBean userInfoBean = JSON.parseObject(responseData, UserInfoBean.class);
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache().clear();
                if (userInfoBean == null) {
                    return;
                }
                ImageLoader.getInstance(getActivity()).displayWithSize(userInfoBean.getUser_avatar(), R.drawable.login_pic, avatarView);
                // The parsed bean is saved through the user manager before the name and phone are
                // shown.
                getUserManager().saveUserInfo(userInfoBean);
                nameView.setText(userInfoBean.getUserName());
                phoneView.setText(userInfoBean.getUser_phone());
                break;
            case 102://好友未读消息数
                // The body is the bare count text; "0" after trimming hides the badge and any
                // other number shows it, so "3" stores friendCount = 3 and shows the badge.
                friendCount = Integer.parseInt(responseData);
                if (responseData.trim().equals("0")) {
                    friendPointView.setVisibility(View.GONE);
                } else {
                    friendPointView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_myfriend://好友
                Intent intent = new Intent(context, MyFriendListActivity.class);
                // Passes the count received from request 102, or 0 if no response has arrived yet.
                intent.putExtra("count", friendCount);
                startActivity(intent);
                break;
            case R.id.mine_myinfo://个人信息
                Intent intentMyInfo = new Intent(context, MyInfoActivity.class);
                startActivity(intentMyInfo);
                break;
            case R.id.mine_mymessage://我的消息
                Intent intentMessage = new Intent(context, MessageTpyeListActivity.class);
                startActivity(intentMessage);
                break;
            case R.id.mine_bracelet_manage://手环管理
                // The management screen is only reachable while BraceletManager reports a
                // connection.
                if (!BraceletManager.getInstance().isBleConnected()) {
                    showMessage("未连接手环");
                    return;
                }
                startActivity(new Intent(context, BraceletManageActivity.class));
                break;
            case R.id.mine_switch_bracelet://连接手环
                // Height and weight must both be non-zero; otherwise the dialog offers the
                // completion screen (extra INTENT = true) or skip, and no connection is attempted.
                if (!hasUserInfoComplete()) {
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(getActivity()).build();
                    dialogBuilder.setMessage("完善信息后使用手环功能");
                    dialogBuilder.setNegativeButton("去完善", -16548865, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, PerfectInforActivity.class);
                            intent.putExtra("INTENT", true);
                            startActivity(intent);
                        }
                    });
                    dialogBuilder.setPositiveButton("跳过", -16548865, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                    dialogBuilder.show();
                    return;
                }
                // When connected, the tap acts as a disconnect and turns the switch off at once;
                // otherwise the connect checks begin.
                if (BraceletManager.getInstance().isBleConnected()) {
                    BraceletManager.getInstance().unbindDevice();
                    switchBraceletImage.setImageResource(R.drawable.switch_off);
                } else {
                    requestBluetoothAndLocation();
                }
                break;
            case R.id.mine_switch_alarm://连接警报主机
                // The alarm entries do nothing unless the home-group service check passes.
                if (!HomeGroupStatusChecker.getInstance(context).isServiceEnabled()) {
                    return;
                }
                startCaptureWithPermission();
                break;
            case R.id.mine_alarm_manage://警报主机管理
                if (!HomeGroupStatusChecker.getInstance(context).isServiceEnabled()) {
                    return;
                }
                // Management needs an alarm id from the user manager; without one the user is told
                // to bind a host.
                if (CommonUtils.isEmptyOrNull(getUserManager().getAlarmId())) {
                    showMessage("请绑定主机");
                    return;
                }
                startActivity(new Intent(context, AlarmManageActivity.class));
                break;
            case R.id.mine_set: //设置
                startActivity(new Intent(context, SetActivity.class));
                break;
            case R.id.helpCenLayout: //帮助中心
                startActivity(new Intent(context, HelpCenterActivity.class));
                break;
            case R.id.mine_connect_alarm:
                if (!HomeGroupStatusChecker.getInstance(context).isServiceEnabled()) {
                    return;
                }
                startCaptureWithPermission();
                break;
            case R.id.mine_apply_bind_alarm:
                // Binding uses a different check, isGroupStatusAllowed; if BindAlarmActivity
                // returns result code 22, onActivityResult reloads user info.
                if (!HomeGroupStatusChecker.getInstance(context).isGroupStatusAllowed()) {
                    return;
                }
                startActivityForResult(new Intent(context, BindAlarmActivity.class), 22);
                break;
        }
    }

    /**
     * 请求蓝牙和定位权限（特殊ROM需要先开启系统定位服务）
     */
    private void requestBluetoothAndLocation() {
        // 1. 检查蓝牙是否开启
        if (!BluetoothHelper.getInstance().isBluetoothEnabled()) {
            // The positive button asks the system to enable Bluetooth with request code 1001;
            // onActivityResult has no branch for that result, so the user must tap the switch
            // again afterwards.
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context).build();
            dialogBuilder.setTitle("蓝牙未开启");
            dialogBuilder.setMessage("开启蓝牙允许APP连接配件");
            dialogBuilder.setPositiveButton("开启", getResources().getColor(R.color.green_base), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 显示蓝牙开启对话框
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 1001);
                }
            });
            dialogBuilder.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            dialogBuilder.show();
            return;
        }
        // 2. 特殊ROM需要先开启系统定位服务
        if (RomUtils.isSpecialRom()) {
            // Only on ROMs flagged by RomUtils does a disabled location service block the flow;
            // the dialog opens location settings and, as with Bluetooth, the user must retry.
            if (!LocationServiceUtil.isLocationEnabled(getContext())) {
                locationDialog = new TipDialog(context).setTitle("需要开启定位服务才能继续")
                        .setContent("")
                        .setTrueButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LocationServiceUtil.openLocationSettings(getActivity());
                                locationDialog.dismiss();
                            }
                        })
                        .setFalseButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                locationDialog.dismiss();
                            }
                        });
                locationDialog.show();
                return;
            }
        }
        // 3. 开启了定位服务，请求权限
        LocationPermissionHelper.requestLocationPermission(this);
    }

    /**
     * 绑定手环
     */
    protected void startBlueSearch() {
        // Called by LocationPermissionHelper once permission is confirmed; if the search screen
        // returns result code 21, a loading dialog shows until a connected event dismisses it.
        startActivityForResult(new Intent(context, SearchBlueActivity.class), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The event's content is not read; any MessageEvent re-reads the stored unread flag.
        messagePointView.setVisibility(PreferenceStore.getInstance(context).isUnreadMsg() ? View.VISIBLE : View.GONE);
    }

    private Handler handler = new Handler();

    /**
     * 上报手环设备号
     */
    private Runnable deviceBindRequest = new Runnable() {
        @Override
        public void run() {
            // Sends the user id and stored device name under request code 103 through the same
            // loading request path.
            Map<String, Object> params = new HashMap<>();
            params.put("userid", getUserManager().getUserInfo().getUserId());
            params.put("hand_equipment_number", PreferenceStore.getInstance(context).getDeviceName());
            requestWithLoading(103, ApiUrls.BIND_HAND_EQUIPMENT, params);
        }
    };

    /**
     * Held in a field so the dialog's own button listeners can dismiss it; replaced each time the
     * location prompt is shown.
     */
    private TipDialog locationDialog;

    /**
     * 手环连接状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(IntHolder holder) {
        // Status 1 means connected and closes any loading dialog from the search result; 2 and 3
        // both turn the switch off and differ only in the logged text; other values are ignored.
        int bleStatus = holder.getValue();
        if (bleStatus == 2) {
            switchBraceletImage.setImageResource(R.drawable.switch_off);
            LogUtil.logError("connect", "手环连接失败");
        } else if (bleStatus == 1) {
            switchBraceletImage.setImageResource(R.drawable.switch_on);
            LogUtil.logError("connect", "手环连接成功");
            // Creating the dialog first keeps dismiss from hitting a null reference when no dialog
            // was ever shown.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context, R.style.loading_dialog);
            }
            loadingDialog.dismiss();
        } else if (bleStatus == 3) {
            switchBraceletImage.setImageResource(R.drawable.switch_off);
            LogUtil.logError("connect", "手环断开连接");
        }
    }

    /**
     * 隐藏好友角标
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(IndexHolder holder) {
        // Sticky, so an IndexHolder posted while unregistered is still delivered at the next
        // onStart; value 1 hides the friend badge, others do nothing.
        switch (holder.getValue()) {
            case 1://好友未读消息数
                friendPointView.setVisibility(View.GONE);
                break;
            default:
              ;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration covers only the visible period; non-sticky events posted after onStop are
        // not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    //判断当前用户信息是否完善
    private boolean hasUserInfoComplete() {
        // Reads the stored profile; a missing bean or a zero height or weight counts as
        // incomplete.
        UserInfoBean bean = PreferenceStore.getInstance(context).getUserInfo();
        if (bean != null) {
            return bean.getUser_height() != 0 && bean.getUser_weight() != 0;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes, not request codes, are checked: any launched screen returning 21 shows the
        // loading dialog at most once, thanks to isShowing, and any returning 22 reloads user
        // info.
        if (resultCode == 21) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context, R.style.loading_dialog);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        if (resultCode == 22) {
            requestUserInfo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper ignores codes other than 2 and starts the search only when location is
        // granted.
        LocationPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }


    private void startCaptureWithPermission() {
        // With camera permission, the capture screen opens only while no alarm id is stored; if
        // one is bound the tap does nothing. It is launched from the activity with request code 1,
        // so its result goes to the activity's onActivityResult, not this fragment's.
        if (PermissionsUtil.hasPermission(context, new String[]{Manifest.permission.CAMERA})) {
            //已有摄像头权限
            if (CommonUtils.isEmptyOrNull(PreferenceStore.getInstance(context).getAlarmId())) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                getActivity().startActivityForResult(intent, 1);
            }
        } else {
            // Without permission, it is requested first; the grant callback repeats the same
            // alarm-id check and a denial shows a toast.
            PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    if (CommonUtils.isEmptyOrNull(PreferenceStore.getInstance(context).getAlarmId())) {
                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        getActivity().startActivityForResult(intent, 1);
                    }
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    ToastUtils.showMessage(getActivity(), "权限拒绝");
                }
            }, new String[]{Manifest.permission.CAMERA});
        }
    }
}

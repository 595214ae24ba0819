/*
 * Base activity for the app, built on the library's base activity. It supplies the stored user
 * session and access token and decides which endpoint URLs go out unsigned. Every request goes
 * through sendRequest, which signs or plainly builds the parameters, shows a loading dialog
 * through a main-thread Handler, and sends each OkHttpManager reply to onRequestResult,
 * onRequestError or onRequestFailed. A 303 error clears the saved password, unbinds the bracelet
 * and sends the user to login. Network changes are tracked in a static last state shared by all
 * activities, and each change can start a bracelet settings upload and the database upload
 * service. It also resets font scales of 1 or more to 1, and at creation it filters the input of
 * EditText views under the content view.
 */
package com.caldenex.khxt.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.net.okhttp.OkHttpManager;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.base.crypto.RequestBuilder;
import com.caldenex.base.view.LoadingDialog;
import com.caldenex.khxt.R;
import com.caldenex.khxt.activity.login.LoginActivity;
import com.caldenex.khxt.bean.mine.BraceletManageBean;
import com.caldenex.khxt.bracelet.BraceletManager;
import com.caldenex.khxt.service.UploadDbService;
import com.caldenex.khxt.session.LogUtil;
import com.caldenex.khxt.session.PreferenceStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseActivity extends com.caldenex.base.act.BaseActivity {



    /**
     * Looks up the preference-store singleton on every call; nothing is cached in this activity.
     */
    public PreferenceStore getUserManager() {
        return PreferenceStore.getInstance(this);
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only EditText views already attached under the content view at this point get the
        // filter; views added later get none.
        View content = findViewById(android.R.id.content);

        findButtonSetOnClickListener(content);

    }


    /**
     * 对话框宽度全屏
     *
     * @param alertDialog
     */
    public void centerDialog(Dialog alertDialog) {
        Window dialogWindow = alertDialog.getWindow();

        dialogWindow.setGravity(Gravity.CENTER); // 居中

        WindowManager.LayoutParams Layoutparams = alertDialog.getWindow()
                .getAttributes();

        // Sets the width to the full default display width in pixels, so the dialog spans the
        // screen from edge to edge.
        Layoutparams.width = dialogWindow.getWindowManager().getDefaultDisplay()
                .getWidth();
        // The changed attributes only take effect once they are written back to the window.
        alertDialog.getWindow().setAttributes(Layoutparams);
    }


    /**
     * Stays 0 until onConfigurationChanged or getResources sets it; getResources sets it to 1
     * whenever it resets the scale.
     */
    private float fontScale;

    public float getFontScale() {
        return fontScale;
    }


    /**
     * 判断是否需要签名
     *
     * @param url
     * @return
     */
    @Override
    public boolean needsAuth(String url) {
        // Matching is exact string equality against a fixed list of eleven unsigned and two
        // lenient URLs; any other URL, including one with extra query text, is signed. The url
        // must not be null, since equals is called on it.
        if (url.equals(ApiUrls.UNSIGNED_URL_1)||url.equals(ApiUrls.UNSIGNED_URL_2)
         ||url.equals(ApiUrls.UNSIGNED_URL_3)
        ){
            return false;
        }
        if (url.equals(ApiUrls.UNSIGNED_URL_4) ||
                url.equals(ApiUrls.UNSIGNED_URL_5)||url.equals(ApiUrls.UNSIGNED_URL_6)
        ){
            return false;
        }
        if (url.equals(ApiUrls.UNSIGNED_URL_7)) {
            return false;
        }
        if(url.equals(ApiUrls.UNSIGNED_LENIENT_URL_1)||url.equals(ApiUrls.UNSIGNED_URL_8)||
                url.equals(ApiUrls.UNSIGNED_URL_9)||url.equals(ApiUrls.UNSIGNED_URL_10)){
            return false;
        }
        if(url.equals(ApiUrls.UNSIGNED_LENIENT_URL_2) || url.equals(ApiUrls.UNSIGNED_URL_11)){
            return false;
        }
        return true;
    }

    @Override
    public String getUserToken() {
        // Any exception, such as a null user info, yields an empty token, so a signed request is
        // still built, with an empty token.
        try {
            return getUserManager().getUserInfo().getAccessToken();
        } catch (Exception e) {
            return "";
        }
    }



    /**
     * Created lazily by whichever of showLoading or hideLoading runs first, then reused for the
     * life of the activity.
     */
    private LoadingDialog loadingDialog;
    private final int MSG_SHOW_LOADING = 0x23;
    private final int MSG_HIDE_LOADING = 0x24;

    @Override
    public void showLoading() {
        // The dialog is only shown or dismissed inside loadingHandler, so callers on other threads
        // never touch the window directly.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
        }
        loadingHandler.sendEmptyMessage(MSG_SHOW_LOADING);
    }

    @Override
    public void hideLoading() {
        // A dialog is created even when hiding, so the handler always has an instance; dismissing
        // one that was never shown has no effect.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
        }
        loadingHandler.sendEmptyMessage(MSG_HIDE_LOADING);
    }


    @SuppressLint("HandlerLeak")
    Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_LOADING: {
                    // Skips the dialog once the activity is finishing or destroyed, so no window
                    // is shown for a dead activity.
                    if (loadingDialog != null && !isFinishing() && !BaseActivity.this.isDestroyed()) {
                        // A dialog that is already showing is dismissed and shown again, so
                        // repeated show requests restart one dialog instead of stacking several.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    }
                    break;
                }
                case MSG_HIDE_LOADING: {
                    if (loadingDialog != null && !isFinishing() && !BaseActivity.this.isDestroyed()) {
                        loadingDialog.dismiss();
                    }
                    break;
                }
            }
        }
    };


    /**
     * Left empty here. sendRequest calls it after a business error, with returnCode 0 and the raw
     * returnData, so subclasses can override it to read that payload.
     */
    @Override
    public void onRequestFailed(int requestCode, int returnCode, String failMsg) {
    }

    // 上一次收到的网络状态
    private static int lastState = -2;

    @Override
    public void onRequestError(int requestCode, int returnCode, Exception error) {
        // On 303 the stored username is kept but the password is saved as null.
        // FLAG_ACTIVITY_CLEAR_TASK drops the current stack, so Back cannot return to it.
        if (returnCode == 303) {
            BraceletManager.getInstance().unbindDevice();
            //清除密码
            getUserManager().saveCredentials(PreferenceStore.getInstance(this).getUsername(),
                    null);

            // When several 303 replies arrive, only the first one shows the toast and launches
            // login; later ones find the login screen already on top.
            if (!isLoginActivityOnTop()) {
                showToast("账号已在别处登录，请重新登录！");
                Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        } else if (error != null) {
            // Errors other than 303 go to the library handler only when an exception is present; a
            // null error is dropped.
            super.onRequestError(requestCode, returnCode, error);
        }
    }

    /**
     * 判断登陆页面是否在栈顶
     *
     * @return
     */
    private boolean isLoginActivityOnTop() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Reads only the top task and matches any top class name that contains the substring.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String cName = cn.getClassName();
        return cName.contains("LoginActivity");
    }

    @Override
    public void onNetworkChanged(int status) {
        super.onNetworkChanged(status);
        // The rest runs only when the status differs from the last one seen by any activity, so
        // repeats of the same status are ignored.
        if (lastState != status) {
            lastState = status;

            // Settings are uploaded only while the network is up and the settings URL is one that
            // needsAuth marks as signed.
            if (isNetworkAvailable() && needsAuth(ApiUrls.BRACELET_SETTINGS_URL)) {
                uploadBraceletSettings();
            }

            // A status of -1 skips the upload service; any other new status starts it.
            if (status != -1) {
                startUploadService();
            }
        }
    }

    /**
     * 启动数据库上传服务
     */
    private void startUploadService() {
        Intent it = new Intent(context, UploadDbService.class);
        // From Android O on, the service is started as a foreground service, which Android
        // requires to call startForeground shortly after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(it);
        } else {
            startService(it);
        }
    }

    protected void applyFullscreenFlags() {
        // On API 11 and below nothing changes. On API 19 and up, immersive sticky mode hides the
        // status and navigation bars; a swipe shows them only for a moment. The layout flags keep
        // the content laid out as if the bars were hidden, so it does not resize.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|View.SYSTEM_UI_FLAG_FULLSCREEN |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 上传手环设置值
     */
    private void uploadBraceletSettings() {
        try {
            // Settings are kept as a JSON string in preferences. If it is missing or cannot be
            // parsed, the exception is caught below and logged, and nothing is sent.
            String settingValue = PreferenceStore.getInstance(this).getSettingValue();
            BraceletManageBean bean = JSON.parseObject(settingValue, BraceletManageBean.class);

            Map<String, Object> args = new HashMap<>();
            args.put("userid", getUserManager().getUserInfo().getUserId());
            args.put("userPhone", getUserManager().getUserInfo().getUser_phone());
            args.put("hand_management_whole_monitoring", bean.getHand_management_whole_monitoring());
            args.put("hand_management_lift_wrist", bean.getHand_management_lift_wrist());
            args.put("hand_management_call_alert", bean.getHand_management_call_alert());
            args.put("hand_management_quiet_hours", bean.getHand_management_quiet_hours());
            args.put("hand_management_hand_way", bean.getHand_management_hand_way());
            args.put("hand_management_qq_reminding", bean.getHand_management_qq_reminding());
            args.put("hand_management_wechat_reminding", bean.getHand_management_wechat_reminding());
            args.put("hand_management_medicine_reminding", bean.getHand_management_medicine_reminding());
            args.put("hand_management_meeting_reminding", bean.getHand_management_meeting_reminding());
            args.put("hand_management_sedentariness_reminding", bean.getHand_management_sedentariness_reminding());
            args.put("hand_management_drink_reminding", bean.getHand_management_drink_reminding());
            args.put("hand_management_target_step", bean.getHand_management_target_step());
            args.put("hand_management_sleep_target", bean.getHand_management_sleep_target());
            args.put("hand_management_clock_format", bean.getHand_management_clock_format());
            args.put("hand_management_unit_set", bean.getHand_management_unit_set());//距离单位
            args.put("hand_management_medicine_reminding_date", bean.getHand_management_medicine_reminding_date());//吃药提醒
            args.put("hand_management_medicine_reminding_begin_date", bean.getHand_management_medicine_reminding_begin_date());
            args.put("hand_management_medicine_reminding_end_date", bean.getHand_management_medicine_reminding_end_date());
            // A null meeting date is sent as "0" rather than left out.
            args.put("hand_management_meeting_reminding_date", bean.getHand_management_meeting_reminding_date() == null ? "0" : bean.getHand_management_meeting_reminding_date());
            args.put("hand_management_meeting_reminding_time", bean.getHand_management_meeting_reminding_time());//会议提醒时间
            args.put("hand_management_sedentariness_reminding_date", bean.getHand_management_sedentariness_reminding_date());//久坐提醒
            args.put("hand_management_sedentariness_reminding_begin_date", bean.getHand_management_sedentariness_reminding_begin_date());//久坐提醒开始时间
            args.put("hand_management_sedentariness_reminding_end_date", bean.getHand_management_sedentariness_reminding_end_date());
            args.put("hand_management_drink_reminding_date", bean.getHand_management_drink_reminding_date());//喝水提醒
            args.put("hand_management_drink_reminding_begin_date", bean.getHand_management_drink_reminding_begin_date());
            args.put("hand_management_drink_reminding_end_date", bean.getHand_management_drink_reminding_end_date());
            args.put("hand_management_wrist_screen", bean.getHand_management_wrist_screen());
            args.put("hand_management_sms_alert", bean.getHand_management_sms_alert()); // 短信提醒
            int hand_management_bright_time =bean.getHand_management_bright_time();
            String hand_management_quiet_begin_date=bean.getHand_management_quiet_begin_date();
            String hand_management_quiet_end_date=bean.getHand_management_quiet_end_date();
            // A bright time of 0 is sent as 5, and empty quiet-hour bounds are sent as 22:00 and
            // 08:00. For example, an unset bean sends a quiet span from 22:00 to 08:00.
            args.put("hand_management_bright_time",hand_management_bright_time==0?5:hand_management_bright_time);  //亮屏时间，默认5
            args.put("hand_management_quiet_begin_date",CommonUtils.isEmptyOrNull(hand_management_quiet_begin_date)?"22:00":hand_management_quiet_begin_date);  //勿扰开始时间
            args.put("hand_management_quiet_end_date",CommonUtils.isEmptyOrNull(hand_management_quiet_end_date)?"08:00":hand_management_quiet_end_date);  //勿扰结束时间

            // Request code 108 is sent without a progress dialog, and its reply goes to this
            // activity's onRequestResult.
            sendRequest(108, ApiUrls.BRACELET_SETTINGS_URL, args, false);


        } catch (Exception e) {
            LogUtil.logError("手环管理数据上传失败", e.toString());
        }

    }

    /**
     * 分段输出长字符串日志
     * @param s
     */
    public void logLongString(String s){
        //每行截取3000个字符
        int maxLength=3000;
        // Ceiling division. For example, 7000 characters give 7000/3000 = 2 plus 1 for the
        // remainder, which is 3 chunks: 0–3000, 3000–6000 and 6000–7000. An empty string logs
        // nothing, and s must not be null.
        int count=s.length()%maxLength==0?s.length()/maxLength:s.length()/maxLength+1;
        String sub;
        for (int index=0;index<count;index++){
            sub=index<count-1?s.substring(index*maxLength, (index+1)*maxLength):s.substring(index*maxLength, s.length());
            LogUtil.logError("tagcs",sub);
        }


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Stores the incoming scale first. The getResources call below then sets fontScale to 1
        // again if it resets the configuration.
        fontScale = newConfig.fontScale;
        //如果字体大小系数不为1，则重新刷新resource
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        //如果字体系数大于等于1，则字体大小还原
        if (resources.getConfiguration().fontScale >= 1) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            fontScale = configuration.fontScale;
        }
        return resources;
    }


    @Override
    public void sendRequest(final int requestCode, String url, Map<String, Object> args,
                            final boolean showProgress) {
        // 检查网络是否可用
        if (!isNetworkAvailable()) {
            showToast("无网络连接");
        }

        // 设置参数签名
        Map<String, Object> params = needsAuth(url)
                ? RequestBuilder.buildSignedRequest(args, this, getUserToken())
                : RequestBuilder.buildRequest(args, this);

        // 显示进度条
        if (showProgress) {
            // Any failure to show the loading dialog is swallowed, so the request still goes out.
            try {
                showLoading();
            } catch (Exception e) {
            }
        }

        // 发起请求
        OkHttpManager.getInstance().request(requestCode, url, params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Runs before the reply is sent on, for every message type including unknown ones.
                onRequestDone(requestCode, showProgress);
                switch (msg.what) {
                    case 1: {
                        // 请求成功
                        Bundle bundle = msg.getData();
                        // 请求ID
                        int requestCode = bundle.getInt("requestCode");
                        int returnCode = bundle.getInt("returnCode");
                        String returnMsg = bundle.getString("returnMsg");
                        String returnData = bundle.getString("returnData");


                        // A 403 reply goes to onRequestError with the server message and never
                        // reaches onRequestResult or onRequestFailed.
                        if (returnCode == 403) {
                            if(isHeartRateRequest(url))
                            BaseActivity.this.onRequestError(requestCode, returnCode,
                                new Exception(returnMsg));
                            else{

                            BaseActivity.this.onRequestError(requestCode, returnCode,
                                new Exception(returnMsg));}

                        } else {
                            @SuppressWarnings("unchecked")
                            Map<String, Object> returnValue = (Map<String, Object>) msg.obj;

                            // 验证
                            if (returnCode == 1 || url.equals(ApiUrls.LENIENT_URL_1) || url.equals(ApiUrls.LENIENT_URL_2) || url.equals(ApiUrls.UNSIGNED_LENIENT_URL_1) || url.equals(ApiUrls.UNSIGNED_LENIENT_URL_2)) {
                                BaseActivity.this.onRequestResult(requestCode, returnCode, returnMsg, returnData, args);
                            } else {

                                // 出错时提示消息
                                if (shouldShowError(url))
                                    showToast(returnMsg);

                                // 回调错误处理
                                if (isHeartRateRequest(url))
                                {
                                    BaseActivity.this.onRequestError(requestCode, returnCode,
                                            new Exception(""));
                                }
                                else {
                                    BaseActivity.this.onRequestError(requestCode, returnCode,
                                            new Exception(returnMsg));
                                }
                                // 回调错误处理，失败信息
                                BaseActivity.this.onRequestFailed(requestCode, 0, msg.getData().getString("returnData"));
                            }
                        }

                        break;
                    }
                    case 3:
                        // 页面解析错误
                        BaseActivity.this.onParseError(3);
                        break;
                    // An IO failure comes in as code 0; that is not 303 and the error is non-null,
                    // so it goes on to the library handler.
                    case 2:
                        // IO错误
                        IOException e = (IOException) msg.obj;

                        onRequestError(requestCode, 0, e);
                        break;
                    // A connection failure only shows a toast; no callback runs.
                    case 87:
                        showToast("网络连接失败");
                        break;
                    default:
                        break;
                }
            }
        });
    }


    InputFilter specialCharFilter = new InputFilter(){
        // The negated class matches any character outside the allowed letters, digits, CJK
        // ideographs and listed punctuation; space, '-', '+' and '%' are not in it.
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]");
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);
            // One disallowed character rejects the whole insertion. For example, pasting "a b"
            // inserts nothing because of the space. Returning null accepts the text unchanged.
            if(matcher.find()) {
                ToastUtils.showMessage(BaseActivity.this,"不能输入表情或特殊字符");
                return "";
            } else {
                return null;
            }
        }
    };

    /**
     * Walks the tree depth first and sets no click listeners; it only installs the input filter.
     * The root view itself is never filtered.
     */
    public void findButtonSetOnClickListener(View view) {
        if (view instanceof ViewGroup) {
            //递归
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View childView = ((ViewGroup) view).getChildAt(i);
                // setFilters replaces the whole filter array, so any filter already on the field,
                // such as a length limit, is dropped.
                if (childView instanceof EditText) {
                    ((EditText) childView).setFilters(new InputFilter[] {specialCharFilter});

                } else if (childView instanceof ViewGroup) {
                    findButtonSetOnClickListener(childView);
                }
            }
        }

    }

    /**
     * No-op hook; subclasses may override it.
     */
    @Override
    protected void initBeforeView() {

    }


}

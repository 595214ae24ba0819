/*
 * Runs the login screen: it checks the typed phone number and password, requires the agreement
 * checkbox, posts the MD5-hashed password under request code 101, then on the result stores the
 * user and opens MainActivity. The same screen shows the first-launch privacy dialog, whose choice
 * is kept in the "Protocol" preferences. It also shows the update dialog when an update URL is
 * stored, downloads the APK through ApkDownloader with a progress dialog, and installs it when
 * done. Typing an 11-character phone number looks up that user's cached avatar in the local
 * database. The screen registers with EventBus in initView and unregisters in onDestroy, and a
 * sticky ValueHolder with value 1 closes it.
 */
package com.caldenex.khxt.activity.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.base.crypto.Md5Util;
import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.R;
import com.caldenex.khxt.activity.privacy.PrivacyWebActivity;
import com.caldenex.khxt.activity.privacy.SecurityActionListener;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.base.BaseWebActivity;
import com.caldenex.khxt.bean.BannerBean;
import com.caldenex.khxt.bean.db.UserBean;
import com.caldenex.khxt.bean.mine.UserInfoBean;
import com.caldenex.khxt.greendao.UserBeanDao;
import com.caldenex.khxt.holder.ValueHolder;
import com.caldenex.khxt.bracelet.BraceletManager;
import com.caldenex.khxt.bracelet.ImageLoader;
import com.caldenex.khxt.db.dao.UserDao;
import com.caldenex.khxt.session.ApkDownloader;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.view.CircleImageView;
import com.caldenex.khxt.view.dialog.PrivacyTipDialog;
import com.caldenex.khxt.view.dialog.TipDialog;
import com.caldenex.khxt.view.dialog.WebAgreementDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText usernameEdit;
    private EditText passwordEdit;
    private TextView submitView;
    private TextView forgetView;
    /**
     * 注册
     */
    private RelativeLayout registLayout;
    private ImageView agreementCheck;
    private CircleImageView avatarView;
    private TextView agreementView;
    private TextView privacyView;
    /**
     * Only the checkbox click flips this, and login() is called only while it is true. It is not
     * saved, so each new instance starts unchecked.
     */
    private boolean agreed = false;
    private WebAgreementDialog helpDialog;
    private TipDialog updateDialog;
    private PrivacyTipDialog protocolDialog;
    /**
     * Created in initView. showUpdateDialog gives it its URL, initListener attaches its listener,
     * and downloadUpdate starts it.
     */
    private ApkDownloader downloader;
    /**
     * Built anew by each downloadUpdate call and stays null until then. The download listener
     * callbacks write to it and to progressText.
     */
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Holds the dialog returned by builder.show() in downloadUpdate. The completion, failure and
     * cancel paths dismiss it.
     */
    private AlertDialog downloadDialog;
    /**
     * 缓存数据库用户
     */
    private UserDao userQuery = new UserDao();

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy. Because the subscriber is sticky, a ValueHolder
        // posted before this screen opened is delivered as soon as it registers.
        EventBus.getDefault().register(this);

        usernameEdit = (EditText) findViewById(R.id.login_input_username);
        passwordEdit = (EditText) findViewById(R.id.login_input_password);
        submitView = (TextView) findViewById(R.id.login_submmit);
        forgetView = (TextView) findViewById(R.id.login_toforget);
        //注册
        registLayout = (RelativeLayout) findViewById(R.id.login_toregist);
        agreementCheck = (ImageView) findViewById(R.id.img_isSelect);
        avatarView = (CircleImageView) findViewById(R.id.img_icon);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        privacyView = (TextView) findViewById(R.id.tvProtocolPrivacy);
        // The dialogs and downloader must exist before checkFirstLaunch runs, since
        // showProtocolDialog uses protocolDialog. initListener and initData also use these fields
        // without null checks.
        helpDialog = new WebAgreementDialog(context);
        downloader = new ApkDownloader(LoginActivity.this);
        updateDialog = new TipDialog(context).setTitle("确定要更新到最新版本吗");
        protocolDialog = new PrivacyTipDialog(context).setTitle("服务协议和隐私政策");
        //是否第一次启动
        checkFirstLaunch();
    }



    @Override
    public void initListener() {
        submitView.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        //注册的点击事件
        registLayout.setOnClickListener(this);
        agreementCheck.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        CommonUtils.stripSpacesOnInput(usernameEdit);
        CommonUtils.stripSpacesOnInput(passwordEdit);
        // Fills in the saved phone number, with a null or empty phone becoming "". updateAvatar is
        // called by hand because the text watcher is only added below, so this setText does not
        // trigger it.
        if (getUserManager().getUserInfo() != null) {
            usernameEdit.setText(CommonUtils.isEmptyOrNull(getUserManager().getUserInfo()
                    .getUser_phone()) ? "" : getUserManager().getUserInfo().getUser_phone());
            updateAvatar(usernameEdit.getText().toString());
        }
        //输入手机号时显示已存头像
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateAvatar(s.toString());
            }
        });
        //输入密码
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //用户协议
        helpDialog.setListener(new WebAgreementDialog.WebDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onAgree() {

            }
        });
        if (downloader != null) {
            // 下载APK 监听
            downloader.setListener(new ApkDownloader.DownloadListener() {
                @Override
                public void onProgress(final int progress) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The progress value is taken as a percent, matching setMax(100)
                                // in downloadUpdate; for example, 42 fills the bar to 42 and shows
                                // "42%".
                                progressBar.setProgress(progress);
                                progressText.setText(progress + "%");
                            } catch (Exception e) {
                                // 容错处理
                            }
                        }
                    });
                }
                @Override
                public void onComplete() {
                    // 更新完成自动安装
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The progress dialog is dismissed before the install starts. Any
                                // exception from either call is swallowed by the catch below.
                                downloadDialog.dismiss();
                                downloader.installApk();
                            } catch (Exception e) {
                                // 容错处理
                            }
                        }
                    });
                }
                @Override
                public void onFailure() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadDialog.dismiss();
                            showToast("下载失败");
                            // 强制更新时重新弹出更新对话框
                            if ("1".equals(getUserManager().getUpdateStatus())) {
                                updateDialog.show();
                            }
                        }
                    });
                }
            });
        }
    }

    private void updateAvatar(String inputPhone) {
        // Only input exactly 11 characters long triggers a lookup. A shorter partial entry such as
        // 10 digits, or null, puts back the default picture.
        if (inputPhone == null || inputPhone.length() != 11) { //数字不正确或者是空的
            //图标显示还原
            avatarView.setImageResource(R.drawable.login_pic);
            return;
        }
        //查询数据库中用户头像
        List<UserBean> queryList = userQuery.queryByCondition(UserBeanDao.Properties.Phone.eq(
                inputPhone.toString()));
             //数据库没有数据或者刚开始输入
             if(queryList == null || queryList.size() ==0){
                 avatarView.setImageResource(R.drawable.login_pic);
                 return;
             }else{    //有数据
                 // When several rows match, the last one in the list is used. Its avatar path is
                 // appended to ApiUrls.imageBaseUrl, and login_pic serves as the placeholder.
                 String data = queryList.get(queryList.size() -1).getPhone();
                 String avataData = queryList.get(queryList.size() -1).getUser_avatar();
                 if(data.equals(inputPhone.toString())){
                     ImageLoader.getInstance(LoginActivity.this).displayWithSize(ApiUrls.imageBaseUrl + avataData
                             , R.drawable.login_pic, avatarView);

                 }else{
                     avatarView.setImageResource(R.drawable.login_pic);
                 }
             }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // All three values come from the user manager, and the update dialog is set up only when
        // the URL is non-empty.
        String updateUrl = getUserManager().getUpdateUrl();
        String updateStatus = getUserManager().getUpdateStatus();
        String versionDetails = getUserManager().getVersionDetails();
        if (!TextUtils.isEmpty(updateUrl)) { // 检查更新
            // The dialog is shown first, and its content and buttons are set afterwards on the
            // same instance.
            showUpdateDialog(updateUrl);
            updateDialog.setContent(versionDetails);
            // 值为1时强制更新
            if (updateStatus.equals("1")) {
                updateDialog.setCancelable(false);
                updateDialog.setFalseButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                updateDialog.setTrueButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startUpdate();
                    }
                });
            } else {
                updateDialog.setCancelable(true);
                updateDialog.setFalseButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                    }
                });
                updateDialog.setTrueButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startUpdate();
                    }
                });
            }
        }
        if (getIntent() != null) {
            // Taken only when the welcome screen sent WELINTENT set to true. The welData JSON is
            // parsed into a BannerBean, and its URL and name are passed to BaseWebActivity. A bean
            // that parses to null opens nothing.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("WELINTENT") && getIntent()
                    .getBooleanExtra("WELINTENT", false)) {//欢迎页跳转过来
                BannerBean bean = JSON.parseObject(getIntent().getStringExtra(
                        "welData"), BannerBean.class);
                if (bean == null)
                    return;
                Intent intent = new Intent(context, BaseWebActivity.class);
                intent.putExtra("isBanner", true);
                intent.putExtra("url", bean.getBanner_url());
                intent.putExtra("title", bean.getBanner_name());
                startActivity(intent);
            }
        }

    }
    /**
     * 启动更新应用
     */
    private void startUpdate() {
        // Both storage permissions are needed. If they are already held, the download starts at
        // once; otherwise they are requested first. The update dialog is dismissed only once the
        // download has started, so on a denial it stays on screen.
        if (PermissionsUtil.hasPermission(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE})) {
            downloadUpdate();
            updateDialog.dismiss();
        } else {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    downloadUpdate();
                    updateDialog.dismiss();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    ToastUtils.showMessage(LoginActivity.this, "权限拒绝");
                }
            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }
    /**
     * 提交登录请求
     */
    private void login() {
        // The phone is sent as typed, the password as its MD5 hash, and type as "1". Request code
        // 101 sends the reply to the matching case in onRequestResult.
        Map<String, Object> map = new HashMap<>();
        map.put("user_phone", usernameEdit.getText().toString());
        map.put("password", Md5Util.md5(passwordEdit.getText().toString()));
        map.put("type", "1");
        requestWithProgress(101, ApiUrls.loginUrl, map);
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String message, String response, Map<String, Object> params) {
        // Code 101 handles the login reply and code 105 handles the help document reply. Other
        // codes are ignored.
        switch (requestCode) {
            case 101:
                //将返回数据解析成UserInfoBean
                UserInfoBean userInfoBean = JSON.parseObject(response, UserInfoBean.class);
                UserInfoBean localBean = getUserManager().getUserInfo();
                //判断是否不同的账号登录
                if (localBean != null) {
                    // A different userId than the stored one clears PreferenceStore and unbinds
                    // the bracelet before the new user is saved. The same account, or no stored
                    // user at all, keeps both.
                    if (!localBean.getUserId().equals(userInfoBean.getUserId())) {
                        //清空本地存储
                        PreferenceStore.getInstance(context).clearAll();
                        BraceletManager.getInstance().unbindDevice();
                    }
                }
                // The user info is stored, along with the phone and the same MD5 hash that was
                // sent. MainActivity then opens, and finish() stops Back from returning to the
                // login screen.
                getUserManager().saveUserInfo(userInfoBean);
                getUserManager().saveCredentials(usernameEdit.getText().toString(), Md5Util.md5(
                        passwordEdit.getText().toString()));
                startActivity(new Intent(context, MainActivity.class));
                finish();
                break;
            case 105:
                try {
                    JSONObject responseJson = new JSONObject(response);
                    // helpdoc_url is read as a path relative to ApiUrls.imageBaseUrl. A missing
                    // key throws JSONException, which is only printed.
                    String url = ApiUrls.imageBaseUrl + responseJson.getString("helpdoc_url");
                    if (helpDialog == null) return;
                    helpDialog.loadUrl(url);
                    // If the dialog is already showing, it is dismissed before show() so it opens
                    // again with the new URL loaded.
                    if (helpDialog.isShowing()) {
                        helpDialog.dismiss();
                    }
                    helpDialog.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The checks run in this order: empty phone, phone format, empty password, length (the
        // message says 6 to 16), more than 16 characters, and then the agreement. The first
        // failure shows its toast and stops, so a 5-character password gets the length message and
        // never reaches the agreement check.
        switch (v.getId()) {
            case R.id.login_submmit:
                String username = usernameEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                if (CommonUtils.isEmptyOrNull(username)) {
                    showToast("请输入手机号码");
                    break;
                }
                if (false == CommonUtils.isPhoneNumber(username)) {
                    showToast("请输入正确的手机号码");
                    break;
                }
                if (CommonUtils.isEmptyOrNull(password)) {
                    showToast("请输入密码");
                    break;
                }
                if (false == CommonUtils.isValidLength(password)) {
                    showToast("密码长度应为6~16位");
                    break;
                }
                if (password.length() > 16) {
                    showToast("限制只能输入16位");
                    break;
                }
                if (agreed) {
                login();

                }else{
                    ToastUtils.showMessage(LoginActivity.this, "请阅读并同意该协议");
                }
                break;
            case R.id.login_toforget: //忘记密码
                startActivity(new Intent(context, ForgetPasswordActivity.class));
                break;
            //注册
            case R.id.login_toregist:
                startActivity(new Intent(context, RegistActivity.class));
                break;
            //选中不选中
            case R.id.img_isSelect:
                // Flips agreed and switches between the no_select and select pictures, so the
                // picture always matches the flag.
                if (agreed) {
                    agreementCheck.setBackgroundResource(R.drawable.no_select);
                    agreed = false;
                } else {
                    agreementCheck.setBackgroundResource(R.drawable.select);
                    agreed = true;
                }
                break;
            // This and the privacy policy link open the same PrivacyWebActivity. Only the title
            // extra differs.
            case R.id.tv_agreement:
                Intent intent = new Intent(LoginActivity.this, PrivacyWebActivity.class);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.tvProtocolPrivacy:
                Intent in = new Intent(LoginActivity.this, PrivacyWebActivity.class);
                in.putExtra("title", "隐私政策");
                startActivity(in);
                break;
        }
    }

    @Override
    public void initEvent() {

    }

    /**
     * 获取Touch事件
     *
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On ACTION_DOWN, a touch that lands outside the focused EditText hides the keyboard. The
        // event is still passed to super, so the tapped view gets its click as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, event)) {
                IBinder token = v.getWindowToken();
                hideKeyboard2(token);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 判断是否点在EditText外
     */
    private boolean isOutsideEditText(View v, MotionEvent event) {
        // Returns false when the focused view is null or is not an EditText, which keeps the
        // keyboard open. The view's bounds come from getLocationInWindow, and the comparisons are
        // strict, so a touch exactly on an edge counts as outside. For example, with left 40 and
        // width 600, x is inside only when 40 < x < 640.
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard2(IBinder token) {
        // A null token does nothing. HIDE_NOT_ALWAYS asks the system to hide a keyboard that the
        // user did not open explicitly.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * 收到值为1的事件时关闭界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(ValueHolder bean) {
        // A value of 1 closes the screen, and any other value is ignored.
        if (bean.getValue() == 1) {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the registration made in initView, so events stop reaching this destroyed screen.
        EventBus.getDefault().unregister(this);
    }
/**
 * 弹出版本更新对话框
 *  @param updateUrl
 */
public void showUpdateDialog(String updateUrl) {
    // The URL must be set on the downloader here, because startDownload later uses whatever URL
    // the downloader holds.
    downloader.setUrl(updateUrl); // 添加下载链接
    updateDialog.setTitle("确定要更新到最新版本吗");
    updateDialog.show();
}
    /**
     * 更新任务
     */
    public void downloadUpdate() {
        // Builds a non-cancelable dialog with a horizontal bar (max 100) and a percent label, and
        // keeps both in fields for the download listener. builder.show() runs before
        // startDownload, so downloadDialog is already set when callbacks arrive. Cancel dismisses
        // the dialog, cancels the running call if there is one, and in forced mode shows the
        // update dialog again.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("正在下载，请稍后...");
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(50, 50, 50, 50);
        layout.setOrientation(LinearLayout.VERTICAL);
        //进度条
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // 进度百分比
        progressText = new TextView(context);
        layout.addView(progressBar);
        layout.addView(progressText);
        builder.setView(layout);

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 销毁对话款
                dialog.dismiss();
                if (downloader.getCall() != null) {
                    downloader.getCall().cancel(); // 取消更新
                }
                // 强制更新时重新弹出更新对话框
                if ("1".equals(getUserManager().getUpdateStatus())) {
                    updateDialog.show();
                }
            }
        });
        downloadDialog = builder.show();
        downloader.startDownload();// 开始下载
    }

    /**
     * 初始化隐私协议和用户协议
     */
    private void checkFirstLaunch(){
        // FIRST defaults to true and becomes false only when the user taps "同意". Declining, which
        // finishes the screen, or leaving without choosing shows the dialog again next time.
        SharedPreferences preferences=getSharedPreferences("Protocol", MODE_PRIVATE);
        boolean isFirst=preferences.getBoolean("FIRST",true);
        if (isFirst){
            showProtocolDialog();
        }
    }
    private void  showProtocolDialog(){
        // Declining closes the screen. Agreeing dismisses the dialog and saves FIRST=false with
        // apply(), which writes in the background.
        protocolDialog.setCancelButton("不同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        })
                .setConfirmButton("同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        protocolDialog.dismiss();
                        SharedPreferences.Editor editor=getSharedPreferences("Protocol",MODE_PRIVATE).edit();
                        editor.putBoolean("FIRST",false);
                        editor.apply();
                    }
                });
        // onConfirm opens the privacy policy and onCancel opens the user agreement, each in
        // PrivacyWebActivity with only the title changed.
        protocolDialog.setListener(new SecurityActionListener() {
            @Override
            public void onConfirm() {
                Intent in=new Intent(LoginActivity.this, PrivacyWebActivity.class);
                in.putExtra("title","隐私政策");
                startActivity(in);
            }

            @Override
            public void onCancel() {
                Intent in=new Intent(LoginActivity.this, PrivacyWebActivity.class);
                in.putExtra("title","用户协议");
                startActivity(in);
            }
        });
        protocolDialog.show();
    }

}

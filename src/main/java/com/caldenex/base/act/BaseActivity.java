/*
 * Base screen that runs a fixed startup sequence and wraps network requests for its subclasses.
 * onCreate sets swipe-back from isSwipeBackEnabled, records the network state and inflates
 * getLayoutId. It then calls initView, initData, initListener and initEvent in that order.
 * sendRequest builds a plain or signed parameter map depending on needsAuth and optionally shows
 * the loading view. It hands the map to OkHttpManager with a Handler that hides loading and routes
 * each reply to onRequestResult, onRequestError, onRequestFailed or onParseError. A connectivity
 * receiver is registered only while the screen is resumed, and onNetworkChanged overwrites the
 * cached state that isNetworkAvailable reads.
 */
package com.caldenex.base.act;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.caldenex.base.net.okhttp.OkHttpManager;
import com.caldenex.base.reciver.NetBroadCastReceiver;
import com.caldenex.base.reciver.NetBroadCastReceiver.NetworkListener;
import com.caldenex.base.swipe.act.SwipeBackActivity;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.FileLogger;
import com.caldenex.base.util.NetworkUtil;
import com.caldenex.base.util.RequestView;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.base.crypto.RequestBuilder;

import java.io.IOException;
import java.util.Map;

/**
 * activity 基类
 */
public abstract class BaseActivity extends SwipeBackActivity implements RequestView, NetworkListener {
    /**
     * Created afresh in each onResume and unregistered in onPause.
     */
    private NetBroadCastReceiver netReceiver; // 网络监听
    /**
     * Last state code from NetworkUtil or onNetworkChanged; 1 and 0 count as connected, while -1
     * and any other value count as offline.
     */
    private int networkState; // 网络状态
    public Context context; // 上下文
    /**
     * Static slot overwritten by every onCreate, so it points at the most recently created screen
     * of any subclass, not necessarily the visible one.
     */
    public static NetworkListener activeCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so it already holds the subclass's choice during
        // that call.
        swipeBackEnabled = isSwipeBackEnabled();
        // Both branches yield null, so the parent never receives the saved instance state.
        super.onCreate(savedInstanceState != null ? null : savedInstanceState);
        initBeforeView(); // 布局初始化前
        // Set before the init hooks run, so showToast and sendRequest, which use it, work from
        // initView onward.
        context = this;
        activeCallback = this;
        // 检查网络
        checkNetworkState();
        // 布局文件
        int contentLayoutId = getLayoutId();
        // getLayoutId must return a valid layout resource; the view hierarchy exists before
        // initView runs.
        setContentView(contentLayoutId);
        // 初始化数据
        initView();
        initData();
        initListener();
        initEvent();
    }

    /**
     * 布局初始化前
     */
    protected void initBeforeView() {

    }

    /**
     * 获取布局文件 id
     *
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 提示 toast
     *
     * @param msg 内容
     */
    public void showToast(String msg) {
        ToastUtils.showMessage(context, msg);
    }

    /**
     * 需要显示进度条
     * @param requestType 请求类型 ，方便区分接口
     * @param key 关键字
     * @param param 请求参数
     */
    public void requestWithProgress(final int requestType, final String key, Map<String, Object> param) {
        // Loading is shown now and hidden by onRequestDone when the reply arrives.
        sendRequest(requestType, key, param, true);
    }

    /**
     * 不需要显示进度条
     * @param requestType 请求类型 ，方便区分接口
     * @param key 关键字
     * @param param 请求参数
     */
    public void requestSilently(final int requestType, final String key, Map<String, Object> param) {
        sendRequest(requestType, key, param, false);
    }

    /**
     * 发送请求
     *
     * @param param
     * @param key
     * @param showProgress
     */
    public void sendRequest(final int requestType, final String key, final Map<String, Object> param,
                            final boolean showProgress) {
        final Map<String, Object> json;
        // needsAuth decides per key whether the token from getUserToken goes into a signed
        // request; otherwise only the params and context are used.
        if (needsAuth(key)) {
            json = RequestBuilder.buildSignedRequest(param, context, getUserToken());
        } else {
            json = RequestBuilder.buildRequest(param, context);
        }

        if (showProgress) {
            showLoading();
        }

        // 拼装参数，发起请求
        OkHttpManager.getInstance().request(requestType, key, json, new Handler() {
            // The no-argument Handler binds to the calling thread's Looper, so sendRequest must be
            // called from a thread that has one, such as the main thread.
            @Override
            public void handleMessage(Message msg) {
                // Runs first for every message type, so the loading view is hidden whether the
                // reply is a success, an error or a parse failure.
                onRequestDone(requestType, showProgress);
                switch (msg.what) {
                    // 网络问题

                    case 87:
                        // For this code only the toast appears; onRequestError and onRequestFailed
                        // are not called.
                        showToast("网络连接失败");
                        break;
                    // 请求成功
                    case 1:
                        Bundle bundle = msg.getData();
                        // requestCode comes from the reply bundle, while the I/O error branch
                        // below uses the requestType captured by this method.
                        int requestCode = bundle.getInt("requestCode");
                        int returnCode = bundle.getInt("returnCode");
                        String returnMsg = bundle.getString("returnMsg");
                        String returnData = bundle.getString("returnData");
                        @SuppressWarnings("unchecked") final Map<String, Object> params = (Map<String, Object>) msg.obj;
                        // returnCode 1 is the success case; the original param map is handed back
                        // together with the result.
                        if (returnCode == 1) {
                            onRequestResult(requestCode, returnCode, returnMsg, returnData, param);
                        } else {
                            // Keys excluded by shouldShowError skip this toast, but onRequestError
                            // below may still show returnMsg for a non-zero returnCode.
                            if (shouldShowError(key)) {
                                showToast(returnMsg);
                            }
                            // 心率接口 不提示错误消息
                            Exception exception = isHeartRateRequest(key) ? new Exception("") : new Exception(returnMsg);
                            onRequestError(requestCode, returnCode, exception);
                            // onRequestFailed receives code 0 here, with the raw returnData for
                            // subclasses to inspect.
                            onRequestFailed(requestCode, 0, msg.getData().getString("returnData"));
                        }
                        break;
                    // 访问出错
                    case 2:
                        // msg.obj must hold an IOException for this code or the cast fails; code 0
                        // makes onRequestError show the generic network toast.
                        IOException e = (IOException) msg.obj;
                        onRequestError(requestType, 0, e);
                        break;
                    // 解析出错
                    case 3:
                        // By default this only logs through FileLogger; subclasses can override it
                        // to react.
                        onParseError(3);
                        break;
                }
            }
        });
    }

    /**
     * 部分接口不提示错误
     *
     * @param key
     * @return
     */
    public boolean shouldShowError(String key) {
        // Substring match on the key: for example "user/checkPhone" contains "checkPhone", so this
        // returns false and sendRequest shows no toast.
        boolean b = !key.contains("checkPhone") && !key.contains("getPPGHeartRateDataOneDay") && !key.contains("checkRelationPeople") && !key
                .contains("setUserLocation");
        return b;
    }

    public boolean isHeartRateRequest(String key) {
        // Substring match, the same way shouldShowError tests keys.
        return key.contains("getPPGHeartRateDataOneDay");
    }

    /**
     * 用户状态失效等错误
     *
     * @param type 请求种类
     * @param code 错误码
     * @param msg  错误消息
     */
    public void onRequestFailed(int type, int code, String msg) {
    }

    /**
     * 解析出错
     *
     * @param code 错误码
     */
    public void onParseError(int code) {
        FileLogger.error("数据解析错误", "" + code);
    }

    /**
     * 请求出错
     *
     * @param type 请求种类
     * @param code 错误码
     * @param e    异常
     */
    public void onRequestError(int type, int code, Exception e) {
        // Null exceptions and empty messages show nothing; with code 0, which sendRequest passes
        // for I/O errors, a fixed network message replaces the exception text.
        if (e == null || CommonUtils.isEmptyOrNull(e.getMessage())) {
            return;
        }
        if (code == 0) {
            showToast("网络错误");
        } else {
            showToast(e.getMessage());
        }
    }

    /**
     * 请求结束
     *
     * @param requestType  请求类型
     * @param showProgress 当前操作是否需要隐藏进度条
     */
    public void onRequestDone(int requestType, boolean showProgress) {
        if (showProgress) {
            hideLoading();
        }
    }

    /**
     * 获取用户令牌
     *
     * @return String 用户令牌
     */
    public abstract String getUserToken();

    public void showKeyboard(View view) {
        // getSystemService may return null, hence the check before use.
        InputMethodManager imm = (InputMethodManager ) getSystemService(Context.INPUT_METHOD_SERVICE); //得到InputMethodManager的实例
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //得到InputMethodManager的实例
        if (imm != null) {
            // The view must be attached to a window, since its window token identifies which input
            // to close.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 需要签名的请求
     *
     * @param action 请求接口名
     * @return 是否需要签名
     */
    public abstract boolean needsAuth(String action);

    /**
     * 检查网络状况
     *
     * @return 网络是否可用
     */
    public boolean checkNetworkState() {
        // Refreshes the cached state; onCreate calls this for that side effect and ignores the
        // result.
        networkState = NetworkUtil.getNetworkState(this);
        boolean netWorkState = isNetworkAvailable();
        return netWorkState;
    }

    /**
     * 是否联网
     *
     * @return
     */
    public boolean isNetworkAvailable() {
        // States 1 and 0 give true, -1 gives false, and any other code falls through to false.
        if (networkState == 1) {
            // 已联网
            return true;
        } else if (networkState == 0) {
            // 已联网
            return true;
        } else if (networkState == -1) {
            // 无网路连接
            return false;
        }
        return false;
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册广播
        IntentFilter filter = new IntentFilter();
        // Only connectivity broadcasts reach the receiver.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new receiver per resume pairs with the unregister in onPause, so at most one is
        // registered at a time.
        netReceiver = new NetBroadCastReceiver();
        registerReceiver(netReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 注销广播
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
        }
    }

    @Override
    public void onNetworkChanged(int state) {
        // Only the cached state changes; callers see it on their next isNetworkAvailable call.
        networkState = state;
        isNetworkAvailable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

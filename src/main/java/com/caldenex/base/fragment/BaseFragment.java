/*
 * Base fragment that inflates a subclass layout and runs the init hooks once the activity exists.
 * It sends network requests whose parameters RequestBuilder signs and encrypts. Replies arrive on
 * a Handler as message codes and are routed to onRequestResult, onRequestFailed or the host
 * activity. Loading, toasts and errors are all handed to the host, which must be a BaseActivity or
 * the casts throw ClassCastException.
 */
package com.caldenex.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldenex.base.act.BaseActivity;
import com.caldenex.base.net.okhttp.OkHttpManager;
import com.caldenex.base.util.FileLogger;
import com.caldenex.base.util.RequestView;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.base.crypto.RequestBuilder;

import java.io.IOException;
import java.util.Map;

/**
 * 基础框架F
 */

public abstract class BaseFragment extends Fragment implements RequestView {

    /**
     * Set in onAttach, so it is available before onCreateView and the init hooks run.
     */
    public Activity activity;
    /**
     * Only assigned in onActivityCreated, so it is null until that point.
     */
    public Context context;

    private boolean isInitialized = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A layout id of 0 means the subclass supplies no layout, and the default Fragment view is
        // used instead. Otherwise the layout is inflated without a parent, so the layout params of
        // its root are not applied.
        if (getLayoutId() != 0)
            return inflater.inflate(getLayoutId(), null);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = activity;
        // The hooks run in this fixed order after context is set, so initData and the later hooks
        // can rely on views set up in initView2 and initView.
        initView2();
        initView();
        initData();
        initListener();
        initEvent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不调用父类实现，不保存状态
    }

    // 显示消息
    public void showMessage(String msg) {
        ((BaseActivity) activity).showToast(msg);
    }

    public void showToast(String msg) {
        ToastUtils.showToast(context, msg);
    }

    // <editor-fold 菊花需求表相关>
    /**
     * 需要网络请求，并显示菊花
     *
     * @param requestCode 请求标志码
     * @param url         请求地址
     * @param params      请求参数
     */
    public void requestWithLoading(int requestCode, String url,
                                   Map<String, Object> params) {
        // The flag is only passed through to onRequestDone when the reply arrives; this class
        // never shows the indicator itself.
        doRequest(requestCode, url, params, true);
    }

    /**
     * 需要网络请求，不需要请求菊花
     *
     * @param requestCode 请求标志码
     * @param url         请求地址
     * @param params      请求参数
     */
    public void requestSilently(int requestCode, String url,
                                Map<String, Object> params) {
        doRequest(requestCode, url, params, false);
    }

    // </editor-fold>

    public void doRequest(final int requestCode, final String url,
                          Map<String, Object> params, final boolean showProgress) {

        Map<String, Object> requestParams;

        // 由子类决定是否带token签名
        if (isSignedUrl(url)) {
            // Signed URLs add the subclass token to the signed parameters; other URLs go through
            // buildRequest, which signs without a token.
            requestParams = RequestBuilder.buildSignedRequest(params, context,
                    getToken());
        } else {
            requestParams = RequestBuilder.buildRequest(params, context);
        }

        // The Handler is created without a Looper argument, so it binds to the calling thread's
        // Looper. doRequest must therefore run on a thread that has one, such as the main thread,
        // and the callbacks come back on that thread.
        OkHttpManager.getInstance().request(requestCode, url, requestParams,
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Called first for every message code, unknown ones included, so the host
                        // can end loading before the result is handled.
                        onRequestDone(requestCode, showProgress);
                        switch (msg.what) {
                            case 1: {

                                /**
                                 * 1. 首先从消息体中取出数据
                                 */
                                Bundle b = msg.getData();
                                // This local shadows the method's requestCode parameter. The
                                // success and server-failure callbacks use the code carried in the
                                // Bundle, while onRequestDone and the other cases use the one
                                // passed to doRequest.
                                int requestCode = b.getInt("requestCode");// 标识码
                                int returnCode = b.getInt("returnCode"); // 是否成功
                                String returnMsg = b.getString("returnMsg"); // 信息
                                String returnData = b.getString("returnData"); // 响应数据

                    /*
                     * 服务端返回的数据
					 */
                                @SuppressWarnings("unchecked")
                                Map<String, Object> returnDataMap = (Map<String, Object>) msg.obj;

                                // A returnCode of 1 is the only success value. Any other code,
                                // including a missing one that getInt reads as 0, goes to
                                // onRequestFailed.
                                if (returnCode == 1) {

                                    FileLogger.error("returnMsg", returnMsg
                                            + returnData);
                                    onRequestResult(requestCode, returnCode,
                                            returnMsg, returnData, returnDataMap);
                                } else {

                                    Exception ex = null;
                                    // For this one endpoint the failure carries an empty message
                                    // instead of the server's returnMsg.
                                    if (url.contains("getPPGHeartRateDataOneDay")) {
                                        ex = new Exception("");
                                    } else {
                                        ex = new Exception(returnMsg);
                                    }

                                    onRequestFailed(requestCode, returnCode, ex);
                                }
                                break;
                            }

                            case 2:
                                // 网络请求异常
                                IOException e = (IOException) msg.obj;
                                // Transport failures always report returnCode 0.
                                onRequestFailed(requestCode, 0, e);
                                break;
                            case 87:
                                // 网络错误
                                showMessage("网络连接失败");
                                break;
                            case 3:
                                onRequestEvent(3);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    public void onRequestEvent(int event) {
        ((BaseActivity) activity).onParseError(event);
    }

    /**
     * 请求失败
     *
     * @param requestCode 请求码
     * @param returnCode  返回码
     * @param exception   异常
     */
    public void onRequestFailed(int requestCode, int returnCode,
                                   Exception exception) {
        ((BaseActivity) activity).onRequestError(requestCode, returnCode, exception);
    }

    public void onRequestDone(int requestCode, boolean hasShowProgress) {
        ((BaseActivity) activity).onRequestDone(requestCode, hasShowProgress);
    }

    @Override
    public void showLoading() {
        ((BaseActivity) activity).showLoading();
    }

    @Override
    public void hideLoading() {
        ((BaseActivity) activity).hideLoading();
    }

    /**
     * Empty by default and called before initView, so subclasses override it only when they need
     * an earlier setup step.
     */
    protected void initView2(){}

    public abstract int getLayoutId();

    public abstract String getToken();

    // 是否需要带token签名的URL
    public abstract boolean isSignedUrl(String url);

}

package com.caldenex.base.util;

import java.util.Map;

/**
 * BaseActivity calls the four init methods in the order declared, after setContentView.
 * onRequestResult is called only when returnCode is 1, with the caller's original parameter map.
 */
public interface RequestView {

    /**
     * 请求结果处理
     *
     * @param requestType 请求类型
     * @param returnCode  返回码
     * @param returnMsg   返回消息
     * @param returnData  返回数据
     * @param param       原始请求参数
     */
    public void onRequestResult(int requestType, int returnCode, String returnMsg,
                                String returnData, Map<String, Object> param);

    /**
     * 显示加载中
     */
    public void showLoading();

    /**
     * 隐藏加载中
     */
    public void hideLoading();

    /**
     * UI初始化
     */
    public void initView();

    /**
     * 数据初始化
     */
    public void initData();

    /**
     * 初始化监听器
     */
    public void initListener();

    /**
     * 初始化事件
     */
    public void initEvent();
}

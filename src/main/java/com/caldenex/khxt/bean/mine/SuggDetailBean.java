/*
 * Serializable data holder for one reply shown in feedback detail: the reply text and its creation
 * time, both plain strings that the accessors copy in and out with no parsing or checks.
 */
package com.caldenex.khxt.bean.mine;

import java.io.Serializable;

/**
 * 意见反馈详情---意见详情实体类
 */
public class SuggDetailBean implements Serializable {

    /**
     * 回复内容
     */
    private String suggest_detail_reply_content;
    /**
     * 回复时间
     */
    private String suggest_detail_createtime;

    public String getSuggest_detail_reply_content() {
        return suggest_detail_reply_content;
    }

    public void setSuggest_detail_reply_content(String suggest_detail_reply_content) {
        this.suggest_detail_reply_content = suggest_detail_reply_content;
    }

    /**
     * The time comes back exactly as stored, so any formatting or date parsing is up to the
     * caller.
     */
    public String getSuggest_detail_createtime() {
        return suggest_detail_createtime;
    }

    public void setSuggest_detail_createtime(String suggest_detail_createtime) {
        this.suggest_detail_createtime = suggest_detail_createtime;
    }

}

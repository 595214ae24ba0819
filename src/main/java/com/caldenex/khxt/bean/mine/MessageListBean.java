/*
 * Holds feedback fields and push-message fields side by side behind plain getters and setters. It
 * has no declared constructor or parser of its own, so every String starts null and every int 0.
 */
package com.caldenex.khxt.bean.mine;

import java.io.Serializable;

public class MessageListBean implements Serializable {

    /**
     * suggest_type is an int, and this class defines no constants for its values.
     */
    private int suggest_type;
    private String suggest_reply_content;
    /**
     * Creation times are Strings here, so ordering them or doing time arithmetic requires parsing
     * them first.
     */
    private String suggest_createtime;
    /**
     * push_msg_id is an int, so an id beyond the int range cannot be stored.
     */
    private int push_msg_id;
    private String push_msg_content;
    private String push_msg_createtime;

    public int getSuggest_type() {
        return suggest_type;
    }

    public void setSuggest_type(int suggest_type) {
        this.suggest_type = suggest_type;
    }

    public String getSuggest_reply_content() {
        return suggest_reply_content;
    }

    public void setSuggest_reply_content(String suggest_reply_content) {
        this.suggest_reply_content = suggest_reply_content;
    }

    public String getSuggest_createtime() {
        return suggest_createtime;
    }

    public void setSuggest_createtime(String suggest_createtime) {
        this.suggest_createtime = suggest_createtime;
    }

    public int getPush_msg_id() {
        return push_msg_id;
    }

    public void setPush_msg_id(int push_msg_id) {
        this.push_msg_id = push_msg_id;
    }

    public String getPush_msg_content() {
        return push_msg_content;
    }

    public void setPush_msg_content(String push_msg_content) {
        this.push_msg_content = push_msg_content;
    }

    public String getPush_msg_createtime() {
        return push_msg_createtime;
    }

    public void setPush_msg_createtime(String push_msg_createtime) {
        this.push_msg_createtime = push_msg_createtime;
    }
}

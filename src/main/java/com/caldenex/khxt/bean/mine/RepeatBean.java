/*
 * Holds one feedback record parsed from JSON by objectFromData, which lets Gson fill each field
 * from the JSON key of the same name. Getters and setters then read or replace values without
 * checks. Missing keys leave 0 or null.
 */
package com.caldenex.khxt.bean.mine;

import com.google.gson.Gson;

import java.io.Serializable;

public class RepeatBean implements Serializable {

    private int suggest_id;
    private int suggest_userid;
    private int suggest_type;
    private String suggest_content;
    private String suggest_img;
    /**
     * The two time fields are longs, so they hold values beyond the int range; a value with a
     * fractional part here makes Gson throw JsonSyntaxException.
     */
    private long suggest_createtime;
    private long suggest_update;
    /**
     * The reply text stays null when the JSON has no such key.
     */
    private String suggest_reply_content;
    private int suggest_status;

    /**
     * Creates a new Gson on each call; malformed input throws JsonSyntaxException, a null argument
     * returns null, and unknown keys are ignored.
     */
    public static RepeatBean objectFromData(String str) {

        return new Gson().fromJson(str, RepeatBean.class);
    }

    public int getSuggest_id() {
        return suggest_id;
    }

    public void setSuggest_id(int suggest_id) {
        this.suggest_id = suggest_id;
    }

    public int getSuggest_userid() {
        return suggest_userid;
    }

    public void setSuggest_userid(int suggest_userid) {
        this.suggest_userid = suggest_userid;
    }

    public int getSuggest_type() {
        return suggest_type;
    }

    public void setSuggest_type(int suggest_type) {
        this.suggest_type = suggest_type;
    }

    public String getSuggest_content() {
        return suggest_content;
    }

    public void setSuggest_content(String suggest_content) {
        this.suggest_content = suggest_content;
    }

    public String getSuggest_img() {
        return suggest_img;
    }

    public void setSuggest_img(String suggest_img) {
        this.suggest_img = suggest_img;
    }

    public long getSuggest_createtime() {
        return suggest_createtime;
    }

    public void setSuggest_createtime(long suggest_createtime) {
        this.suggest_createtime = suggest_createtime;
    }

    public long getSuggest_update() {
        return suggest_update;
    }

    public void setSuggest_update(long suggest_update) {
        this.suggest_update = suggest_update;
    }

    public String getSuggest_reply_content() {
        return suggest_reply_content;
    }

    public void setSuggest_reply_content(String suggest_reply_content) {
        this.suggest_reply_content = suggest_reply_content;
    }

    public int getSuggest_status() {
        return suggest_status;
    }

    public void setSuggest_status(int suggest_status) {
        this.suggest_status = suggest_status;
    }
}

/*
 * Carries five string values, a user name, a phone and three ids, as a serializable holder.
 * Callers fill it either through the five-argument constructor or through the no-argument
 * constructor followed by the setters. No serialVersionUID is declared, so the JVM derives one
 * from the class shape, and any field change makes earlier serialized instances unreadable.
 */
package com.caldenex.khxt.bean.mine;

import java.io.Serializable;

public class BindAlarmBean implements Serializable {

    private String home_group_username;
    private String home_group_phone;
    private String home_group_careid;
    private String home_group_homeid;
    private String home_group_userid;

    public String getHome_group_username() {
        return home_group_username;
    }

    public void setHome_group_username(String home_group_username) {
        this.home_group_username = home_group_username;
    }

    public String getHome_group_phone() {
        return home_group_phone;
    }

    public void setHome_group_phone(String home_group_phone) {
        this.home_group_phone = home_group_phone;
    }

    public String getHome_group_careid() {
        return home_group_careid;
    }

    public void setHome_group_careid(String home_group_careid) {
        this.home_group_careid = home_group_careid;
    }

    public String getHome_group_homeid() {
        return home_group_homeid;
    }

    public void setHome_group_homeid(String home_group_homeid) {
        this.home_group_homeid = home_group_homeid;
    }

    public String getHome_group_userid() {
        return home_group_userid;
    }

    public void setHome_group_userid(String home_group_userid) {
        this.home_group_userid = home_group_userid;
    }

    /**
     * All five parameters are Strings, so passing them in the wrong order compiles without
     * complaint; the argument order must match the field assignments below.
     */
    public BindAlarmBean(String home_group_username, String home_group_phone, String home_group_careid, String home_group_homeid, String home_group_userid) {
        this.home_group_username = home_group_username;
        this.home_group_phone = home_group_phone;
        this.home_group_careid = home_group_careid;
        this.home_group_homeid = home_group_homeid;
        this.home_group_userid = home_group_userid;
    }

    /**
     * Leaves every field null until the setters run.
     */
    public BindAlarmBean() {
    }
}

/*
 * Serializable home screen data: an alarm phone number, one AlarmBean with the alarm host's
 * status, and a list of related people. Both nested classes are static and Serializable, which
 * Java serialization needs in order to write the whole object graph; a nested type that is not
 * serializable would fail with NotSerializableException. Every member is a plain field with a
 * getter and setter, and none of them computes or checks a value.
 */
package com.caldenex.khxt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页application数据
 */

public class HomeDataBean implements Serializable {

    /**
     * The phone number is kept as text, with no format check.
     */
    private String alarm_tel;
    /**
     * Null until set, so code reading it through getAlarm has to handle null.
     */
    private AlarmBean alarm;
    /**
     * The setter stores the given list reference and the getter returns it unchanged, so any
     * holder's changes to the list show through this bean.
     */
    private List<RelationPeopleBean> relation_people;

    public String getAlarm_tel() {
        return alarm_tel;
    }

    public void setAlarm_tel(String alarm_tel) {
        this.alarm_tel = alarm_tel;
    }

    public AlarmBean getAlarm() {
        return alarm;
    }

    public void setAlarm(AlarmBean alarm) {
        this.alarm = alarm;
    }

    public List<RelationPeopleBean> getRelation_people() {
        return relation_people;
    }

    public void setRelation_people(List<RelationPeopleBean> relation_people) {
        this.relation_people = relation_people;
    }

    /**
     * Status of one alarm host: ids, signal strength, counts of parts and remote controls,
     * voltage, and several status codes with the time they were last updated.
     */
    public static class AlarmBean implements Serializable{

        /**
         * Ints default to 0, so an unset status cannot be told apart from a status coded 0.
         */
        private int alarm_id;
        private int alarm_userid;
        /**
         * The host id is text, while the record and user ids are ints.
         */
        private String alarm_hostid;
        private int alarm_gsm_power;                  //信号强度
        /**
         * No check ties this count to the remote control count.
         */
        private int alarm_parts_count;
        private int alarm_remote_control_count;       //遥控器的个数
        /**
         * The voltage state is a string, while the battery level below it is an int code.
         */
        private String alarm_voltage;                 //电压状态
        private int alarm_status_electric;            //供电状态
        private int alarm_status_battery;             //电池电压水平
        private int alarm_status_custody;             //安防监控
        private int alarm_status_activity;            //移动侦测状态
        private int alarm_status_sos;                 //紧急按钮状态
        /**
         * The update time is kept as text and is not parsed or compared here.
         */
        private String alarm_status_current;          //状态更新时间

        public int getAlarm_id() {
            return alarm_id;
        }

        public void setAlarm_id(int alarm_id) {
            this.alarm_id = alarm_id;
        }

        public int getAlarm_userid() {
            return alarm_userid;
        }

        public void setAlarm_userid(int alarm_userid) {
            this.alarm_userid = alarm_userid;
        }

        public String getAlarm_hostid() {
            return alarm_hostid;
        }

        public void setAlarm_hostid(String alarm_hostid) {
            this.alarm_hostid = alarm_hostid;
        }

        public int getAlarm_gsm_power() {
            return alarm_gsm_power;
        }

        public void setAlarm_gsm_power(int alarm_gsm_power) {
            this.alarm_gsm_power = alarm_gsm_power;
        }

        public int getAlarm_parts_count() {
            return alarm_parts_count;
        }

        public void setAlarm_parts_count(int alarm_parts_count) {
            this.alarm_parts_count = alarm_parts_count;
        }

        public int getAlarm_remote_control_count() {
            return alarm_remote_control_count;
        }

        public void setAlarm_remote_control_count(int alarm_remote_control_count) {
            this.alarm_remote_control_count = alarm_remote_control_count;
        }

        public String getAlarm_voltage() {
            return alarm_voltage;
        }

        public void setAlarm_voltage(String alarm_voltage) {
            this.alarm_voltage = alarm_voltage;
        }

        public int getAlarm_status_electric() {
            return alarm_status_electric;
        }

        public void setAlarm_status_electric(int alarm_status_electric) {
            this.alarm_status_electric = alarm_status_electric;
        }

        public int getAlarm_status_battery() {
            return alarm_status_battery;
        }

        public void setAlarm_status_battery(int alarm_status_battery) {
            this.alarm_status_battery = alarm_status_battery;
        }

        public int getAlarm_status_custody() {
            return alarm_status_custody;
        }

        public void setAlarm_status_custody(int alarm_status_custody) {
            this.alarm_status_custody = alarm_status_custody;
        }

        public int getAlarm_status_activity() {
            return alarm_status_activity;
        }

        public void setAlarm_status_activity(int alarm_status_activity) {
            this.alarm_status_activity = alarm_status_activity;
        }

        public int getAlarm_status_sos() {
            return alarm_status_sos;
        }

        public void setAlarm_status_sos(int alarm_status_sos) {
            this.alarm_status_sos = alarm_status_sos;
        }

        public String getAlarm_status_current() {
            return alarm_status_current;
        }

        public void setAlarm_status_current(String alarm_status_current) {
            this.alarm_status_current = alarm_status_current;
        }
    }

    /**
     * One person related to the user: their user id, relation, name and user name.
     */
    public static class RelationPeopleBean implements Serializable{

        private int userId;
        private String relation_people_rel;
        private String relation_people_name;

        /**
         * userName is declared below its accessors; field order does not matter in Java.
         */
        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        private String userName;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getRelation_people_name() {
            return relation_people_name;
        }

        public void setRelation_people_name(String relation_people_name) {
            this.relation_people_name = relation_people_name;
        }

        public String getRelation_people_rel() {
            return relation_people_rel;
        }

        public void setRelation_people_rel(String relation_people_rel) {
            this.relation_people_rel = relation_people_rel;
        }

        @Override
        public String toString() {
            // Prints all four fields, and null strings print as null.
            return "RelationPeopleBean{" +
                    "userId=" + userId +
                    ", relation_people_rel='" + relation_people_rel + '\'' +
                    ", relation_people_name='" + relation_people_name + '\'' +
                    ", userName='" + userName + '\'' +
                    '}';
        }
    }
}

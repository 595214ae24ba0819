/*
 * Holds one record of band settings parsed from JSON. objectFromData hands the string to Gson,
 * which writes each JSON member into the field of the same name, and the getters, setters and
 * toString then read or change those fields. Gson fills the fields by reflection rather than
 * through the setters, so code placed in a setter does not run for parsed instances. Int fields
 * stay 0 and String fields stay null when their key is absent, and no method here checks any
 * value.
 */
package com.caldenex.khxt.bean.mine;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so the JVM computes one from the fields; adding, removing
 * or retyping a field breaks reading instances serialized before the change.
 */
public class BraceletManageBean implements Serializable {

    /**
     * Each int field comes from JSON; a missing key leaves 0, so a stored 0 and an absent key look
     * the same to callers.
     */
    private int hand_management_qq_reminding;
    private int hand_management_sleep_target;
    private int hand_management_wechat_reminding;
    private int hand_management_medicine_reminding;
    /**
     * For this or any other int field, Gson rejects a number above Integer.MAX_VALUE or one with a
     * fraction, such as 12000.5, by throwing JsonSyntaxException, which aborts the whole parse.
     */
    private int hand_management_target_step;
    private int hand_management_sedentariness_reminding;
    private int hand_management_quiet_hours;
    private int hand_management_sms_alert;
    private int hand_management_meeting_reminding;
    private int hand_management_wrist_screen;
    private int hand_management_unit_set;
    /**
     * The String fields accept any JSON string; a missing key leaves null, and nothing here parses
     * or checks the text.
     */
    private String hand_management_sedentariness_reminding_end_date;
    private int hand_management_lift_wrist;
    /**
     * Unlike the neighbouring begin and end members, this _date member is an int, so the JSON must
     * carry a number or numeric text here; a non-numeric string makes Gson throw.
     */
    private int hand_management_medicine_reminding_date;
    /**
     * The meeting group stores both this member and the one named _time as Strings, while its own
     * meeting_reminding member is an int.
     */
    private String hand_management_meeting_reminding_date;
    private String hand_management_medicine_reminding_end_date;
    /**
     * Like the medicine group, the sedentariness group mixes an int _date with String begin and
     * end members; changing any of these types changes what JSON Gson will accept.
     */
    private int hand_management_sedentariness_reminding_date;
    private String hand_management_medicine_reminding_begin_date;
    private int hand_management_clock_format;
    private String hand_management_drink_reminding_begin_date;
    private int hand_management_call_alert;
    /**
     * User id kept as an int, so it is limited to the int range.
     */
    private int hand_management_userid;
    private int hand_management_hand_way;
    private String hand_management_meeting_reminding_time;
    private String hand_management_drink_reminding_end_date;
    private int hand_management_drink_reminding;
    private String hand_management_sedentariness_reminding_begin_date;
    /**
     * The drink group follows the same int _date plus String begin and end layout.
     */
    private int hand_management_drink_reminding_date;
    private int hand_management_whole_monitoring;
    /**
     * Quiet-hours bounds are Strings, separate from the int quiet_hours member; no code here
     * relates the two or checks that begin comes before end.
     */
    private String hand_management_quiet_begin_date;
    private String hand_management_quiet_end_date;
    private int hand_management_bright_time;

    /**
     * Builds a new Gson on each call and parses str into a fresh instance. JSON keys must match
     * the field names exactly, because no naming policy or annotation renames them. Unknown keys
     * are skipped, malformed JSON throws JsonSyntaxException, and a null str makes Gson return
     * null, so callers must check the result.
     */
    public static BraceletManageBean objectFromData(String str) {

        return new Gson().fromJson(str, BraceletManageBean.class);
    }


    /**
     * Getters return the stored field directly, with no copy or fallback, so an unset String reads
     * as null and an unset int as 0.
     */
    public int getHand_management_qq_reminding() {
        return hand_management_qq_reminding;
    }

    /**
     * The setters assign whatever they receive, including negative numbers, with no range check or
     * notification.
     */
    public void setHand_management_qq_reminding(int hand_management_qq_reminding) {
        this.hand_management_qq_reminding = hand_management_qq_reminding;
    }

    public int getHand_management_sleep_target() {
        return hand_management_sleep_target;
    }

    public void setHand_management_sleep_target(int hand_management_sleep_target) {
        this.hand_management_sleep_target = hand_management_sleep_target;
    }

    public int getHand_management_wechat_reminding() {
        return hand_management_wechat_reminding;
    }

    public void setHand_management_wechat_reminding(int hand_management_wechat_reminding) {
        this.hand_management_wechat_reminding = hand_management_wechat_reminding;
    }

    public int getHand_management_medicine_reminding() {
        return hand_management_medicine_reminding;
    }

    public void setHand_management_medicine_reminding(int hand_management_medicine_reminding) {
        this.hand_management_medicine_reminding = hand_management_medicine_reminding;
    }

    public int getHand_management_target_step() {
        return hand_management_target_step;
    }

    public void setHand_management_target_step(int hand_management_target_step) {
        this.hand_management_target_step = hand_management_target_step;
    }

    public int getHand_management_sedentariness_reminding() {
        return hand_management_sedentariness_reminding;
    }

    public void setHand_management_sedentariness_reminding(int hand_management_sedentariness_reminding) {
        this.hand_management_sedentariness_reminding = hand_management_sedentariness_reminding;
    }

    public int getHand_management_quiet_hours() {
        return hand_management_quiet_hours;
    }

    public void setHand_management_quiet_hours(int hand_management_quiet_hours) {
        this.hand_management_quiet_hours = hand_management_quiet_hours;
    }

    public int getHand_management_sms_alert() {
        return hand_management_sms_alert;
    }

    public void setHand_management_sms_alert(int hand_management_sms_alert) {
        this.hand_management_sms_alert = hand_management_sms_alert;
    }

    public int getHand_management_meeting_reminding() {
        return hand_management_meeting_reminding;
    }

    public void setHand_management_meeting_reminding(int hand_management_meeting_reminding) {
        this.hand_management_meeting_reminding = hand_management_meeting_reminding;
    }

    public int getHand_management_wrist_screen() {
        return hand_management_wrist_screen;
    }

    public void setHand_management_wrist_screen(int hand_management_wrist_screen) {
        this.hand_management_wrist_screen = hand_management_wrist_screen;
    }

    public int getHand_management_unit_set() {
        return hand_management_unit_set;
    }

    public void setHand_management_unit_set(int hand_management_unit_set) {
        this.hand_management_unit_set = hand_management_unit_set;
    }

    public String getHand_management_sedentariness_reminding_end_date() {
        return hand_management_sedentariness_reminding_end_date;
    }

    /**
     * A String setter keeps the given reference, and null is accepted; because String is
     * immutable, the caller cannot change the stored text afterwards.
     */
    public void setHand_management_sedentariness_reminding_end_date(String hand_management_sedentariness_reminding_end_date) {
        this.hand_management_sedentariness_reminding_end_date = hand_management_sedentariness_reminding_end_date;
    }

    public int getHand_management_lift_wrist() {
        return hand_management_lift_wrist;
    }

    public void setHand_management_lift_wrist(int hand_management_lift_wrist) {
        this.hand_management_lift_wrist = hand_management_lift_wrist;
    }

    public int getHand_management_medicine_reminding_date() {
        return hand_management_medicine_reminding_date;
    }

    /**
     * Takes an int, so a caller holding the text form of this value must convert it before
     * calling.
     */
    public void setHand_management_medicine_reminding_date(int hand_management_medicine_reminding_date) {
        this.hand_management_medicine_reminding_date = hand_management_medicine_reminding_date;
    }

    public String getHand_management_meeting_reminding_date() {
        return hand_management_meeting_reminding_date;
    }

    public void setHand_management_meeting_reminding_date(String hand_management_meeting_reminding_date) {
        this.hand_management_meeting_reminding_date = hand_management_meeting_reminding_date;
    }

    /**
     * Returns the String exactly as parsed or set; the class never compares it with the matching
     * begin member.
     */
    public String getHand_management_medicine_reminding_end_date() {
        return hand_management_medicine_reminding_end_date;
    }

    public void setHand_management_medicine_reminding_end_date(String hand_management_medicine_reminding_end_date) {
        this.hand_management_medicine_reminding_end_date = hand_management_medicine_reminding_end_date;
    }

    public int getHand_management_sedentariness_reminding_date() {
        return hand_management_sedentariness_reminding_date;
    }

    public void setHand_management_sedentariness_reminding_date(int hand_management_sedentariness_reminding_date) {
        this.hand_management_sedentariness_reminding_date = hand_management_sedentariness_reminding_date;
    }

    public String getHand_management_medicine_reminding_begin_date() {
        return hand_management_medicine_reminding_begin_date;
    }

    public void setHand_management_medicine_reminding_begin_date(String hand_management_medicine_reminding_begin_date) {
        this.hand_management_medicine_reminding_begin_date = hand_management_medicine_reminding_begin_date;
    }

    public int getHand_management_clock_format() {
        return hand_management_clock_format;
    }

    public void setHand_management_clock_format(int hand_management_clock_format) {
        this.hand_management_clock_format = hand_management_clock_format;
    }

    /**
     * May return null when the JSON had no such key, so string operations on the result need a
     * null check first.
     */
    public String getHand_management_drink_reminding_begin_date() {
        return hand_management_drink_reminding_begin_date;
    }

    public void setHand_management_drink_reminding_begin_date(String hand_management_drink_reminding_begin_date) {
        this.hand_management_drink_reminding_begin_date = hand_management_drink_reminding_begin_date;
    }

    public int getHand_management_call_alert() {
        return hand_management_call_alert;
    }

    public void setHand_management_call_alert(int hand_management_call_alert) {
        this.hand_management_call_alert = hand_management_call_alert;
    }

    public int getHand_management_userid() {
        return hand_management_userid;
    }

    /**
     * The user id can be overwritten at any time; nothing ties it to the JSON the instance was
     * parsed from.
     */
    public void setHand_management_userid(int hand_management_userid) {
        this.hand_management_userid = hand_management_userid;
    }

    /**
     * Returned exactly as received; the class defines no constants for its allowed values.
     */
    public int getHand_management_hand_way() {
        return hand_management_hand_way;
    }

    public void setHand_management_hand_way(int hand_management_hand_way) {
        this.hand_management_hand_way = hand_management_hand_way;
    }

    /**
     * Returns the String form; nothing in this class converts it to a time type.
     */
    public String getHand_management_meeting_reminding_time() {
        return hand_management_meeting_reminding_time;
    }

    public void setHand_management_meeting_reminding_time(String hand_management_meeting_reminding_time) {
        this.hand_management_meeting_reminding_time = hand_management_meeting_reminding_time;
    }

    public String getHand_management_drink_reminding_end_date() {
        return hand_management_drink_reminding_end_date;
    }

    public void setHand_management_drink_reminding_end_date(String hand_management_drink_reminding_end_date) {
        this.hand_management_drink_reminding_end_date = hand_management_drink_reminding_end_date;
    }

    public int getHand_management_drink_reminding() {
        return hand_management_drink_reminding;
    }

    /**
     * The drink_reminding int and its begin and end Strings are independent fields; setting one
     * does not clear or update the others.
     */
    public void setHand_management_drink_reminding(int hand_management_drink_reminding) {
        this.hand_management_drink_reminding = hand_management_drink_reminding;
    }

    public String getHand_management_sedentariness_reminding_begin_date() {
        return hand_management_sedentariness_reminding_begin_date;
    }

    public void setHand_management_sedentariness_reminding_begin_date(String hand_management_sedentariness_reminding_begin_date) {
        this.hand_management_sedentariness_reminding_begin_date = hand_management_sedentariness_reminding_begin_date;
    }

    public int getHand_management_drink_reminding_date() {
        return hand_management_drink_reminding_date;
    }

    public void setHand_management_drink_reminding_date(int hand_management_drink_reminding_date) {
        this.hand_management_drink_reminding_date = hand_management_drink_reminding_date;
    }

    public int getHand_management_whole_monitoring() {
        return hand_management_whole_monitoring;
    }

    public void setHand_management_whole_monitoring(int hand_management_whole_monitoring) {
        this.hand_management_whole_monitoring = hand_management_whole_monitoring;
    }

    public String getHand_management_quiet_begin_date() {
        return hand_management_quiet_begin_date;
    }

    /**
     * Begin and end are set independently, so an instance can hold a new begin with an old end
     * until the second setter runs.
     */
    public void setHand_management_quiet_begin_date(String hand_management_quiet_begin_date) {
        this.hand_management_quiet_begin_date = hand_management_quiet_begin_date;
    }

    /**
     * Returns null for an instance whose JSON omitted the quiet end key, even when quiet_hours is
     * non-zero.
     */
    public String getHand_management_quiet_end_date() {
        return hand_management_quiet_end_date;
    }

    public void setHand_management_quiet_end_date(String hand_management_quiet_end_date) {
        this.hand_management_quiet_end_date = hand_management_quiet_end_date;
    }

    public int getHand_management_bright_time() {
        return hand_management_bright_time;
    }

    /**
     * This is the last field in declaration order, so its value closes the toString output just
     * before the closing brace.
     */
    public void setHand_management_bright_time(int hand_management_bright_time) {
        this.hand_management_bright_time = hand_management_bright_time;
    }

    /**
     * Lists every field in declaration order, wrapping String values in single quotes and leaving
     * ints bare; a null String prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        // Example: with qq_reminding set to 1 and all else default, the text begins
        // BraceletManageBean{hand_management_qq_reminding=1, hand_management_sleep_target=0 and
        // later shows hand_management_sedentariness_reminding_end_date='null'.
        return "BraceletManageBean{" +
                "hand_management_qq_reminding=" + hand_management_qq_reminding +
                ", hand_management_sleep_target=" + hand_management_sleep_target +
                ", hand_management_wechat_reminding=" + hand_management_wechat_reminding +
                ", hand_management_medicine_reminding=" + hand_management_medicine_reminding +
                ", hand_management_target_step=" + hand_management_target_step +
                ", hand_management_sedentariness_reminding=" + hand_management_sedentariness_reminding +
                ", hand_management_quiet_hours=" + hand_management_quiet_hours +
                ", hand_management_sms_alert=" + hand_management_sms_alert +
                ", hand_management_meeting_reminding=" + hand_management_meeting_reminding +
                ", hand_management_wrist_screen=" + hand_management_wrist_screen +
                ", hand_management_unit_set=" + hand_management_unit_set +
                ", hand_management_sedentariness_reminding_end_date='" + hand_management_sedentariness_reminding_end_date + '\'' +
                ", hand_management_lift_wrist=" + hand_management_lift_wrist +
                ", hand_management_medicine_reminding_date=" + hand_management_medicine_reminding_date +
                ", hand_management_meeting_reminding_date='" + hand_management_meeting_reminding_date + '\'' +
                ", hand_management_medicine_reminding_end_date='" + hand_management_medicine_reminding_end_date + '\'' +
                ", hand_management_sedentariness_reminding_date=" + hand_management_sedentariness_reminding_date +
                ", hand_management_medicine_reminding_begin_date='" + hand_management_medicine_reminding_begin_date + '\'' +
                ", hand_management_clock_format=" + hand_management_clock_format +
                ", hand_management_drink_reminding_begin_date='" + hand_management_drink_reminding_begin_date + '\'' +
                ", hand_management_call_alert=" + hand_management_call_alert +
                ", hand_management_userid=" + hand_management_userid +
                ", hand_management_hand_way=" + hand_management_hand_way +
                ", hand_management_meeting_reminding_time='" + hand_management_meeting_reminding_time + '\'' +
                ", hand_management_drink_reminding_end_date='" + hand_management_drink_reminding_end_date + '\'' +
                ", hand_management_drink_reminding=" + hand_management_drink_reminding +
                ", hand_management_sedentariness_reminding_begin_date='" + hand_management_sedentariness_reminding_begin_date + '\'' +
                ", hand_management_drink_reminding_date=" + hand_management_drink_reminding_date +
                ", hand_management_whole_monitoring=" + hand_management_whole_monitoring +
                ", hand_management_quiet_begin_date='" + hand_management_quiet_begin_date + '\'' +
                ", hand_management_quiet_end_date='" + hand_management_quiet_end_date + '\'' +
                ", hand_management_bright_time=" + hand_management_bright_time +
                '}';
    }
}

// Stand-in server part: account, start-up and home endpoints (login, register, codes, profile, banners, pages, version, settings, home).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Tables used here (userId -> rows): "settings" (one row: the hand_management_* bracelet settings),
 * "health_day" (key "date" yyyy-MM-dd: user_health_heart_rate_ppg, user_health_sleep_total/_target; the latest
 * uploaded night of "sleep" wins for the sleep total, as the app uploads every synced night's total in no fixed order),
 * "health" (ECG measurements with the UPLOAD_HEALTH keys health_*; read for the home summary),
 * "alarm" (HomeDataBean.AlarmBean keys alarm_*; read by the home status),
 * "relation" (relation_people_* rows of the user's relatives; read by the home status),
 * "location" (SOS locations).
 */
public class AccountApi implements Api {

    /** hand_management_* settings kept as text; all others are numbers. */
    private static final Set<String> TEXT_SETTINGS = new HashSet<>(Arrays.asList(
            "sedentariness_reminding_begin_date", "sedentariness_reminding_end_date",
            "meeting_reminding_date", "meeting_reminding_time",
            "medicine_reminding_begin_date", "medicine_reminding_end_date",
            "drink_reminding_begin_date", "drink_reminding_end_date",
            "quiet_begin_date", "quiet_end_date"));

    @Override
    public void register(StubServer s) {
        s.on("api/login", this::login);
        s.on("api/register", this::register);
        s.on("api/sendCode", this::sendCode);
        s.on("api/getVerifyCode", this::getVerifyCode);
        s.on("api/checkPhone", this::checkPhone);
        s.on("api/resetPassword", this::resetPassword);
        s.on("api/changePassword", this::changePassword);
        s.on("api/perfectInfo", this::perfectInfo);
        s.on("api/getUserInfo", this::getUserInfo);
        s.on("api/updateUserInfo", this::updateUserInfo);
        s.on("api/getUserStatus", this::getUserStatus);
        s.on("api/getUserCateList", c -> Reply.ok(c.store.list("userCates")));
        s.on("api/getCityList", c -> Reply.ok(c.store.list("areas")));
        s.on("api/getBanner", this::banners);
        s.on("api/getBannerList", this::banners);
        s.on("api/getHelpDoc", this::helpDoc);
        s.on("api/getAboutUs", this::aboutUs);
        s.on("api/checkVersion", this::checkVersion);
        s.on("api/getHandManagement", this::getSettings);
        s.on("api/setHandManagement", this::setSettings);
        s.on("api/setHandEquipmentNumber", this::setEquipmentNumber);
        s.on("api/getHomeStatus", this::homeStatus);
        s.on("api/getHomeHealth", c -> Reply.ok(health(c.store, c.id("userid"))));
        s.on("api/getUserHealth", c -> Reply.ok(health(c.store, c.id("userid"))));
        s.on("api/setUserHealth", this::setUserHealth);
        s.on("api/setUserLocation", this::setUserLocation);
    }

    // ---- account ----

    private Reply login(Call c) {
        JSONObject u = c.store.userByPhone(c.str("user_phone", ""));
        if (u == null) return Reply.of(Reply.REFUSED, "该手机号未注册");
        if (!u.getString("password").equals(c.str("password"))) return Reply.of(Reply.REFUSED, "密码错误");
        c.store.newToken(u);
        return Reply.ok("登录成功", c.store.bean(u, true));
    }

    private Reply register(Call c) {
        String phone = c.str("user_phone", "");
        String password = c.str("password", "");
        if (phone.isEmpty() || password.isEmpty()) return Reply.of(0, "请输入手机号码和密码");
        if (c.store.userByPhone(phone) != null) return Reply.of(Reply.EXISTS, "该手机号已注册");
        JSONObject u = c.store.addUser(phone, password);
        c.store.newToken(u);
        return Reply.ok("注册成功", c.store.bean(u, true));
    }

    /** Registration sends "phone" (refused with 3 when taken); the home-group screen sends "user_phone". */
    private Reply sendCode(Call c) {
        String phone = c.str("phone");
        if (phone != null && c.store.userByPhone(phone) != null) return Reply.of(Reply.EXISTS, "该手机号已注册");
        if (phone == null) phone = c.str("user_phone", "");
        if (phone.isEmpty()) return Reply.of(0, "请输入手机号码");
        return Reply.ok("验证码已发送", c.store.sendCode(phone));
    }

    private Reply getVerifyCode(Call c) {
        String phone = c.str("user_phone", "");
        if (phone.isEmpty()) return Reply.of(0, "请输入手机号码");
        return Reply.ok("验证码已发送", c.store.sendCode(phone));
    }

    /** 1 = the phone is free, 3 = it belongs to a user. */
    private Reply checkPhone(Call c) {
        if (c.store.userByPhone(c.str("phone", "")) != null) return Reply.of(Reply.EXISTS, "该手机号已注册");
        return Reply.of(Reply.OK, "该手机号未注册");
    }

    private Reply resetPassword(Call c) {
        JSONObject u = c.store.userByPhone(c.str("user_phone", ""));
        if (u == null) return Reply.of(Reply.REFUSED, "该手机号未注册");
        if (c.str("password", "").isEmpty()) return Reply.of(0, "请输入密码");
        u.put("password", c.str("password"));
        return Reply.ok("密码重置成功", "");
    }

    private Reply changePassword(Call c) {
        JSONObject u = c.userOf("userId");
        if (u == null) return Reply.of(Reply.REFUSED, "用户不存在");
        if (!u.getString("password").equals(c.str("password"))) return Reply.of(Reply.REFUSED, "原密码错误");
        if (c.str("newPwd", "").isEmpty()) return Reply.of(0, "请输入新密码");
        u.put("password", c.str("newPwd"));
        return Reply.ok("修改成功", "");
    }

    // ---- profile ----

    private Reply perfectInfo(Call c) {
        JSONObject u = c.userOf("userId");
        if (u == null) return Reply.of(Reply.REFUSED, "用户不存在");
        for (String k : new String[]{"user_height", "user_weight", "user_sex"}) {
            if (c.has(k)) u.put(k, c.num(k));
        }
        if (c.has("user_birthday")) u.put("user_birthday", c.str("user_birthday"));
        return Reply.ok("保存成功", "");
    }

    private Reply getUserInfo(Call c) {
        JSONObject u = c.userOf("userId", "userid");
        if (u == null) return Reply.of(Reply.REFUSED, "用户不存在");
        return Reply.ok(c.store.bean(u, u == c.user));
    }

    private Reply updateUserInfo(Call c) {
        JSONObject u = c.userOf("userId");
        if (u == null) return Reply.of(Reply.REFUSED, "用户不存在");
        for (String k : new String[]{"user_height", "user_weight", "user_sex", "user_cateid"}) {
            if (c.has(k)) u.put(k, c.num(k));
        }
        for (String k : new String[]{"userName", "user_avatar", "user_birthday", "user_national", "user_idcard",
                "user_detail_address"}) {
            if (c.has(k)) u.put(k, c.str(k));
        }
        for (String k : new String[]{"user_province", "user_city", "user_area"}) {
            if (c.has(k)) {
                u.put(k, c.str(k));
                u.put(k + "_name", c.store.areaName(c.str(k)));
            }
        }
        if (c.has("user_cateid")) u.put("user_cate_name", c.store.cateName(c.num("user_cateid")));
        return Reply.ok("修改成功", "");
    }

    private Reply getUserStatus(Call c) {
        JSONObject u = c.userOf("userId", "userid");
        if (u == null) return Reply.of(Reply.REFUSED, "用户不存在");
        JSONObject d = new JSONObject(true);
        d.put("home_group_status", c.store.homeGroupStatus(u));
        return Reply.ok(d);
    }

    // ---- operator content: banners, pages, version ----

    private Reply banners(Call c) {
        JSONArray out = new JSONArray();
        for (Object o : c.store.list("banners")) {
            JSONObject b = (JSONObject) o;
            if (b.getIntValue("banner_cateid") != c.num("banner_cateid")) continue;
            JSONObject r = new JSONObject(true);
            r.putAll(b);
            r.put("banner_url", c.absolute(b.getString("banner_url")));
            out.add(r);
        }
        return Reply.ok(out);
    }

    private Reply helpDoc(Call c) {
        JSONObject docs = c.store.data.getJSONObject("helpDocs");
        String path = docs == null ? null : docs.getString(c.str("status", ""));
        if (path == null) return Reply.of(0, "没有该文档");
        JSONObject d = new JSONObject();
        d.put("helpdoc_url", path);
        return Reply.ok(d);
    }

    private Reply aboutUs(Call c) {
        JSONObject d = new JSONObject();
        d.put("aboutus", c.store.data.getString("aboutUs"));
        return Reply.ok(d);
    }

    /** 3 with the offered update when data.json "version".versionCode is above the sent version_code. */
    private Reply checkVersion(Call c) {
        JSONObject v = c.store.data.getJSONObject("version");
        if (v == null || v.getIntValue("versionCode") <= c.num("version_code")) {
            return Reply.of(Reply.OK, "已是最新版本");
        }
        JSONObject d = new JSONObject(true);
        d.put("version_must", v.getString("version_must"));
        d.put("version_url", v.getString("version_url"));
        d.put("version_details", v.getString("version_details"));
        return Reply.of(Reply.EXISTS, "发现新版本", d);
    }

    // ---- bracelet settings ----

    private static JSONObject defaultSettings() {
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"qq_reminding", "wechat_reminding", "medicine_reminding", "sedentariness_reminding",
                "quiet_hours", "sms_alert", "meeting_reminding", "wrist_screen", "unit_set", "medicine_reminding_date",
                "sedentariness_reminding_date", "clock_format", "call_alert", "hand_way", "drink_reminding",
                "drink_reminding_date"}) {
            d.put("hand_management_" + k, 0);
        }
        d.put("hand_management_whole_monitoring", 1);
        d.put("hand_management_lift_wrist", 1);
        d.put("hand_management_target_step", 8000);
        d.put("hand_management_sleep_target", 480);
        d.put("hand_management_bright_time", 5);
        d.put("hand_management_medicine_reminding_begin_date", "08:00");
        d.put("hand_management_medicine_reminding_end_date", "20:00");
        d.put("hand_management_meeting_reminding_date", new SimpleDateFormat("yyyy:M:d").format(new Date()));
        d.put("hand_management_meeting_reminding_time", "09:00");
        d.put("hand_management_sedentariness_reminding_begin_date", "09:00");
        d.put("hand_management_sedentariness_reminding_end_date", "18:00");
        d.put("hand_management_drink_reminding_begin_date", "09:00");
        d.put("hand_management_drink_reminding_end_date", "18:00");
        d.put("hand_management_quiet_begin_date", "22:00");
        d.put("hand_management_quiet_end_date", "08:00");
        return d;
    }

    /** The stored settings over the defaults. Other areas may read/update the same "settings" row. */
    public static JSONObject settings(Store store, int userId) {
        JSONObject d = defaultSettings();
        d.putAll(store.row("settings", userId, "hand_management_userid", userId));
        return d;
    }

    private Reply getSettings(Call c) {
        return Reply.ok(settings(c.store, c.id("userid")));
    }

    private Reply setSettings(Call c) {
        int userId = c.id("userid");
        if (c.store.user(userId) == null) return Reply.of(Reply.REFUSED, "用户不存在");
        JSONObject row = c.store.row("settings", userId, "hand_management_userid", userId);
        for (String k : c.p.keySet()) {
            if (!k.startsWith("hand_management_") || k.equals("hand_management_userid")) continue;
            boolean text = TEXT_SETTINGS.contains(k.substring("hand_management_".length()));
            row.put(k, text ? c.str(k) : c.num(k));
        }
        return Reply.ok("设置成功", "");
    }

    private Reply setEquipmentNumber(Call c) {
        JSONObject u = c.userOf("userid");
        if (u == null) return Reply.of(Reply.REFUSED, "用户不存在");
        u.put("hand_equipment_number", c.str("hand_equipment_number", ""));
        return Reply.ok("");
    }

    // ---- home ----

    private Reply homeStatus(Call c) {
        int userId = c.id("userid");
        JSONObject d = new JSONObject(true);
        d.put("alarm_tel", c.store.data.getString("alarmTel"));
        d.put("alarm", c.store.latest("alarm", userId, "alarm_id"));
        JSONArray people = new JSONArray();
        for (JSONObject r : c.store.rows("relation", userId)) {
            JSONObject p = new JSONObject(true);
            int other = r.getIntValue("relation_people_by_userid");
            p.put("userId", other);
            p.put("relation_people_rel", r.getString("relation_people_rel"));
            p.put("relation_people_name", r.getString("relation_people_name"));
            JSONObject u = c.store.user(other);
            p.put("userName", u == null ? "" : u.getString("userName"));
            people.add(p);
        }
        d.put("relation_people", people);
        return Reply.ok(d);
    }

    /** HomeHealthBean from the latest day summary and the latest ECG measurement; "" when there is neither. */
    static Object health(Store store, int userId) {
        JSONObject day = store.latest("health_day", userId, "date");
        JSONObject ecg = store.latest("health", userId, "health_date");
        if (day == null && ecg == null) return "";
        JSONObject b = new JSONObject(true);
        b.put("user_health_userid", userId);
        b.put("user_health_heart_rate_ppg", day == null ? "" : day.getString("user_health_heart_rate_ppg"));
        JSONObject night = store.latest("sleep", userId, "sleep_date");
        b.put("user_health_sleep_total", night != null ? night.getIntValue("sleep_total_minute")
                : day == null ? 0 : day.getIntValue("user_health_sleep_total"));
        b.put("user_health_sleep_target", day != null && day.containsKey("user_health_sleep_target")
                ? day.getIntValue("user_health_sleep_target")
                : settings(store, userId).getIntValue("hand_management_sleep_target"));
        String[][] fromEcg = {{"user_health_heart_rate_ecg", "health_heart_rate"},
                {"user_health_blood_pressure_high", "health_blood_pressure_high"},
                {"user_health_blood_pressure_low", "health_blood_pressure_low"},
                {"user_health_hrv_status", "health_hrv_status"},
                {"user_health_score_total", "health_score_total"},
                {"user_health_score_fatigue", "health_score_fatigue"},
                {"user_health_score_mind", "health_score_mind"},
                {"user_health_score_body", "health_score_body"},
                {"user_health_score_heart", "health_score_heart"}};
        for (String[] f : fromEcg) {
            b.put(f[0], ecg == null ? 0 : Store.toInt(ecg.get(f[1])));
        }
        return b;
    }

    /** Hourly PPG list or the sleep summary of today, from the bracelet. */
    private Reply setUserHealth(Call c) {
        int userId = c.id("user_health_userid");
        if (c.store.user(userId) == null) return Reply.of(Reply.REFUSED, "用户不存在");
        JSONObject day = c.store.row("health_day", userId, "date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        if (c.has("user_health_heart_rate_ppg")) day.put("user_health_heart_rate_ppg", c.str("user_health_heart_rate_ppg"));
        if (c.has("user_health_sleep_total")) day.put("user_health_sleep_total", c.num("user_health_sleep_total"));
        if (c.has("user_health_sleep_target")) day.put("user_health_sleep_target", c.num("user_health_sleep_target"));
        return Reply.ok("");
    }

    private Reply setUserLocation(Call c) {
        if (c.user == null) return Reply.of(Reply.REFUSED, "请先登录");
        JSONObject r = new JSONObject(true);
        for (String k : new String[]{"lat", "lng", "sosAddress", "workOrderNum", "time"}) {
            r.put(k, c.str(k));
        }
        c.store.rows("location", c.user.getIntValue("userId")).add(r);
        return Reply.ok("");
    }
}

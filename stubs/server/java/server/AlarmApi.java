// Stand-in server part: endpoints for home group, alarm host, sensors, alarm phones.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The home-alarm host is not here: the server keeps each bound host's state and changes it as the app's
 * instructions ask, as the host would report it back.
 * Tables (userId -> rows): "alarm" (one row, HomeDataBean.AlarmBean keys, also read by AccountApi's home status),
 * "alarm_record" (records that instructions appended, with alarm_log_hostid), "alarm_phone" (one row, the five
 * numbers), "surveillance" (one row, the no-activity time), "home_group" (the guardians the user applied with).
 * data.json: "alarmHosts" {hostid: {"offline": bool, "sensors": [...], "records": [...]}} (what each host reports;
 * an offline host takes no instruction and applies no setting), "surveillanceStatus" {phone: "0"|"1"|"2"} (the
 * operator's state of a new no-activity setting, default "0"), "surveillanceTime" (minutes of a new setting).
 */
class AlarmApi implements Api {

    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    @Override
    public void register(StubServer s) {
        s.on("api/getHomeGroupList", this::homeGroupList);
        s.on("api/checkPhoneBindable", this::checkPhoneBindable);
        s.on("api/submitHomeGroup", this::submitHomeGroup);
        s.on("api/bindAlarm", this::bindAlarm);
        s.on("api/sendInstruction", this::sendInstruction);
        s.on("api/getAlarmRecordList", this::recordList);
        s.on("api/getSensorList", this::sensorList);
        s.on("api/getAlarmPhone", this::getAlarmPhone);
        s.on("api/setAlarmPhone", this::setAlarmPhone);
        s.on("api/getSurveillanceTime", this::getSurveillance);
        s.on("api/setSurveillanceTime", this::setSurveillanceTime);
        s.on("api/setSurveillanceStatus", this::setSurveillanceStatus);
    }

    // ---- home group (applying for the service with up to two guardians) ----

    /** The user's guardians (1 = he may edit); a guardian of another user's group gets that group read-only (3). */
    private Reply homeGroupList(Call c) {
        int userId = c.id("home_group_userid");
        JSONObject u = c.store.user(userId);
        if (u == null) return Reply.of(Reply.REFUSED, "用户不存在");
        List<JSONObject> own = c.store.rows("home_group", userId);
        if (own.isEmpty()) {
            int owner = groupOwnerOf(c.store, u.getString("user_phone"), userId);
            if (owner != 0) return Reply.of(Reply.EXISTS, "仅限户主可以修改家庭组信息", guardians(c.store, owner));
        }
        return Reply.ok(guardians(c.store, userId));
    }

    private static JSONArray guardians(Store store, int userId) {
        JSONArray a = new JSONArray();
        a.addAll(store.rows("home_group", userId));
        return a;
    }

    /** The user whose group lists the phone as a guardian (other than except), or 0. */
    private static int groupOwnerOf(Store store, String phone, int except) {
        for (JSONObject u : store.users()) {
            int id = u.getIntValue("userId");
            if (id == except) continue;
            for (JSONObject g : store.rows("home_group", id)) {
                if (phone.equals(g.getString("home_group_phone"))) return id;
            }
        }
        return 0;
    }

    /** 1 = the phone may be a guardian; 3 = it is already in another home group. */
    private Reply checkPhoneBindable(Call c) {
        int userId = c.id("home_group_userid");
        String phone = c.str("phone", "");
        if (c.store.user(userId) == null) return Reply.of(Reply.REFUSED, "用户不存在");
        if (!PHONE.matcher(phone).matches()) return Reply.of(0, "请输入正确的手机号码");
        JSONObject other = c.store.userByPhone(phone);
        boolean applicant = other != null && other.getIntValue("userId") != userId
                && !c.store.rows("home_group", other.getIntValue("userId")).isEmpty();
        if (applicant || groupOwnerOf(c.store, phone, userId) != 0) return Reply.of(Reply.EXISTS, "此手机号已绑定过");
        return Reply.of(Reply.OK, "可以绑定");
    }

    /** data = [the user himself, up to two guardians]. A new application is under review (1) until an operator decides. */
    private Reply submitHomeGroup(Call c) {
        if (c.user == null) return Reply.of(Reply.REFUSED, "请先登录");
        int userId = c.user.getIntValue("userId");
        JSONArray list;
        try {
            list = JSON.parseArray(c.str("data", ""));
        } catch (RuntimeException e) {
            list = null;
        }
        if (list == null || list.isEmpty() || Store.toInt(list.getJSONObject(0).get("home_group_userid")) != userId) {
            return Reply.of(0, "申绑信息有误");
        }
        if (list.size() > 3) return Reply.of(0, "最多绑定两位监护人");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 1; i < list.size(); i++) {
            JSONObject g = list.getJSONObject(i);
            String phone = g.getString("home_group_phone");
            if (phone == null || !PHONE.matcher(phone).matches()) return Reply.of(0, "请输入正确的手机号码");
            if (phone.equals(c.user.getString("user_phone"))) return Reply.of(0, "不能重复绑定本人");
            if (groupOwnerOf(c.store, phone, userId) != 0) return Reply.of(Reply.EXISTS, phone + "已绑定过");
            JSONObject r = new JSONObject(true);
            r.put("home_group_username", g.getString("home_group_username") == null ? "" : g.getString("home_group_username"));
            r.put("home_group_phone", phone);
            r.put("home_group_careid", g.getString("home_group_careid") == null ? "" : g.getString("home_group_careid"));
            r.put("home_group_homeid", String.valueOf(userId));
            JSONObject gu = c.store.userByPhone(phone);
            r.put("home_group_userid", gu == null ? "" : gu.getString("userId"));
            rows.add(r);
        }
        List<JSONObject> stored = c.store.rows("home_group", userId);
        stored.clear();
        stored.addAll(rows);
        if (c.store.homeGroupStatus(c.user) == 2) return Reply.ok("家庭组修改成功", "");
        c.user.put("home_group_status", 1);
        return Reply.ok("提交成功，请等待审核", "");
    }

    // ---- the host ----

    private static JSONObject hostData(Store store, String hostId) {
        JSONObject hosts = store.data.getJSONObject("alarmHosts");
        JSONObject h = hosts == null ? null : hosts.getJSONObject(hostId);
        return h == null ? new JSONObject() : h;
    }

    /** The user's host state, or null when he has bound none. */
    private static JSONObject host(Store store, int userId) {
        JSONObject a = store.latest("alarm", userId, "alarm_id");
        return a == null || a.getString("alarm_hostid") == null || a.getString("alarm_hostid").isEmpty() ? null : a;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private Reply bindAlarm(Call c) {
        JSONObject u = c.userOf("userid");
        if (u == null) return Reply.of(Reply.REFUSED, "用户不存在");
        if (c.store.homeGroupStatus(u) != 2) return Reply.of(0, "家庭组服务未开通");
        String hostId = c.str("alarmid", "").trim();
        if (hostId.isEmpty()) return Reply.of(0, "请扫描主机二维码");
        int userId = u.getIntValue("userId");
        for (JSONObject other : c.store.users()) {
            JSONObject h = host(c.store, other.getIntValue("userId"));
            if (h != null && hostId.equals(h.getString("alarm_hostid"))) {
                return other == u ? Reply.ok("已绑定该主机", "") : Reply.of(0, "该主机已被绑定");
            }
        }
        JSONObject a = new JSONObject(true);
        a.put("alarm_id", c.store.nextId("alarm"));
        a.put("alarm_userid", userId);
        a.put("alarm_hostid", hostId);
        a.put("alarm_parts_count", hostData(c.store, hostId).getJSONArray("sensors") == null ? 0
                : hostData(c.store, hostId).getJSONArray("sensors").size());
        a.put("alarm_status_electric", 1);
        a.put("alarm_status_custody", 0);
        a.put("alarm_status_activity", 0);
        a.put("alarm_status_sos", 0);
        a.put("alarm_status_current", now());
        List<JSONObject> rows = c.store.rows("alarm", userId);
        rows.clear();
        rows.add(a);
        return Reply.ok("绑定成功", "");
    }

    /** 20 guard at home, 21 away, 24 SOS (opens a work order). The host reports the new state and logs a record. */
    private Reply sendInstruction(Call c) {
        JSONObject u = c.userOf("userid");
        if (u == null) return Reply.of(Reply.REFUSED, "用户不存在");
        int userId = u.getIntValue("userId");
        JSONObject a = host(c.store, userId);
        if (a == null) return Reply.of(0, "请绑定主机");
        String code = c.str("instruction", "");
        String event;
        switch (code) {
            case "20": event = "看护模式"; break;
            case "21": event = "外出模式"; break;
            case "24": event = "紧急求助"; break;
            default: return Reply.of(0, "未知指令");
        }
        if (hostData(c.store, a.getString("alarm_hostid")).getBooleanValue("offline")) return Reply.of(4, "主机连接异常");
        if (code.equals("24")) {
            a.put("alarm_status_sos", 1);
        } else {
            a.put("alarm_status_custody", code.equals("20") ? 1 : 0);
            a.put("alarm_status_sos", 0);
        }
        a.put("alarm_status_current", now());
        JSONObject r = new JSONObject(true);
        r.put("alarm_log_hostid", a.getString("alarm_hostid"));
        r.put("alarm_log_event", code);
        r.put("alarm_log_event_param1", "手机");
        r.put("alarm_log_createtime", (int) (System.currentTimeMillis() / 1000));
        r.put("alarm_log_event_str", "手机" + (code.equals("24") ? "发起" : "设置") + event);
        c.store.rows("alarm_record", userId).add(r);
        JSONObject d = new JSONObject(true);
        if (code.equals("24")) d.put("workOrderNum", "SOS" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + userId);
        return Reply.ok("指令已发送", d);
    }

    /** The host's records (data file and instructions), newest first, page p of pnum. */
    private Reply recordList(Call c) {
        JSONObject u = c.userOf("userid");
        if (u == null) return Reply.of(Reply.REFUSED, "用户不存在");
        JSONObject a = host(c.store, u.getIntValue("userId"));
        List<JSONObject> all = new ArrayList<>();
        if (a != null) {
            String hostId = a.getString("alarm_hostid");
            JSONArray given = hostData(c.store, hostId).getJSONArray("records");
            if (given != null) for (int i = 0; i < given.size(); i++) all.add(given.getJSONObject(i));
            for (JSONObject r : c.store.rows("alarm_record", u.getIntValue("userId"))) {
                if (hostId.equals(r.getString("alarm_log_hostid"))) all.add(r);
            }
        }
        all.sort((x, y) -> Integer.compare(y.getIntValue("alarm_log_createtime"), x.getIntValue("alarm_log_createtime")));
        int p = Math.max(1, c.num("p")), n = c.num("pnum") > 0 ? c.num("pnum") : 20;
        JSONArray page = new JSONArray();
        for (int i = (p - 1) * n; i < Math.min(all.size(), p * n); i++) page.add(all.get(i));
        return Reply.ok(page);
    }

    private Reply sensorList(Call c) {
        JSONObject u = c.userOf("userid");
        if (u == null) return Reply.of(Reply.REFUSED, "用户不存在");
        JSONObject a = host(c.store, u.getIntValue("userId"));
        JSONArray out = new JSONArray();
        JSONArray given = a == null ? null : hostData(c.store, a.getString("alarm_hostid")).getJSONArray("sensors");
        for (int i = 0; given != null && i < given.size(); i++) {
            JSONObject s = new JSONObject(true);
            s.put("sensor_id", i + 1);
            s.put("sensor_hostid", a.getString("alarm_hostid"));
            s.putAll(given.getJSONObject(i));
            out.add(s);
        }
        return Reply.ok(out);
    }

    // ---- settings the host applies: alarm phones, no-activity time ----

    /** A setting row of the user's host; the host's status counter changes each time it applies one. */
    private static JSONObject setting(Store store, int userId, String table, String hostId) {
        JSONObject r = store.row(table, userId, "hostid", hostId);
        if (!r.containsKey("id")) r.put("id", store.nextId(table));
        return r;
    }

    private Reply getAlarmPhone(Call c) {
        JSONObject u = c.userOf("userid");
        if (u == null) return Reply.of(Reply.REFUSED, "用户不存在");
        JSONObject a = host(c.store, u.getIntValue("userId"));
        if (a == null) return Reply.of(0, "请绑定主机");
        JSONObject r = setting(c.store, u.getIntValue("userId"), "alarm_phone", a.getString("alarm_hostid"));
        JSONObject d = new JSONObject(true);
        d.put("alarm_phone_id", r.getIntValue("id"));
        d.put("alarm_phone_hostid", a.getString("alarm_hostid"));
        for (int i = 1; i <= 5; i++) {
            String k = "alarm_phone_num" + i;
            d.put(k, r.getString(k) == null ? "" : r.getString(k));
            d.put(k + "_tel", r.getBooleanValue(k + "_tel"));
            d.put(k + "_msg", r.getBooleanValue(k + "_msg"));
        }
        d.put("alarm_status_phone", r.getIntValue("status"));
        return Reply.ok(d);
    }

    /** Accepted for a bound host; an online host applies it at once (its status changes), an offline one does not. */
    private Reply setAlarmPhone(Call c) {
        JSONObject u = c.userOf("userid");
        if (u == null) return Reply.of(Reply.REFUSED, "用户不存在");
        JSONObject a = host(c.store, u.getIntValue("userId"));
        if (a == null) return Reply.of(0, "请绑定主机");
        for (int i = 1; i <= 5; i++) {
            String num = c.str("alarm_phone_num" + i, "");
            if (num.length() > 18) return Reply.of(0, "电话不得超过18位");
            if ((num.isEmpty()) && ("1".equals(c.str("alarm_phone_num" + i + "_tel")) || "1".equals(c.str("alarm_phone_num" + i + "_msg")))) {
                return Reply.of(0, "请输入手机号码");
            }
        }
        if (hostData(c.store, a.getString("alarm_hostid")).getBooleanValue("offline")) return Reply.ok("报警电话设置中", "");
        JSONObject r = setting(c.store, u.getIntValue("userId"), "alarm_phone", a.getString("alarm_hostid"));
        for (int i = 1; i <= 5; i++) {
            String k = "alarm_phone_num" + i;
            r.put(k, c.str(k, ""));
            r.put(k + "_tel", "1".equals(c.str(k + "_tel")));
            r.put(k + "_msg", "1".equals(c.str(k + "_msg")));
        }
        r.put("status", r.getIntValue("status") + 1);
        return Reply.ok("报警电话设置中", "");
    }

    private JSONObject surveillance(Call c, JSONObject u, JSONObject a) {
        JSONObject r = setting(c.store, u.getIntValue("userId"), "surveillance", a.getString("alarm_hostid"));
        if (!r.containsKey("time")) {
            JSONObject given = c.store.data.getJSONObject("surveillanceStatus");
            String status = given == null ? null : given.getString(u.getString("user_phone"));
            r.put("time", c.store.data.getIntValue("surveillanceTime"));
            r.put("state", status == null ? "0" : status);
        }
        return r;
    }

    private Reply getSurveillance(Call c) {
        JSONObject u = c.userOf("userid");
        if (u == null) return Reply.of(Reply.REFUSED, "用户不存在");
        JSONObject a = host(c.store, u.getIntValue("userId"));
        if (a == null) return Reply.of(0, "请绑定主机");
        JSONObject r = surveillance(c, u, a);
        JSONObject d = new JSONObject(true);
        d.put("unmanned_surveillance_id", r.getString("id"));
        d.put("unmanned_surveillance_time", String.format("%04d", r.getIntValue("time")));
        d.put("unmanned_surveillance_status", r.getString("state"));
        d.put("alarm_status_nobody", String.valueOf(r.getIntValue("status")));
        return Reply.ok(d);
    }

    /** A new time, 1..1440 minutes, while the setting is not in effect (state 1 is locked). */
    private Reply setSurveillanceTime(Call c) {
        JSONObject u = c.userOf("userid");
        if (u == null) return Reply.of(Reply.REFUSED, "用户不存在");
        JSONObject a = host(c.store, u.getIntValue("userId"));
        if (a == null) return Reply.of(0, "请绑定主机");
        JSONObject r = surveillance(c, u, a);
        if ("1".equals(r.getString("state"))) return Reply.of(0, "当前无人活动间隔时间设置已生效，如需修改请联系客服处理");
        int minutes = c.num("unmanned_surveillance_time");
        if (minutes < 1 || minutes > 1440) return Reply.of(0, "无人活动时间应在1分钟到24小时之间");
        if (hostData(c.store, a.getString("alarm_hostid")).getBooleanValue("offline")) return Reply.ok("无人活动时间设置中", "");
        r.put("time", minutes);
        r.put("status", r.getIntValue("status") + 1);
        return Reply.ok("无人活动时间设置中", "");
    }

    /** "1" puts the current time into effect (then only customer service can change it). */
    private Reply setSurveillanceStatus(Call c) {
        JSONObject u = c.userOf("userid");
        if (u == null) return Reply.of(Reply.REFUSED, "用户不存在");
        JSONObject a = host(c.store, u.getIntValue("userId"));
        if (a == null) return Reply.of(0, "请绑定主机");
        JSONObject r = surveillance(c, u, a);
        if (!"1".equals(c.str("unmanned_surveillance_status"))) return Reply.of(0, "状态有误");
        if (r.getIntValue("time") < 1) return Reply.of(0, "请先设置时间");
        r.put("state", "1");
        return Reply.ok("生效成功", "");
    }
}

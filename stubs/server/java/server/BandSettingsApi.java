// Stand-in server part: endpoints for bracelet settings, alarms, thresholds.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The bracelet settings themselves (get/setHandManagement, table "settings") are AccountApi's; the step target set
 * here is kept in the same row. Tables used here (userId -> rows): "band_alarms" (the band's alarm clocks as the app
 * uploads them: user_clock_time "H:M", user_clock_week "1,0,…" Monday first, user_clock_status "1"/"0"; an upload
 * replaces the list), "health_alarm" (one row: dataAlarmStatus and the six data_alarm_* thresholds; data.json
 * "healthAlarmDefaults" until the user saves his own).
 */
class BandSettingsApi implements Api {
    private static final String[] THRESHOLDS = {"data_alarm_blood_pressure_high_up", "data_alarm_blood_pressure_high_down",
            "data_alarm_blood_pressure_low_up", "data_alarm_blood_pressure_low_down",
            "data_alarm_heart_rate_up", "data_alarm_heart_rate_down"};
    private static final int MAX_ALARMS = 5;

    @Override
    public void register(StubServer server) {
        server.on("api/setMovementTarget", this::setMovementTarget);
        server.on("api/getAlarms", this::getAlarms);
        server.on("api/uploadAlarms", this::uploadAlarms);
        server.on("api/getHealthAlarmInfo", this::getHealthAlarm);
        server.on("api/saveHealthAlarmInfo", this::saveHealthAlarm);
    }

    private Reply setMovementTarget(Call c) {
        int userId = c.id("userId", "userid");
        if (c.store.user(userId) == null) return Reply.of(Reply.REFUSED, "用户不存在");
        int target = c.num("user_movement_target");
        if (target <= 0) return Reply.of(0, "请设置步数目标");
        c.store.row("settings", userId, "hand_management_userid", userId).put("hand_management_target_step", target);
        return Reply.ok("设置成功", "");
    }

    private Reply getAlarms(Call c) {
        int userId = c.id("userid");
        if (c.store.user(userId) == null) return Reply.of(Reply.REFUSED, "用户不存在");
        return Reply.ok(new JSONArray(new ArrayList<Object>(c.store.rows("band_alarms", userId))));
    }

    private Reply uploadAlarms(Call c) {
        int userId = c.id("userid");
        if (c.store.user(userId) == null) return Reply.of(Reply.REFUSED, "用户不存在");
        JSONArray sent;
        try {
            sent = JSON.parseArray(c.str("data", "[]"));
        } catch (RuntimeException e) {
            return Reply.of(0, "闹钟数据格式错误");
        }
        if (sent == null) sent = new JSONArray();
        if (sent.size() > MAX_ALARMS) return Reply.of(0, "闹钟最多" + MAX_ALARMS + "个");
        List<JSONObject> rows = c.store.rows("band_alarms", userId);
        rows.clear();
        for (int i = 0; i < sent.size(); i++) {
            JSONObject a = sent.getJSONObject(i);
            JSONObject r = new JSONObject(true);
            r.put("user_clock_time", a.getString("user_clock_time"));
            r.put("user_clock_week", a.getString("user_clock_week"));
            r.put("user_clock_status", a.getString("user_clock_status"));
            rows.add(r);
        }
        return Reply.ok("上传成功", "");
    }

    /** The user's thresholds, else the operator's defaults. */
    private Reply getHealthAlarm(Call c) {
        int userId = c.id("userid");
        if (c.store.user(userId) == null) return Reply.of(Reply.REFUSED, "用户不存在");
        JSONObject d = new JSONObject(true);
        JSONObject defaults = c.store.data.getJSONObject("healthAlarmDefaults");
        if (defaults != null) d.putAll(defaults);
        List<JSONObject> rows = c.store.rows("health_alarm", userId);
        if (!rows.isEmpty()) d.putAll(rows.get(0));
        return Reply.ok(d);
    }

    private Reply saveHealthAlarm(Call c) {
        int userId = c.id("userid");
        if (c.store.user(userId) == null) return Reply.of(Reply.REFUSED, "用户不存在");
        for (String k : THRESHOLDS) {
            if (c.num(k) <= 0) return Reply.of(0, "数值必须大于0");
        }
        JSONObject row = c.store.row("health_alarm", userId, "data_alarm_userid", userId);
        row.put("dataAlarmStatus", c.num("data_alarm_status") == 1 ? 1 : 0);
        for (String k : THRESHOLDS) {
            row.put(k, c.num(k));
        }
        return Reply.ok("保存成功", "");
    }
}

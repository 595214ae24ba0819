// Stand-in server part: endpoints for bracelet data uploads.
package server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * What the app uploads from the band, kept per user (tables userId -> rows, keys as the app sends and reads them):
 * "movement" (one row per movement_date: movement_* of SportBean), "sleep" (one row per sleep_date: sleep_* of
 * SleepInfoBean), "heart_rate" (one row per heart_rate_date: heart_rate_* of HeartRateBean), "health" (one row per
 * measurement, health_date "yyyy-MM-dd HH:mm:ss": health_* of HealthCaliBean). A day uploaded again replaces that
 * day's values; a measurement uploaded again answers status 3 (already stored). Data for a day after today is
 * refused. Device numbers and the day summary (setHandEquipmentNumber, setUserHealth) are AccountApi's.
 */
public class BandApi implements Api {
    private static final String[] MOVEMENT = {"movement_raw_data", "movement_calorie", "movement_distance",
            "movement_steps", "movement_steps_target"};
    private static final String[] SLEEP = {"sleep_total_minute", "sleep_deep_minute", "sleep_shallow_minute",
            "sleep_stayup_minute", "sleep_wake_count", "sleep_target", "sleep_percent", "sleep_time_minute",
            "sleep_time_status"};
    private static final String[] HEART = {"heart_rate_raw_data", "heart_rate_sleep_avg", "heart_rate_allday_max",
            "heart_rate_allday_min", "heart_rate_allday_avg"};
    private static final String[] HEALTH = {"health_heart_rate", "health_blood_pressure_high",
            "health_blood_pressure_low", "health_hrv_status", "health_ecg_raw_data", "health_ppg_raw_data",
            "health_score_total", "health_score_fatigue", "health_score_mind", "health_score_body", "health_score_heart"};
    /** Sent as text by the app, read as text by its screens. */
    private static final List<String> TEXT = Arrays.asList("movement_raw_data", "sleep_time_minute",
            "sleep_time_status", "heart_rate_raw_data", "health_ecg_raw_data", "health_ppg_raw_data",
            "movement_calorie", "movement_distance");

    @Override
    public void register(StubServer server) {
        server.on("api/uploadMovement", c -> day(c, "movement", "movement", MOVEMENT));
        server.on("api/uploadSleep", c -> day(c, "sleep", "sleep", SLEEP));
        server.on("api/uploadHeartRate", c -> day(c, "heart_rate", "heart_rate", HEART));
        server.on("api/uploadHealth", this::health);
    }

    /** Stores a day's values under prefix_date for prefix_userid. */
    private Reply day(Call c, String table, String prefix, String[] keys) {
        JSONObject user = c.userOf(prefix + "_userid");
        if (user == null) return Reply.of(Reply.REFUSED, "用户不存在");
        String date = c.str(prefix + "_date", "");
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}") || date.compareTo(today()) > 0) return Reply.of(0, "日期错误");
        int userId = user.getIntValue("userId");
        JSONObject row = c.store.row(table, userId, prefix + "_date", date);
        if (!row.containsKey(prefix + "_id")) row.put(prefix + "_id", c.store.nextId(table));
        row.put(prefix + "_userid", userId);
        put(c, row, keys);
        return Reply.ok("上传成功", "");
    }

    /** One ECG/blood-pressure measurement. */
    private Reply health(Call c) {
        JSONObject user = c.userOf("health_userid");
        if (user == null) return Reply.of(Reply.REFUSED, "用户不存在");
        String date = c.str("health_date", "");
        if (date.length() < 10 || date.substring(0, 10).compareTo(today()) > 0) return Reply.of(0, "日期错误");
        int userId = user.getIntValue("userId");
        for (JSONObject r : c.store.rows("health", userId)) {
            if (date.equals(r.getString("health_date"))) return Reply.of(Reply.EXISTS, "数据已存在");
        }
        JSONObject row = c.store.row("health", userId, "health_date", date);
        row.put("health_id", c.store.nextId("health"));
        row.put("health_userid", userId);
        put(c, row, HEALTH);
        return Reply.ok("上传成功", "");
    }

    private static void put(Call c, JSONObject row, String[] keys) {
        for (String k : keys) {
            if (c.has(k)) row.put(k, TEXT.contains(k) ? c.str(k) : (Object) c.num(k));
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}

// Stand-in server part: endpoints for health screens' queries.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * Answers the health, sleep and sport queries from what the uploads stored. Tables (userId -> rows, keys as the
 * app sends them): "health" (ECG/PPG measurements, health_* keys, keyed by health_id), "heart_rate" (hourly PPG day,
 * heart_rate_* keys, by heart_rate_date), "sleep" (sleep_* by sleep_date), "movement" (movement_* by movement_date),
 * "calibration" (user_blood_pressure_high/low, user_heart_rate), "health_score" (user_health_* of each measurement).
 * Week and month answers are the stored days of the range; the app sums and averages them.
 */
public class HealthApi implements Api {

    @Override
    public void register(StubServer s) {
        // queries
        s.on("api/getPPGHeartRateDataOneDay", this::heartRateDay);
        s.on("api/getHealthRecords", this::healthRecords);
        s.on("api/getEcgRecords", this::healthRecords);
        s.on("api/getEcgDetail", this::ecgDetail);
        s.on("api/getSleepDay", c -> Reply.ok(day(c, "sleep", "sleep_userid", "sleep_date")));
        s.on("api/getSleepWeek", c -> Reply.ok(range(c, "sleep", "sleep_userid", "sleep_date",
                c.str("sleep_date_start", ""), c.str("sleep_date_end", ""))));
        s.on("api/getSleepMonth", c -> Reply.ok(month(c, "sleep", "sleep_userid", "sleep_date", c.str("sleep_month", ""))));
        s.on("api/getMovementDay", c -> Reply.ok(day(c, "movement", "movement_userid", "movement_date")));
        s.on("api/getMovementWeek", c -> Reply.ok(range(c, "movement", "movement_userid", "movement_date",
                c.str("movement_date_start", ""), c.str("movement_date_end", ""))));
        s.on("api/getMovementMonth", c -> Reply.ok(month(c, "movement", "movement_userid", "movement_date",
                c.str("movement_month", ""))));
        s.on("api/setSleepTarget", this::setSleepTarget);
        // uploads of this area's screens
        s.on("api/uploadCalibration", this::uploadCalibration);
        s.on("api/uploadHealthScore", this::uploadHealthScore);
    }

    // ---- uploads

    private static void copy(Call c, JSONObject row, String prefix) {
        for (String k : c.p.keySet()) {
            if (k.startsWith(prefix)) row.put(k, c.p.get(k));
        }
    }

    private Reply uploadCalibration(Call c) {
        int userId = c.id("userId");
        if (c.store.user(userId) == null) return Reply.of(Reply.REFUSED, "用户不存在");
        JSONObject row = c.store.row("calibration", userId, "userId", userId);
        for (String k : new String[]{"user_blood_pressure_high", "user_blood_pressure_low", "user_heart_rate"}) {
            row.put(k, c.num(k));
        }
        return Reply.ok("校准成功", "");
    }

    private Reply uploadHealthScore(Call c) {
        int userId = c.id("user_health_userid");
        if (c.store.user(userId) == null) return Reply.of(Reply.REFUSED, "用户不存在");
        JSONObject row = new JSONObject(true);
        copy(c, row, "user_health_");
        row.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        c.store.rows("health_score", userId).add(row);
        return Reply.ok("");
    }

    private Reply setSleepTarget(Call c) {
        int userId = c.id("userId");
        if (c.store.user(userId) == null) return Reply.of(Reply.REFUSED, "用户不存在");
        if (c.num("user_sleep_target") <= 0) return Reply.of(0, "请设置睡眠目标");
        c.store.row("settings", userId, "hand_management_userid", userId)
                .put("hand_management_sleep_target", c.num("user_sleep_target"));
        return Reply.ok("设置成功", "");
    }

    // ---- queries

    /** The day's hourly heart rate, or "" when the band uploaded none for it. */
    private Reply heartRateDay(Call c) {
        return Reply.ok(day(c, "heart_rate", "heart_rate_userid", "heart_rate_date"));
    }

    /** The measurements of a day, oldest first, without the raw samples (ECG_DETAIL has them); 3 when there are none. */
    private Reply healthRecords(Call c) {
        String date = c.str("health_date", "");
        JSONArray out = new JSONArray();
        List<JSONObject> rows = new ArrayList<>(c.store.rows("health", c.id("health_userid")));
        rows.sort(Comparator.comparing(r -> r.getString("health_date")));
        for (JSONObject r : rows) {
            if (date.isEmpty() || !r.getString("health_date").startsWith(date)) continue;
            JSONObject b = new JSONObject(true);
            b.putAll(r);
            b.remove("health_ecg_raw_data");
            b.remove("health_ppg_raw_data");
            out.add(b);
        }
        if (out.isEmpty()) return Reply.of(Reply.EXISTS, "暂无数据", new JSONArray());
        return Reply.ok(out);
    }

    /** One measurement with its samples, found by health_id. */
    private Reply ecgDetail(Call c) {
        int id = c.num("health_id");
        for (JSONObject u : c.store.users()) {
            for (JSONObject r : c.store.rows("health", u.getIntValue("userId"))) {
                if (r.getIntValue("health_id") == id) {
                    JSONObject b = new JSONObject(true);
                    b.putAll(r);
                    b.put("health_ecg_raw_data", r.getString("health_ecg_raw_data") == null ? "" : r.getString("health_ecg_raw_data"));
                    b.put("health_ppg_raw_data", r.getString("health_ppg_raw_data") == null ? "" : r.getString("health_ppg_raw_data"));
                    return Reply.ok(b);
                }
            }
        }
        return Reply.of(0, "记录不存在");
    }

    /** The stored row of the day, or "" when there is none. */
    private static Object day(Call c, String table, String userKey, String dateKey) {
        String date = c.str(dateKey, "");
        for (JSONObject r : c.store.rows(table, c.id(userKey))) {
            if (date.equals(r.getString(dateKey))) return r;
        }
        return "";
    }

    /** The stored days from start to end (yyyy-MM-dd, both included), by date. */
    private static JSONArray range(Call c, String table, String userKey, String dateKey, String start, String end) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : c.store.rows(table, c.id(userKey))) {
            String d = r.getString(dateKey);
            if (d != null && d.compareTo(start) >= 0 && d.compareTo(end) <= 0) rows.add(r);
        }
        rows.sort(Comparator.comparing(r -> r.getString(dateKey)));
        return new JSONArray(new ArrayList<Object>(rows));
    }

    /** The stored days of a month "yyyy-MM". */
    private static JSONArray month(Call c, String table, String userKey, String dateKey, String month) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat("yyyy-MM").parse(month));
        } catch (Exception e) {
            return new JSONArray();
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String start = f.format(cal.getTime());
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return range(c, table, userKey, dateKey, start, f.format(cal.getTime()));
    }
}

// Stand-in server part: the in-memory state (users, tokens, SMS codes, per-user record tables) and data.json.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Handlers run one at a time (the server locks the store around each request).
 * Users are JSONObjects with the app's UserInfoBean keys plus "password" (md5) and "accessToken".
 * Tables: table name -> userId -> rows (JSONObjects with the keys the app sends/reads).
 */
public class Store {
    /** what the operator enters: data.json */
    public final JSONObject data;
    /** root of the static files (files/ next to data.json) */
    public final File files;

    private final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Map<Integer, List<JSONObject>>> tables = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    private final Random random = new Random();

    public Store(File dataFile) {
        JSONObject d = new JSONObject();
        try {
            d = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.out.println("no data file " + dataFile + ": " + e);
        }
        data = d;
        files = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
    }

    /** Next id of a counter (e.g. "user", "relation"), starting at 1. */
    public int nextId(String counter) {
        int id = ids.getOrDefault(counter, 0) + 1;
        ids.put(counter, id);
        return id;
    }

    // ---- users ----

    public JSONObject user(int id) {
        return users.get(id);
    }

    public JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (u.getString("user_phone").equals(phone)) return u;
        }
        return null;
    }

    public List<JSONObject> users() {
        return new ArrayList<>(users.values());
    }

    public JSONObject addUser(String phone, String md5Password) {
        JSONObject u = new JSONObject(true);
        u.put("userId", nextId("user"));
        u.put("user_phone", phone);
        u.put("password", md5Password);
        u.put("userName", phone);
        u.put("accessToken", "");
        for (String k : new String[]{"user_avatar", "user_birthday", "user_province", "user_city", "user_area",
                "user_province_name", "user_city_name", "user_area_name", "user_detail_address",
                "user_national", "user_cate_name", "user_idcard"}) {
            u.put(k, "");
        }
        for (String k : new String[]{"user_height", "user_weight", "user_sex", "user_cateid", "user_display"}) {
            u.put(k, 0);
        }
        u.put("home_group_status", 0);
        users.put(u.getInteger("userId"), u);
        return u;
    }

    /** A fresh token for a login/registration; the user's previous token stops working (303). */
    public String newToken(JSONObject user) {
        tokens.remove(user.getString("accessToken"));
        String token = UUID.randomUUID().toString().replace("-", "");
        user.put("accessToken", token);
        tokens.put(token, user.getInteger("userId"));
        return token;
    }

    /** The user whose current token this is, or null. */
    public JSONObject userByToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** data.json "homeGroupStatus": an entry for the phone wins over the stored value. */
    public int homeGroupStatus(JSONObject user) {
        JSONObject granted = data.getJSONObject("homeGroupStatus");
        String phone = user.getString("user_phone");
        if (granted != null && granted.containsKey(phone)) return granted.getIntValue(phone);
        return user.getIntValue("home_group_status");
    }

    /** The user as the app's UserInfoBean: no password; the token only for the user himself. */
    public JSONObject bean(JSONObject user, boolean withToken) {
        JSONObject b = new JSONObject(true);
        b.putAll(user);
        b.remove("password");
        if (!withToken) b.remove("accessToken");
        b.put("home_group_status", homeGroupStatus(user));
        return b;
    }

    // ---- SMS codes ----

    /** Makes a 6-digit code for the phone, logs the SMS the gateway would send, and returns it. */
    public String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS " + phone + " " + code);
        return code;
    }

    /** The last code sent to the phone, or null. */
    public String code(String phone) {
        return codes.get(phone);
    }

    // ---- per-user record tables ----

    /** The live list of a user's rows in a table (created empty). */
    public List<JSONObject> rows(String table, int userId) {
        return tables.computeIfAbsent(table, t -> new HashMap<>()).computeIfAbsent(userId, u -> new ArrayList<>());
    }

    /** The user's row whose key equals value (compared as text); a new row holding key=value when none. */
    public JSONObject row(String table, int userId, String key, Object value) {
        List<JSONObject> rows = rows(table, userId);
        for (JSONObject r : rows) {
            if (String.valueOf(r.get(key)).equals(String.valueOf(value))) return r;
        }
        JSONObject r = new JSONObject(true);
        r.put(key, value);
        rows.add(r);
        return r;
    }

    /** The row with the greatest orderKey (as text; later rows win ties), or null. */
    public JSONObject latest(String table, int userId, String orderKey) {
        JSONObject best = null;
        for (JSONObject r : rows(table, userId)) {
            if (best == null || String.valueOf(r.get(orderKey)).compareTo(String.valueOf(best.get(orderKey))) >= 0) {
                best = r;
            }
        }
        return best;
    }

    // ---- data.json look-ups ----

    public JSONArray list(String key) {
        JSONArray a = data.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    /** Name of an area id in data.json "areas" (tree of {city_id, city_district, children}), or "". */
    public String areaName(Object id) {
        return areaName(list("areas"), String.valueOf(id));
    }

    private String areaName(JSONArray areas, String id) {
        if (areas == null) return "";
        for (int i = 0; i < areas.size(); i++) {
            JSONObject a = areas.getJSONObject(i);
            if (id.equals(a.getString("city_id"))) return a.getString("city_district");
            String n = areaName(a.getJSONArray("children"), id);
            if (!n.isEmpty()) return n;
        }
        return "";
    }

    /** Name of a user category id in data.json "userCates", or "". */
    public String cateName(int id) {
        for (Object o : list("userCates")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("user_cate_id") == id) return c.getString("user_cate_name");
        }
        return "";
    }

    /** A number given as JSON number or text; 0 when absent or not a number. */
    public static int toInt(Object v) {
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return v == null ? 0 : (int) Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

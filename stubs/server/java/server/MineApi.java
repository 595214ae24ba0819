// Stand-in server part: endpoints for profile, messages, feedback, relatives, friends.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Tables used here (userId -> rows):
 * "friend" (the user's friends: friendid), "friend_apply" (requests sent to the user: applicant),
 * "suggest" (the user's feedback, RepeatBean keys suggest_*),
 * "relation" (the user's relatives, relation_people_* keys; also read by the home status).
 * Read only: "movement", "sleep", "heart_rate", "health" (what the band uploads wrote, keyed by the
 * upload parameters movement_*, sleep_*, heart_rate_*, health_*), for a friend's figures of a day.
 * data.json: "systemMessages" [{content, time "yyyy-MM-dd HH:mm"}], "suggestReplies"
 * {"&lt;suggest_id&gt;": [{content, time}]}, "helpList" [{help_id, help_title, children:
 * [{help_id, help_title, help_content}]}], "inviteMessage" (SMS invite text).
 * Uploaded pictures are written to files/upload/ and served from there.
 */
class MineApi implements Api {
    private static final int PAGE = 10;

    @Override
    public void register(StubServer s) {
        s.on("api/getFriendMessageCount", c -> Reply.ok(c.store.rows("friend_apply", c.id("userid")).size()));
        s.on("api/getFriendList", this::friendList);
        s.on("api/getFriendDetail", this::friendDetail);
        s.on("api/deleteFriend", this::deleteFriend);
        s.on("api/getFriendApplyList", this::applyList);
        s.on("api/acceptFriendApply", this::acceptApply);
        s.on("api/searchFriend", this::searchFriend);
        s.on("api/addFriend", this::addFriend);
        s.on("api/getFriendPhones", this::friendPhones);
        s.on("api/getClientConfig", c -> Reply.ok(c.store.data.getString("inviteMessage")));
        s.on("api/getMessageList", this::messageList);
        s.on("api/getSuggestList", this::suggestList);
        s.on("api/getSuggestDetailList", this::suggestDetail);
        s.on("api/addSuggest", this::addSuggest);
        s.on("api/uploadFile", this::upload);
        s.on("api/uploadAvatar", this::upload);
        s.on("api/getHelpList", this::helpList);
        s.on("api/getHelpContent", this::helpContent);
        s.on("api/getRelationPeopleList", this::relationList);
        s.on("api/checkRelationPeople", c -> checkRelation(c, false));
        s.on("api/addRelationPeople", c -> checkRelation(c, true));
        s.on("api/editRelationPeople", this::editRelation);
        s.on("api/unbindRelationPeople", this::unbindRelation);
    }

    // ---- friends ----

    /** A user as the friend beans read him: userId, userName, user_avatar. */
    private static JSONObject person(JSONObject u) {
        JSONObject p = new JSONObject(true);
        p.put("userId", u.getIntValue("userId"));
        p.put("userName", u.getString("userName"));
        p.put("user_avatar", u.getString("user_avatar"));
        return p;
    }

    private static JSONArray page(List<JSONObject> rows, int p, int pnum) {
        JSONArray out = new JSONArray();
        int from = (Math.max(p, 1) - 1) * pnum;
        for (int i = from; i < rows.size() && i < from + pnum; i++) out.add(rows.get(i));
        return out;
    }

    private static boolean isFriend(Store store, int userId, int other) {
        for (JSONObject r : store.rows("friend", userId)) {
            if (r.getIntValue("friendid") == other) return true;
        }
        return false;
    }

    private Reply friendList(Call c) {
        String cond = c.str("condition", "");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : c.store.rows("friend", c.id("userid"))) {
            JSONObject u = c.store.user(r.getIntValue("friendid"));
            if (u == null) continue;
            if (!u.getString("userName").contains(cond) && !u.getString("user_phone").contains(cond)) continue;
            out.add(person(u));
        }
        return Reply.ok(page(out, c.num("p"), c.has("pnum") ? c.num("pnum") : PAGE));
    }

    private Reply deleteFriend(Call c) {
        int me = c.id("userid"), other = c.id("friendid");
        if (!isFriend(c.store, me, other)) return Reply.of(Reply.REFUSED, "对方不是你的好友");
        c.store.rows("friend", me).removeIf(r -> r.getIntValue("friendid") == other);
        c.store.rows("friend", other).removeIf(r -> r.getIntValue("friendid") == me);
        return Reply.ok("删除成功", "");
    }

    private Reply applyList(Call c) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : c.store.rows("friend_apply", c.id("userid"))) {
            JSONObject u = c.store.user(r.getIntValue("applicant"));
            if (u != null) out.add(person(u));
        }
        return Reply.ok(page(out, c.num("p"), PAGE));
    }

    private Reply acceptApply(Call c) {
        int me = c.id("userid"), other = c.id("friendid");
        if (!c.store.rows("friend_apply", me).removeIf(r -> r.getIntValue("applicant") == other)) {
            return Reply.of(Reply.REFUSED, "没有该好友申请");
        }
        for (int[] pair : new int[][]{{me, other}, {other, me}}) {
            if (isFriend(c.store, pair[0], pair[1])) continue;
            JSONObject r = new JSONObject(true);
            r.put("friendid", pair[1]);
            c.store.rows("friend", pair[0]).add(r);
        }
        c.store.rows("friend_apply", other).removeIf(r -> r.getIntValue("applicant") == me);
        return Reply.ok("添加好友成功", "");
    }

    private Reply searchFriend(Call c) {
        JSONArray out = new JSONArray();
        JSONObject u = c.store.userByPhone(c.str("user_phone", ""));
        if (u != null) out.add(person(u));
        return Reply.ok(out);
    }

    private Reply addFriend(Call c) {
        int me = c.id("userid"), other = c.id("friendid");
        if (c.store.user(other) == null) return Reply.of(Reply.REFUSED, "用户不存在");
        if (me == other) return Reply.of(Reply.REFUSED, "不能添加自己为好友");
        if (isFriend(c.store, me, other)) return Reply.of(Reply.EXISTS, "你们已经是好友了");
        List<JSONObject> applies = c.store.rows("friend_apply", other);
        for (JSONObject r : applies) {
            if (r.getIntValue("applicant") == me) return Reply.ok("好友申请已发送，请等待对方同意", "");
        }
        JSONObject r = new JSONObject(true);
        r.put("applicant", me);
        applies.add(r);
        return Reply.ok("好友申请已发送，请等待对方同意", "");
    }

    /** The phones of all registered users: contacts among them need no invitation. */
    private Reply friendPhones(Call c) {
        JSONArray out = new JSONArray();
        for (JSONObject u : c.store.users()) out.add(u.getString("user_phone"));
        return Reply.ok(out);
    }

    /** yyyyMMdd of a date or date-time text in any of the usual spellings, or "". */
    static String day(Object date) {
        String digits = date == null ? "" : date.toString().replaceAll("[^0-9]", "");
        return digits.length() >= 8 ? digits.substring(0, 8) : "";
    }

    /** The last of the user's rows in table whose dateKey falls on the day, or null. */
    private static JSONObject ofDay(Store store, String table, int userId, String dateKey, String day) {
        JSONObject found = null;
        for (JSONObject r : store.rows(table, userId)) {
            if (day(r.get(dateKey)).equals(day)
                    && (found == null || String.valueOf(r.get(dateKey)).compareTo(String.valueOf(found.get(dateKey))) >= 0)) {
                found = r;
            }
        }
        return found;
    }

    private static float toFloat(Object v) {
        try {
            return v == null ? 0 : Float.parseFloat(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** FriendDetailBean of the friend's day, from what the friend's band uploaded (0 = nothing that day). */
    private Reply friendDetail(Call c) {
        int friend = c.id("userid");
        if (c.store.user(friend) == null) return Reply.of(Reply.REFUSED, "用户不存在");
        if (c.user != null && !isFriend(c.store, c.user.getIntValue("userId"), friend)) {
            return Reply.of(Reply.REFUSED, "对方不是你的好友");
        }
        String d = day(c.str("date"));
        JSONObject motion = ofDay(c.store, "movement", friend, "movement_date", d);
        JSONObject sleep = ofDay(c.store, "sleep", friend, "sleep_date", d);
        JSONObject health = ofDay(c.store, "health", friend, "health_date", d);
        JSONObject heart = ofDay(c.store, "heart_rate", friend, "heart_rate_date", d);
        JSONObject b = new JSONObject(true);
        b.put("movement_steps", motion == null ? 0 : Store.toInt(motion.get("movement_steps")));
        b.put("movement_calorie", motion == null ? 0 : toFloat(motion.get("movement_calorie")));
        b.put("movement_distance", motion == null ? 0 : toFloat(motion.get("movement_distance")));
        int rate = health != null ? Store.toInt(health.get("health_heart_rate"))
                : heart != null ? Store.toInt(heart.get("heart_rate_allday_avg")) : 0;
        b.put("health_heart_rate", rate);
        b.put("health_blood_pressure_high", health == null ? 0 : Store.toInt(health.get("health_blood_pressure_high")));
        b.put("health_blood_pressure_low", health == null ? 0 : Store.toInt(health.get("health_blood_pressure_low")));
        b.put("sleep_total_minute", sleep == null ? 0 : Store.toInt(sleep.get("sleep_total_minute")));
        b.put("sleep_stayup_minute", sleep == null ? 0 : Store.toInt(sleep.get("sleep_stayup_minute")));
        b.put("sleep_wake_count", sleep == null ? 0 : Store.toInt(sleep.get("sleep_wake_count")));
        return Reply.ok(b);
    }

    // ---- messages and feedback ----

    /** Seconds since the epoch of an operator's "yyyy-MM-dd HH:mm", as text (digits only). */
    private static String seconds(String time) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000);
        } catch (ParseException | NullPointerException e) {
            return "0";
        }
    }

    /** The operator's system messages, newest first. */
    private Reply messageList(Call c) {
        JSONArray all = c.store.list("systemMessages");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            JSONObject m = all.getJSONObject(i);
            JSONObject r = new JSONObject(true);
            r.put("push_msg_id", i + 1);
            r.put("push_msg_content", m.getString("content"));
            r.put("push_msg_createtime", seconds(m.getString("time")));
            out.add(r);
        }
        out.sort((a, b) -> Long.compare(Long.parseLong(b.getString("push_msg_createtime")),
                Long.parseLong(a.getString("push_msg_createtime"))));
        return Reply.ok(page(out, c.num("p"), c.has("pnum") ? c.num("pnum") : PAGE));
    }

    /** The operator's replies to a feedback (data.json "suggestReplies", keyed by suggest_id). */
    private static JSONArray replies(Store store, int suggestId) {
        JSONObject all = store.data.getJSONObject("suggestReplies");
        JSONArray r = all == null ? null : all.getJSONArray(String.valueOf(suggestId));
        return r == null ? new JSONArray() : r;
    }

    private Reply suggestList(Call c) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : c.store.rows("suggest", c.id("suggest_userid"))) {
            JSONObject r = new JSONObject(true);
            r.putAll(s);
            JSONArray rep = replies(c.store, s.getIntValue("suggest_id"));
            r.put("suggest_status", rep.isEmpty() ? 1 : 2);
            if (!rep.isEmpty()) {
                JSONObject last = rep.getJSONObject(rep.size() - 1);
                r.put("suggest_reply_content", last.getString("content"));
                r.put("suggest_update", Long.parseLong(seconds(last.getString("time"))));
            }
            out.add(r);
        }
        Collections.reverse(out);
        return Reply.ok(page(out, c.num("p"), PAGE));
    }

    private Reply suggestDetail(Call c) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : replies(c.store, c.num("suggest_id"))) {
            JSONObject rep = (JSONObject) o;
            JSONObject r = new JSONObject(true);
            r.put("suggest_detail_reply_content", rep.getString("content"));
            r.put("suggest_detail_createtime", rep.getString("time"));
            out.add(r);
        }
        return Reply.ok(page(out, c.num("p"), c.has("pnum") ? c.num("pnum") : PAGE));
    }

    private Reply addSuggest(Call c) {
        int userId = c.id("suggest_userid");
        if (c.store.user(userId) == null) return Reply.of(Reply.REFUSED, "用户不存在");
        int type = c.num("suggest_type");
        if (type < 1 || type > 6) return Reply.of(0, "请选择反馈类型");
        String content = c.str("suggest_content", "");
        if (content.length() < 10 || content.length() > 500) return Reply.of(0, "反馈意见应在10~500之间");
        JSONObject r = new JSONObject(true);
        r.put("suggest_id", c.store.nextId("suggest"));
        r.put("suggest_userid", userId);
        r.put("suggest_type", type);
        r.put("suggest_content", content);
        r.put("suggest_img", c.str("suggest_img", ""));
        long now = System.currentTimeMillis() / 1000;
        r.put("suggest_createtime", now);
        r.put("suggest_update", now);
        r.put("suggest_reply_content", "");
        r.put("suggest_status", 1);
        c.store.rows("suggest", userId).add(r);
        return Reply.ok("提交成功", "");
    }

    /** A Base64 picture (upload_file) written to files/upload/; answers its path. */
    private Reply upload(Call c) throws Exception {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(c.str("upload_file", ""));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) return Reply.of(0, "上传失败");
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String path = "upload/" + c.store.nextId("upload") + "_" + System.currentTimeMillis() + (png ? ".png" : ".jpg");
        File f = new File(c.store.files, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        return Reply.ok("上传成功", path);
    }

    // ---- help ----

    private Reply helpList(Call c) {
        JSONArray out = new JSONArray();
        for (Object o : c.store.list("helpList")) {
            JSONObject topic = (JSONObject) o;
            JSONObject t = new JSONObject(true);
            t.put("help_id", topic.getIntValue("help_id"));
            t.put("help_title", topic.getString("help_title"));
            t.put("help_pid", 0);
            JSONArray children = new JSONArray();
            JSONArray given = topic.getJSONArray("children");
            for (int i = 0; given != null && i < given.size(); i++) {
                JSONObject ch = new JSONObject(true);
                ch.put("help_id", given.getJSONObject(i).getIntValue("help_id"));
                ch.put("help_title", given.getJSONObject(i).getString("help_title"));
                ch.put("help_pid", topic.getIntValue("help_id"));
                children.add(ch);
            }
            t.put("children", children);
            out.add(t);
        }
        return Reply.ok(out);
    }

    private Reply helpContent(Call c) {
        for (Object o : c.store.list("helpList")) {
            JSONArray given = ((JSONObject) o).getJSONArray("children");
            for (int i = 0; given != null && i < given.size(); i++) {
                if (given.getJSONObject(i).getIntValue("help_id") == c.num("help_id")) {
                    JSONObject d = new JSONObject();
                    d.put("help_content", given.getJSONObject(i).getString("help_content"));
                    return Reply.ok(d);
                }
            }
        }
        return Reply.of(0, "没有该帮助内容");
    }

    // ---- relatives ----

    private Reply relationList(Call c) {
        JSONArray out = new JSONArray();
        for (JSONObject r : c.store.rows("relation", c.id("userId", "userid"))) {
            JSONObject row = new JSONObject(true);
            row.putAll(r);
            JSONObject u = c.store.user(r.getIntValue("relation_people_by_userid"));
            row.put("user_avatar", u == null ? "" : u.getString("user_avatar"));
            row.put("userName", u == null ? "" : u.getString("userName"));
            row.put("user_phone", u == null ? "" : u.getString("user_phone"));
            out.add(row);
        }
        return Reply.ok(out);
    }

    /** Checks that the phone is another registered user not yet my relative (3 when he is); add=true then links him. */
    private Reply checkRelation(Call c, boolean add) {
        int me = c.id("relation_people_userid");
        JSONObject other = c.store.userByPhone(c.str("user_phone", ""));
        if (c.store.user(me) == null) return Reply.of(Reply.REFUSED, "用户不存在");
        if (other == null) return Reply.of(Reply.REFUSED, "该手机号尚未注册");
        int otherId = other.getIntValue("userId");
        if (otherId == me) return Reply.of(Reply.REFUSED, "不能关联自己");
        List<JSONObject> rows = c.store.rows("relation", me);
        for (JSONObject r : rows) {
            if (r.getIntValue("relation_people_by_userid") == otherId) return Reply.of(Reply.EXISTS, "关联人被该用户关联过");
        }
        if (!add) return Reply.ok("可以关联", "");
        JSONObject r = new JSONObject(true);
        r.put("relation_people_id", c.store.nextId("relation"));
        r.put("relation_people_userid", me);
        r.put("relation_people_by_userid", otherId);
        r.put("relation_people_rel", "");
        r.put("relation_people_name", "");
        r.put("relation_people_live", 1);
        r.put("relation_people_address", "");
        rows.add(r);
        return Reply.ok("关联成功", otherId);
    }

    private Reply editRelation(Call c) {
        int me = c.id("relation_people_userid"), other = c.id("relation_people_by_userid");
        for (JSONObject r : c.store.rows("relation", me)) {
            if (r.getIntValue("relation_people_by_userid") != other) continue;
            r.put("relation_people_rel", c.str("relation_people_rel", ""));
            r.put("relation_people_name", c.str("relation_people_name", ""));
            r.put("relation_people_live", c.num("relation_people_live"));
            if (c.has("relation_people_address")) r.put("relation_people_address", c.str("relation_people_address"));
            return Reply.ok("编辑成功", "");
        }
        return Reply.of(Reply.REFUSED, "没有该关联人");
    }

    /** Removes the relation of the token's owner with that relation_people_id. */
    private Reply unbindRelation(Call c) {
        if (c.user == null) return Reply.of(Reply.REFUSED, "请先登录");
        int id = c.num("relation_people_id");
        Iterator<JSONObject> it = c.store.rows("relation", c.user.getIntValue("userId")).iterator();
        while (it.hasNext()) {
            if (it.next().getIntValue("relation_people_id") == id) {
                it.remove();
                return Reply.ok("解绑成功", "");
            }
        }
        return Reply.of(Reply.REFUSED, "没有该关联人");
    }
}

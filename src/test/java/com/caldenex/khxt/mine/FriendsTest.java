/*
 * An end-to-end test of the friend flow between two users. One user finds the other by phone and
 * sends a request. The second user logs in, sees the badge, accepts, and pages through 12 friends.
 * He opens the first user's data for today, with the values formatted, then deletes him. Finally,
 * a search the server answers with empty data must show the not-registered toast.
 */
package com.caldenex.khxt.mine;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.host.Host;
import com.caldenex.khxt.host.Reads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * Builds an ordered JSONObject from alternating key and value arguments. Keys must be Strings.
     * An odd count throws ArrayIndexOutOfBoundsException.
     */
    private static JSONObject row(Object... kv) {
        // true makes fastjson keep insertion order.
        JSONObject r = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    /** Find a user by phone and ask; he accepts among new friends; his list with search and paging; my data today; delete. */
    @Test
    public void requestAcceptListDetailAndDelete() {
        Host h = Mine.tab("13300000701");
        int me = Mine.id("13300000701");
        // The rows carry today's date, so the friend detail page shows them as today's data.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Host.server().store().rows("movement", me).add(row("movement_date", today, "movement_steps", 5234,
                "movement_calorie", "180.5", "movement_distance", "3.2"));
        Host.server().store().rows("sleep", me).add(row("sleep_date", today, "sleep_total_minute", "450",
                "sleep_stayup_minute", "30", "sleep_wake_count", "2"));
        Host.server().store().rows("health", me).add(row("health_date", today + " 08:30:00", "health_heart_rate", 72,
                "health_blood_pressure_high", 120, "health_blood_pressure_low", "80"));
        // The other user gets 11 friends; after he accepts, his list holds 12, which takes paging
        // to load.
        JSONObject other = Mine.other("13300000702", "王芳");
        for (int i = 0; i < 11; i++) {
            JSONObject f = Mine.other("133000007" + (10 + i), "朋友" + i);
            Host.server().store().rows("friend", other.getIntValue("userId")).add(row("friendid", f.getIntValue("userId")));
        }

        Mine.open(h, "mine_myfriend");
        Mine.open(h, "myfriend_add");
        Mine.open(h, "查找");
        h.type("myfriend_search_input", "13300000702");
        Mine.open(h, "myfriend_search");
        assertTrue(h.screen(), h.screen().contains("iteminvite_name AppCompatTextView \"王芳\""));
        h.click("item_invite_invite");
        Mine.answered(h);
        // The request is stored under the recipient's id.
        assertEquals(1, Host.server().store().rows("friend_apply", other.getIntValue("userId")).size());
        // Three backs return from search, add and the friend list to the mine tab.
        Mine.back(h);
        Mine.back(h);
        Mine.back(h);
        Mine.open(h, "mine_set");
        h.click("set_logout");
        h.click("确定");
        Mine.answered(h);

        // The test now logs in as the other user.
        h.type("login_input_username", "13300000702");
        h.type("login_input_password", Mine.PASSWORD);
        h.click("img_isSelect");
        h.click("login_submmit");
        Mine.answered(h);
        h.click("main_bottom_mine_ll");
        Mine.answered(h);
        assertTrue(h.screen(), h.screen().contains("point_friend"));
        Mine.open(h, "mine_myfriend");
        Mine.open(h, "myfriend_more");
        assertTrue(h.screen(), h.screen().contains("tv_num AppCompatTextView \"1\""));
        Mine.open(h, "addfriend_new");
        assertTrue(h.screen(), h.screen().contains("item_newfriend_name AppCompatTextView \"13300000701\""));
        h.click("item_newfriend_receive");
        Mine.answered(h);
        assertTrue(h.screen(), h.screen().contains("暂无好友申请"));
        Mine.back(h);
        Mine.back(h);
        Mine.answered(h);
        RecyclerView list = (RecyclerView) h.find("myfriend_lv");
        // Each scroll to the last row loads the next page. Two loads reach 11 seeded friends plus
        // the new one.
        for (int i = 0; i < 2; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Mine.answered(h);
        }
        assertEquals(12, list.getAdapter().getItemCount());
        // The search matches part of a phone number, leaving only the first user.
        h.type("myfriend_search_input", "0701");
        Mine.open(h, "myfriend_search");
        assertEquals(1, list.getAdapter().getItemCount());

        h.item("myfriend_lv", 0);
        Mine.answered(h);
        String s = h.screen();
        assertTrue(s, s.contains("friendinfo_walkcount AppCompatTextView \"5234\""));
        // The stored "180.5" is shown with two decimals.
        assertTrue(s, s.contains("friendinfo_calorie AppCompatTextView \"180.50kcal\""));
        assertTrue(s, s.contains("friendinfo_pressure_status AppCompatTextView \"120/80mmHg\""));
        // 450 minutes divided by 60 gives 7.5 hours.
        assertTrue(s, s.contains("friendinfo_sleep_status AppCompatTextView \"7.5小时\""));
        h.click("删除好友");
        h.click("确定");
        Mine.answered(h);
        assertTrue(h.screen(), h.screen().contains("还没有好友，去添加"));
        // Deleting also removed the first user's own friend row, so the link is gone on both
        // sides.
        assertTrue(Host.server().store().rows("friend", me).isEmpty());

        // a search answered with an empty data body: no account for the number
        Host.server().on("api/searchFriend", c -> server.Reply.ok(""));
        Mine.open(h, "myfriend_add");
        Mine.open(h, "查找");
        h.type("myfriend_search_input", "13300000799");
        assertEquals("该手机号尚未注册", Reads.toastOf(h, () -> h.click("myfriend_search")));
        assertEquals("FindFriendActivity", h.top().getClass().getSimpleName());
    }
}

/*
 * Logs a user into the Mine tab and pages the system messages to the end. It then seeds a feedback
 * entry and its reply directly in the stub server's store and checks that they render in the
 * feedback list and detail. The rows are added before the feedback list is opened, so its fetch
 * includes them. Finally a pushed message is broadcast, the user logs out, and tapping the message
 * must land on the login screen.
 */
package com.caldenex.khxt.mine;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.activity.login.LoginActivity;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /** System messages page by page; my feedback list; a feedback's detail with the operator's reply; a message tapped after logging out. */
    @Test
    public void systemMessagesFeedbackListAndReplies() throws Exception {
        Host h = Mine.tab("13300000301");
        Mine.open(h, "mine_mymessage");
        Mine.open(h, "msgtype_system");
        RecyclerView list = (RecyclerView) h.find("messagelist_lv");
        assertTrue(h.screen(), h.screen().contains("\"春节期间客服时间调整\""));
        // Each pass scrolls to the last item to trigger the next page and waits for the server to
        // answer it.
        for (int i = 0; i < 2; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Mine.answered(h);
        }
        // After the two extra pages, the list holds every system message in the store.
        assertEquals(Host.server().store().list("systemMessages").size(), list.getAdapter().getItemCount());
        assertTrue(h.screen(), h.screen().contains("\"欢迎使用，祝您身体健康\""));
        Mine.back(h);

        JSONObject feedback = new JSONObject();
        feedback.put("suggest_id", 7001);
        feedback.put("suggest_userid", Mine.id("13300000301"));
        feedback.put("suggest_type", 2);
        feedback.put("suggest_content", "步数和手环上显示的不一样");
        feedback.put("suggest_img", "");
        feedback.put("suggest_createtime", 1767225600L);
        Host.server().store().rows("suggest", Mine.id("13300000301")).add(feedback);
        JSONObject reply = new JSONObject();
        reply.put("content", "已修复，请更新到最新版本");
        reply.put("time", "2026-01-02 10:00");
        JSONArray replies = new JSONArray();
        replies.add(reply);
        // Replies are keyed by the feedback's suggest_id as a string, which ties this reply to the
        // row added above.
        Host.server().store().data.getJSONObject("suggestReplies").put("7001", replies);

        Mine.open(h, "msgtype_repeat");
        String s = h.screen();
        // suggest_type 2 is expected to display as this category label.
        assertTrue(s, s.contains("item_repeat_type AppCompatTextView \"数据问题\""));
        h.item("repeat_list", 0);
        Mine.answered(h);
        s = h.screen();
        assertTrue(s, s.contains("send_content AppCompatTextView \"步数和手环上显示的不一样\""));
        assertTrue(s, s.contains("itemSuggConTv AppCompatTextView \"已修复，请更新到最新版本\""));
        // An empty suggest_img means no picture view is shown.
        assertFalse(s, s.contains("send_pic"));

        // a system message posted while logged in and tapped after logging out leads to the login screen
        h.broadcast("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE=hello", "cn.jpush.android.EXTRA={\"type\":0}");
        while (!(h.top() instanceof MainActivity)) Mine.back(h);
        Mine.open(h, "mine_set");
        h.click("set_logout");
        h.click("确定");
        h.waitMs(1000);
        h.tap(1);
        assertEquals(LoginActivity.class, h.top().getClass());
    }
}

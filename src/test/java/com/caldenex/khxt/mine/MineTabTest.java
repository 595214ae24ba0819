/*
 * Checks the mine tab header and its two markers. The header falls back to the phone when no name
 * is set. A push broadcast turns on the message dot. A friend request stored on the server shows
 * its badge only after the tab reloads. Opening the messages clears the dot.
 */
package com.caldenex.khxt.mine;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /** The header from USER_INFO, the friend-request badge and the unread-message dot. */
    @Test
    public void headerBadgeAndUnreadDot() {
        Host h = Mine.tab("13300000101");
        String s = h.screen();
        // With no name set, the header shows the phone.
        assertTrue(s, s.contains("mine_name AppCompatTextView \"13300000101\""));
        assertTrue(s, s.contains("mine_phone AppCompatTextView \"13300000101\""));
        assertFalse(s, s.contains("point_friend"));
        assertFalse(s, s.contains("point_msg"));

        JSONObject other = Mine.other("13300000102", "小王");
        JSONObject apply = new JSONObject();
        apply.put("applicant", other.getIntValue("userId"));
        // The request is only in the server store; the tab does not see it until it reloads.
        Host.server().store().rows("friend_apply", Mine.id("13300000101")).add(apply);
        // A JPush MESSAGE_RECEIVED broadcast with type 0 must turn on the message dot right away.
        h.broadcast("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE=系统维护通知",
                "cn.jpush.android.EXTRA={\"type\":0}");
        assertTrue(h.screen(), h.screen().contains("point_msg"));

        Mine.open(h, "mine_mymessage");
        // indexOf equal to 0 checks that the class name starts with MessageTpyeList.
        assertEquals(0, h.top().getClass().getSimpleName().indexOf("MessageTpyeList"));
        Mine.back(h);
        // This waits for the tab's reload after returning, so the badge can show.
        Mine.answered(h);
        s = h.screen();
        assertTrue(s, s.contains("point_friend"));
        assertFalse(s, s.contains("point_msg"));
    }
}

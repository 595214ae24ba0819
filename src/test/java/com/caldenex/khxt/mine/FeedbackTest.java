/*
 * An end-to-end test of feedback from the help center. It first checks the length rule, then sends
 * a typed text with a camera photo. It then verifies the server row, the uploaded file and the
 * entry shown in the reply list under messages.
 */
package com.caldenex.khxt.mine;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {
    /** Feedback with a type, a text of 10..500 characters and a photo; then it is in my feedback list. */
    @Test
    public void sendFeedbackWithPhoto() {
        Host h = Mine.tab("13300000401");
        Mine.open(h, "helpCenLayout");
        Mine.open(h, "set_suggist");
        // The type picked here is stored as suggest_type 5 and listed later with its label.
        h.click("suggist_typee");
        h.type("suggist_detail", "希望增加夜间");
        // The pause keeps the 2 s toast throttle from dropping the length warning.
        Mine.quiet(h);
        h.click("suggist_submmit");
        // A 6-character text is below the 10-character minimum.
        assertTrue(h.toasts().contains("反馈意见应在10~500之间"));
        h.type("suggist_detail", "希望增加夜间模式，晚上看屏幕太亮了");
        h.click("suggist_addpic");
        h.permission(true);
        h.click("拍照");
        // Two RESULT_OK (-1) replies with no data answer the activities that the photo step
        // starts.
        h.reply(-1, null);
        h.reply(-1, null);
        Mine.answered(h);
        h.click("suggist_submmit");
        Mine.answered(h);
        assertEquals("HelpCenterActivity", h.top().getClass().getSimpleName());

        List<JSONObject> rows = Host.server().store().rows("suggest", Mine.id("13300000401"));
        assertEquals(1, rows.size());
        assertEquals(5, rows.get(0).getIntValue("suggest_type"));
        assertEquals("希望增加夜间模式，晚上看屏幕太亮了", rows.get(0).getString("suggest_content"));
        // The stored image name must point to a file the stub server wrote under
        // stubs/server/files.
        assertTrue(new File("stubs/server/files", rows.get(0).getString("suggest_img")).isFile());

        Mine.back(h);
        Mine.open(h, "mine_mymessage");
        Mine.open(h, "msgtype_repeat");
        String s = h.screen();
        assertTrue(s, s.contains("item_repeat_type AppCompatTextView \"产品建议\""));
        assertTrue(s, s.contains("item_repeat_content AppCompatTextView \"希望增加夜间模式，晚上看屏幕太亮了\""));
    }
}

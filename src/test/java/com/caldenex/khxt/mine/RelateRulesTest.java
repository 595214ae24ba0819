/*
 * Walks the add-relative form through each refusal, judging every press by the toast it leaves,
 * then does the same for the friend search's three refusals. A relation row is seeded straight
 * into the store so that the already-linked check has a link to hit. The row count is checked
 * afterwards to show that no refused submit added a row.
 */
package com.caldenex.khxt.mine;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RelateRulesTest {
    /**
     * Waits for any server answer through Mine.answered before reading latestToast, since some
     * refusals come back from the server rather than the form.
     */
    private static void press(Host h, String button, String expected) {
        Mine.quiet(h);
        h.click(button);
        Mine.answered(h);
        assertEquals(expected, h.latestToast());
    }

    /** The add-relative checks (client and server side) and the friend search checks. */
    @Test
    public void addRelativeAndFindFriendChecks() {
        Host h = Mine.tab("13300000651");
        Mine.other("13300000652", "赵六");
        JSONObject linked = Mine.other("13300000653", "钱七");
        JSONObject row = new JSONObject();
        row.put("relation_people_id", 900);
        row.put("relation_people_by_userid", linked.getIntValue("userId"));
        // This seeded link is what the fourth phone check refuses, and it is also why the count
        // below starts at 1.
        Host.server().store().rows("relation", Mine.id("13300000651")).add(row);
        Mine.open(h, "mine_set");
        Mine.open(h, "set_relate");
        Mine.open(h, "添加");
        Mine.minuteLater(h);
        // Ten digits are refused as not a valid phone.
        h.type("addrelate_inputphone", "1330000065");
        press(h, "addrelate_sendcode", "请输入正确手机号");
        h.type("addrelate_inputphone", "133000006511");
        // The field keeps only 11 characters, so the 12-digit entry leaves the user's own number,
        // which the next press refuses.
        assertTrue(h.screen(), h.screen().contains("addrelate_inputphone AppCompatEditText \"13300000651\""));
        press(h, "addrelate_sendcode", "不能关联自己");
        h.type("addrelate_inputphone", "13300000659");
        press(h, "addrelate_sendcode", "该手机号尚未注册");
        h.type("addrelate_inputphone", "13300000653");
        press(h, "addrelate_sendcode", "关联人被该用户关联过");
        h.type("addrelate_inputphone", "13300000652");
        h.click("addrelate_sendcode");
        Mine.answered(h);
        // Picks whichever of two six-digit codes differs from the one the store issued, so the
        // submit always carries a wrong code.
        h.type("addrelate_inputcode", "000000".equals(Host.server().store().code("13300000652")) ? "111111" : "000000");
        press(h, "addrelate_submmit", "验证码不正确");
        h.type("addrelate_inputcode", Host.server().store().code("13300000652"));
        h.type("addrelate_inputphone", "13300000653");
        // The right code with a different phone is still refused, because a code holds only for
        // the number it was sent to.
        press(h, "addrelate_submmit", "手机号与验证码不匹配");
        // Still only the seeded row: none of the refused submits reached the relation table.
        assertEquals(1, Host.server().store().rows("relation", Mine.id("13300000651")).size());
        Mine.back(h);
        Mine.back(h);
        Mine.back(h);

        Mine.open(h, "mine_myfriend");
        Mine.open(h, "myfriend_add");
        Mine.open(h, "查找");
        press(h, "myfriend_search", "请输入搜索内容");
        // A name is not searched; the input has to be a phone number.
        h.type("myfriend_search_input", "王芳");
        press(h, "myfriend_search", "请输入正确的手机号");
        h.type("myfriend_search_input", "13300000659");
        press(h, "myfriend_search", "该手机号尚未注册");
    }
}

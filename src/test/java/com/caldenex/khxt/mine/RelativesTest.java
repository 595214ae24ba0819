/*
 * Adds a relative using the SMS code read from the fake store, then fills in his relation, the
 * living-together choice and his address. It checks the saved relation row and the list item. It
 * then checks that the home tab's data switcher offers him, and unbinds him, which must empty the
 * list and show the empty-list prompt.
 */
package com.caldenex.khxt.mine;

import com.alibaba.fastjson.JSONObject;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RelativesTest {
    /** Add a relative by phone and SMS code, fill in his info and address, see him at home, unbind him. */
    @Test
    public void addEditShowAndUnbindRelative() {
        Host h = Mine.tab("13300000601");
        Mine.other("13300000602", "张建国");
        Mine.open(h, "mine_set");
        Mine.open(h, "set_relate");
        Mine.open(h, "添加");
        h.type("addrelate_inputphone", "13300000602");
        Mine.minuteLater(h);
        h.click("addrelate_sendcode");
        Mine.answered(h);
        h.type("addrelate_inputcode", Host.server().store().code("13300000602"));
        h.click("addrelate_submmit");
        Mine.answered(h);
        h.click("去填写");
        h.type("relateinfo_name", "张建国");
        h.type("relateinfo_relate", "父亲");
        h.click("relateinfo_livetogether");
        // The living-together choice reuses the sex dialog; its female button stores
        // relation_people_live as 2.
        h.click("selectsex_female");
        Mine.open(h, "relateinfo_address");
        h.click("editaddress_toselect");
        // Saving the area picker without moving it takes the first entry of every wheel, which
        // gives the start of the address asserted below.
        h.click("selectbirthday_save");
        h.type("editaddress_detail", "长安街1号院");
        // The first save closes the address screen; the second saves the relative's info to the
        // server.
        h.click("保存");
        h.click("保存");
        Mine.answered(h);
        List<JSONObject> rows = Host.server().store().rows("relation", Mine.id("13300000601"));
        assertEquals(1, rows.size());
        assertEquals(Mine.id("13300000602"), rows.get(0).getIntValue("relation_people_by_userid"));
        assertEquals("父亲", rows.get(0).getString("relation_people_rel"));
        assertEquals(2, rows.get(0).getIntValue("relation_people_live"));
        assertEquals("北京市北京市东城区长安街1号院", rows.get(0).getString("relation_people_address"));
        assertTrue(h.screen(), h.screen().contains("item_realte_name AppCompatTextView \"张建国\""));

        Mine.back(h);
        Mine.back(h);
        h.click("main_bottom_home_ll");
        Mine.answered(h);
        // The home tab's data switcher lists the linked relative by name.
        h.click("home_change_data_ll");
        assertTrue(h.screen(), h.screen().contains("\"张建国\""));
        Mine.back(h);

        h.click("main_bottom_mine_ll");
        Mine.open(h, "mine_set");
        Mine.open(h, "set_relate");
        // Unbinding asks for confirmation; the row is removed only after 确定 and the server's
        // answer.
        h.click("item_relate_cancle");
        h.click("确定");
        Mine.answered(h);
        assertTrue(rows.isEmpty());
        assertTrue(h.screen(), h.screen().contains("还没有关联人，去添加"));
    }
}

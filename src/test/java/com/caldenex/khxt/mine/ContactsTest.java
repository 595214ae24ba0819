/*
 * An end-to-end test of the invite list. It seeds the device address book, then walks from the
 * mine tab to the phone list. It checks which contacts are kept, their order, the jump to a
 * letter, the SMS intent and the search by name or by digits.
 */
package com.caldenex.khxt.mine;

import android.support.v7.widget.RecyclerView;

import com.caldenex.khxt.adapter.mine.InviteFriendAdapter;
import com.caldenex.khxt.host.AddressBook;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /** Invite contacts not yet registered: permission, the address book sorted by pinyin, search, the SMS invite. */
    @Test
    public void inviteUnregisteredContacts() {
        // Three of the eight entries must drop out: the test user's own number, the 4-digit
        // number, and the second copy of a name and number (one copy written with spaces). That
        // leaves five rows.
        AddressBook.fill(new String[][]{{"王芳", "133 0000 0791"}, {"李雷", "13300000792"}, {"Bob", "13300000793"},
                {"已注册", "13300000790"}, {"短号", "1234"}, {"王芳", "13300000791"}, {"韩梅梅", "13300000794"}, {"さくら", "13300000795"}});
        Host h = Mine.tab("13300000790");
        Mine.open(h, "mine_myfriend");
        Mine.open(h, "myfriend_add");
        h.click("addfriend_phonelist");
        h.permission(true);
        Mine.answered(h);
        RecyclerView list = (RecyclerView) h.find("phonelist_invitelv");
        // The Latin name comes first, then the kana name, then the Chinese names by pinyin
        // initial: H, L, W.
        String[] expected = {"Bob", "さくら", "韩梅梅", "李雷", "王芳"};
        assertEquals(expected.length, list.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            // RecyclerView binds a row only after it is laid out. Scrolling and idling keeps
            // findViewHolderForAdapterPosition from returning null.
            list.scrollToPosition(i);
            h.idle();
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(expected[i], ((android.widget.TextView) row.findViewById(com.caldenex.khxt.R.id.iteminvite_name)).getText().toString());
        }
        // W is the initial of the last row, so the jump lands on index 4.
        assertEquals(4, ((InviteFriendAdapter) list.getAdapter()).findPositionByInitial('W'));
        // Of the two copies, the kept row shows the number without spaces.
        assertEquals("13300000791", ((android.widget.TextView) list.findViewHolderForAdapterPosition(4).itemView
                .findViewById(com.caldenex.khxt.R.id.itemInvitePhone)).getText().toString());

        list.scrollToPosition(0);
        h.idle();
        // Row 0 holds the Latin-named contact. Its invite starts an SMS to that number, with the
        // server's inviteMessage as the body.
        h.click("item_invite_invite");
        assertEquals("smsto:13300000793", h.outside().getDataString());
        assertEquals(Host.server().store().data.getString("inviteMessage"), h.outside().getStringExtra("sms_body"));

        Mine.open(h, "搜索");
        // The search matches on the name.
        h.type("myfriend_search_input", "李");
        assertTrue(h.screen(), h.screen().contains("iteminvite_name AppCompatTextView \"李雷\""));
        assertEquals(1, ((RecyclerView) h.find("myfriend_lv")).getAdapter().getItemCount());
        // The search also matches on digits inside the number.
        h.type("myfriend_search_input", "0794");
        assertTrue(h.screen(), h.screen().contains("iteminvite_name AppCompatTextView \"韩梅梅\""));
    }
}

package com.caldenex.khxt.mine;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.caldenex.khxt.adapter.mine.InviteFriendAdapter;
import com.caldenex.khxt.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /** The phone's address book: raw contacts and their data rows (name, number), as the contacts provider gives them. */
    public static class AddressBook extends ContentProvider {
        static final String[][] PEOPLE = {{"1", "王芳", "133 0000 0791"}, {"2", "李雷", "13300000792"},
                {"3", "Bob", "13300000793"}, {"4", "已注册", "13300000790"}, {"5", "短号", "1234"},
                {"6", "王芳", "13300000791"}, {"7", "韩梅梅", "13300000794"}, {"8", "さくら", "13300000795"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPath().startsWith("/raw_contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{"contact_id"});
                for (String[] p : PEOPLE) c.addRow(new Object[]{p[0]});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"display_name", "sort_key", "contact_id", "data1"});
            for (String[] p : PEOPLE) {
                if (p[0].equals(args[0])) c.addRow(new Object[]{p[1], p[1], p[0], p[2]});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Job 7: invite contacts not yet registered: permission, the address book sorted by pinyin, search, the SMS invite. */
    @Test
    public void inviteUnregisteredContacts() {
        Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
        Host h = Mine.tab("13300000790");
        Mine.open(h, "mine_myfriend");
        Mine.open(h, "myfriend_add");
        h.click("addfriend_phonelist");
        h.permission(true);
        Mine.answered(h);
        RecyclerView list = (RecyclerView) h.find("phonelist_invitelv");
        String[] expected = {"Bob", "さくら", "韩梅梅", "李雷", "王芳"};
        assertEquals(expected.length, list.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            list.scrollToPosition(i);
            h.idle();
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(expected[i], ((android.widget.TextView) row.findViewById(com.caldenex.khxt.R.id.iteminvite_name)).getText().toString());
        }
        assertEquals(4, ((InviteFriendAdapter) list.getAdapter()).findPositionByInitial('W'));
        assertEquals("13300000791", ((android.widget.TextView) list.findViewHolderForAdapterPosition(4).itemView
                .findViewById(com.caldenex.khxt.R.id.itemInvitePhone)).getText().toString());

        list.scrollToPosition(0);
        h.idle();
        h.click("item_invite_invite");
        assertEquals("smsto:13300000793", h.outside().getDataString());
        assertEquals(Host.server().store().data.getString("inviteMessage"), h.outside().getStringExtra("sms_body"));

        Mine.open(h, "搜索");
        h.type("myfriend_search_input", "李");
        assertTrue(h.screen(), h.screen().contains("iteminvite_name AppCompatTextView \"李雷\""));
        assertEquals(1, ((RecyclerView) h.find("myfriend_lv")).getAdapter().getItemCount());
        h.type("myfriend_search_input", "0794");
        assertTrue(h.screen(), h.screen().contains("iteminvite_name AppCompatTextView \"韩梅梅\""));
    }
}

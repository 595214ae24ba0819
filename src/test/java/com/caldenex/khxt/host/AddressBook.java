/*
 * Stands in for the phone's contacts provider in tests. fill keeps a table of {name, phone} pairs
 * in a static field and registers the provider under the contacts authority, and query serves that
 * table in two shapes. A raw-contacts query lists ids 1 to n. Any other query returns the data row
 * of the contact whose id is the first selection argument.
 */
package com.caldenex.khxt.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The phone's address book (content://com.android.contacts): raw contacts and their data rows (name, number), as the
 * contacts provider gives them. Filled by a test, or by ./start from the file named by -Dcontacts.data.
 */
public class AddressBook extends ContentProvider {
    /**
     * Shared by every provider instance and query; each fill replaces the whole table.
     */
    private static String[][] people = {};

    /** Puts these people, each {name, phone}, in the phone's address book; their contact ids are 1, 2, … */
    public static void fill(String[][] entries) {
        people = entries;
        // The provider is registered after the table is set, so the first query already sees the
        // new entries.
        Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
    }

    /** Fills it from a JSON file: [{"name": "王芳", "phone": "13300000791"}, …]. */
    static void fill(String file) {
        try {
            // Each element must hold name and phone keys; a read failure becomes an
            // IllegalStateException.
            JSONArray a = JSON.parseArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            String[][] entries = new String[a.size()][];
            for (int i = 0; i < entries.length; i++) {
                entries[i] = new String[]{a.getJSONObject(i).getString("name"), a.getJSONObject(i).getString("phone")};
            }
            fill(entries);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Any path under /raw_contacts lists one row per person with contact_id as a 1-based
        // string, its index plus one.
        if (uri.getPath().startsWith("/raw_contacts")) {
            MatrixCursor c = new MatrixCursor(new String[]{"contact_id"});
            for (int i = 0; i < people.length; i++) c.addRow(new Object[]{String.valueOf(i + 1)});
            return c;
        }
        // Every other query needs args with the contact id first; for args {"2"} it returns the
        // second entry, with its name as both display name and sort key and its phone as data1.
        MatrixCursor c = new MatrixCursor(new String[]{"display_name", "sort_key", "contact_id", "data1"});
        for (int i = 0; i < people.length; i++) {
            String[] p = people[i];
            if (String.valueOf(i + 1).equals(args[0])) c.addRow(new Object[]{p[0], p[0], args[0], p[1]});
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // The provider is read-only: it gives no type, inserts return null, and deletes and
        // updates change 0 rows.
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

/*
 * Helpers the account tests call outside the app's screens. They reach into the app's stored
 * preferences by reflection, make a plain GET, and post a login to the test server in the same
 * encrypted form field the app uses. All are static and keep no state of their own.
 */
package com.caldenex.khxt.account;

import com.caldenex.khxt.host.Host;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** What a person does around the app in the account tests: waits, fetches a page, logs in on another phone. */
class Person {
    /** Moves a time the app stored (e.g. when the last SMS code came) back by ms, as if a person had waited that long. */
    static void waited(Host h, String key, long ms) {
        try {
            // PreferenceStore keeps its SharedPreferences in a private field named prefs;
            // setAccessible lets the test read it.
            java.lang.reflect.Field f = com.caldenex.khxt.session.PreferenceStore.class.getDeclaredField("prefs");
            f.setAccessible(true);
            android.content.SharedPreferences p = (android.content.SharedPreferences)
                    f.get(com.caldenex.khxt.session.PreferenceStore.getInstance(h.app()));
            // Subtracts ms from the stored time, reading 0 if the key is absent; a codetime of T
            // becomes T - 61000, and a negative ms moves it forward again. commit writes
            // synchronously, so the app's next read sees it.
            p.edit().putLong(key, p.getLong(key, 0L) - ms).commit();
        } catch (ReflectiveOperationException e) {
            // A renamed field fails the test here instead of leaving the time unchanged.
            throw new IllegalStateException(e);
        }
    }

    /** HTTP status of a GET of the address, as a browser would fetch it. */
    static int get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Only the status is returned; the body is never read.
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }

    /** A login of the account from another phone: the same encrypted form request the app sends. */
    static void loginElsewhere(String phone, String md5Password) throws Exception {
        // Built by hand: time is Unix seconds and type is the string "1".
        String json = "{\"user_phone\":\"" + phone + "\",\"password\":\"" + md5Password + "\",\"type\":\"1\",\"time\":\""
                + System.currentTimeMillis() / 1000 + "\"}";
        // The base address comes from the khxt.server property and must end with a slash, since
        // "api/login" is appended.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("khxt.server") + "api/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            // The encrypted text is URL-encoded because it travels as the value of the form field
            // request.
            o.write(("request=" + URLEncoder.encode(server.Crypto.encrypt(json), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // A failed second login throws, so the test never goes on with a session that was not
        // replaced.
        if (c.getResponseCode() != 200) throw new IllegalStateException("login elsewhere: HTTP " + c.getResponseCode());
        c.disconnect();
    }
}

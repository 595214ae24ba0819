/*
 * Helpers that read results off the running app. text finds a TextView by id name, and falls back
 * to the top activity when a dialog covers it. toastOf clears ToastUtil's throttle, runs an
 * action, and returns the first new toast, or null.
 */
package com.caldenex.khxt.host;

import android.view.View;
import android.widget.TextView;

/** What the tests read off the app: a view's text, the toast an action shows. */
public class Reads {
    /** The text of a visible view of the top window, else (a dialog covers it) of the top screen, by id name. */
    public static String text(Host h, String id) {
        View v;
        try {
            v = h.find(id);
        } catch (IllegalArgumentException e) {
            // find throws for an id that is not in the top window, so the name is resolved to a
            // resource id and looked up in the top activity instead.
            v = h.top().findViewById(h.app().getResources().getIdentifier(id, "id", h.app().getPackageName()));
        }
        return ((TextView) v).getText().toString();
    }

    /**
     * The toast an action shows, null if none within 10 s, after the pause a person leaves between taps (the app drops a
     * toast shown within 2 s of the last one); the requests the action sent have answered.
     */
    public static String toastOf(Host h, Runnable action) {
        try {
            // Setting the static lastShowTime to zero lets the next toast pass the 2 s throttle
            // without a real wait.
            java.lang.reflect.Field f = com.caldenex.base.util.ToastUtil.class.getDeclaredField("lastShowTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The count is taken before the action, so only a toast added after it counts.
        int seen = h.toasts().size();
        action.run();
        h.waitFor(() -> h.toasts().size() > seen, 10000);
        h.waitMs(0);
        // If the wait timed out, the count has not grown and the result is null.
        return h.toasts().size() > seen ? h.latestToast() : null;
    }
}

/*
 * Shows toasts through one shared Toast and throttles them to at most one show per 2000 ms,
 * dropping calls in between.
 */
package com.caldenex.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 吐司显示
 */
public class ToastUtil {

    private static Toast toast;
    private static String lastMessage;
    private static long lastShowTime;
    private static long now;

    public static void showToast(Context context, String content) {
        // Duration 0 is Toast.LENGTH_SHORT; duration and gravity only apply when the shared toast
        // is first created.
        showToastAt(context, content, 0, Gravity.BOTTOM);
    }

    public static void showToastAt(Context context, String content, int duration, int gravity) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context, null, duration);
            toast.setText(content);
            toast.setGravity(gravity, 0, 0);
            displayToast(context);
            lastShowTime = System.currentTimeMillis();
        } else {
            now = System.currentTimeMillis();
            // Example: "A" at 0 ms shows, "B" at 1500 ms is dropped, and "B" at 2500 ms shows and
            // becomes lastMessage.
            if (now - lastShowTime > 2000) {
                if (content.equals(lastMessage)) {
                    displayToast(context);
                } else {
                    lastMessage = content;
                    toast.setText(content);
                    displayToast(context);
                }
                lastShowTime = now;
            } else {
                // A clock that moved backwards resets lastShowTime to 0 and retries, which then
                // passes the 2000 ms test.
                if (now - lastShowTime < 0) {
                    lastShowTime = 0;
                    showToast(context, content);
                }
            }
        }
    }

    private static void displayToast(Context context) {
        toast.show();
    }

}

/*
 * Writes error logs prefixed with the calling class's simple name and method name, gated by the
 * public debugEnabled flag.
 */
package com.caldenex.khxt.session;

import android.util.Log;

public class LogUtil {

    // 生产环境（shengchan）下不输出日志
    public static boolean debugEnabled = !"shengchan".equals("shengchan");

    public static void logError(String TAG, String msg) {
        if (debugEnabled) {
            Log.e(TAG, formatMessage(msg));
        }
    }

    private static String formatMessage(String msg) {
        // Index 2 skips formatMessage and logError and reaches logError's caller, so this method
        // must only be called from logError. Class "com.a.Foo" with method "bar" gives "Foo.bar():
        // msg".
        StackTraceElement element = new Throwable().getStackTrace()[2];
        String className = element.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        return className + '.' + element.getMethodName() + "(): " + msg;
    }
}

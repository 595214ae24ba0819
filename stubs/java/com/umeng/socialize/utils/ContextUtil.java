// Stand-in for Umeng's ContextUtil (share service not available here): the context given at UMConfigure.init.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }
}

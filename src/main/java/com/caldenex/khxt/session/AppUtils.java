/*
 * Reads the version code and version name of the app's own package from the PackageManager,
 * returning 0 or null when that package cannot be found.
 */
package com.caldenex.khxt.session;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version of the installed app.
 */
public class AppUtils {

    public static int getVersionCode(Context context) {
        try {
            // Flag 0 asks for no extra package details, since only the version fields are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

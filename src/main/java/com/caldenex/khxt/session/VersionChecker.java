/*
 * Records the installed version name and code in the "WelcomeActivity" preferences. When an update
 * changes the major or minor part of the version name, it also sets the FIRST flag.
 */
package com.caldenex.khxt.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class VersionChecker {

    public static void checkVersion(Context context) {
        try {

            SharedPreferences sp = context.getSharedPreferences("WelcomeActivity", Context.MODE_PRIVATE);
            String strInfo = sp.getString("appVersionName", "");
            int lastC = sp.getInt("appVersionCode", 0);
            // An empty stored name means there is no earlier record, so the else branch only saves
            // the current name and code.
            if (!TextUtils.isEmpty(strInfo)) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (packageInfo.versionCode != lastC) {
                    sp.edit().putInt("appVersionCode", packageInfo.versionCode).apply();

                    String currentInfo = packageInfo.versionName;
                    String[] versionA1 = currentInfo.trim().split("\\.");
                    String[] versionA2 = strInfo.trim().split("\\.");
                    // Only the first two dot-separated parts are compared. A stored "2.3.1"
                    // against an installed "2.4.0" sets FIRST. An installed "2.3.5" only updates
                    // the code and leaves the stored name at "2.3.1".
                    if (!(versionA1[0].equals(versionA2[0])) || !(versionA1[1].equals(versionA2[1]))) {
                        sp.edit().putBoolean("FIRST", true).apply();

                        strInfo = packageInfo.versionName;

                        sp.edit().putString("appVersionName", strInfo).apply();
                        sp.edit().putInt("appVersionCode", packageInfo.versionCode).apply();
                    }
                }
            } else {

                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                strInfo = packageInfo.versionName;

                sp.edit().putString("appVersionName", strInfo).apply();
                sp.edit().putInt("appVersionCode", packageInfo.versionCode).apply();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}

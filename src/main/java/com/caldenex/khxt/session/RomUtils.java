/*
 * Identifies the phone's system ROM or manufacturer so callers can branch on vendor-specific
 * behaviour. isRom probes system properties in a fixed order and caches the resulting name in a
 * static field on the first call. Each is* helper just compares against that cached name.
 */
package com.caldenex.khxt.session;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {

    public static boolean isVivo() {
        return isRom("VIVO");
    }

    public static boolean isOppo() {
        return isRom("OPPO");
    }

    public static boolean isZte() {
        return isRom("ZTE");
    }

    public static boolean isOnePlus() {
        return isRom("ONEPLUS");
    }

    /**
     * Vivo and Oppo are found through their ROM properties; ZTE and OnePlus are found only through
     * the manufacturer fallback.
     */
    public static boolean isSpecialRom() {
        return  isVivo() || isOppo() || isZte() || isOnePlus();
    }
    private static String romName;
    private static String romValue;
    public static boolean isRom(String realRom) {
        if ( null != romName ){
            return romName.equals(realRom);
        }
        // The order matters, because the first property with a non-empty value decides. If none
        // match, a Build.DISPLAY containing FLYME marks Flyme. Otherwise the upper-cased
        // manufacturer name is used, so "OnePlus" becomes "ONEPLUS".
        if (!TextUtils.isEmpty(romValue = getSystemProperty("ro.miui.ui.version.name"))) {
            romName = "MIUI";
        } else if (!TextUtils.isEmpty(romValue = getSystemProperty("ro.build.version.emui"))) {
            romName = "EMUI";
        } else if (!TextUtils.isEmpty(romValue = getSystemProperty("ro.build.version.opporom"))) {
            romName = "OPPO";
        } else if (!TextUtils.isEmpty(romValue = getSystemProperty("ro.vivo.os.version"))) {
            romName = "VIVO";
        } else if (!TextUtils.isEmpty(romValue = getSystemProperty("ro.smartisan.version"))) {
            romName = "SMARTISAN";
        } else {
            romValue = Build.DISPLAY;
            if (romValue.toUpperCase().contains("FLYME")) {
                romName = "FLYME";
            } else {
                romValue = "unknown";
                romName = Build.MANUFACTURER.toUpperCase();
            }
        }
        return romName.equals(realRom);
    }
    /**
     * Reads one property by running the getprop shell command and returning the first output line.
     * It returns null on an I/O error or when nothing is printed.
     */
    public static String getSystemProperty(String prop) {
        BufferedReader reader = null;
        String line;
        try {
            Process process = Runtime.getRuntime().exec("getprop " + prop);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = reader.readLine();
            reader.close();
            return line;
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}

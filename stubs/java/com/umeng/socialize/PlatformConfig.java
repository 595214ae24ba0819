// Stand-in for Umeng's PlatformConfig (share service not available here): keeps the WeChat app id and secret.
package com.umeng.socialize;

public class PlatformConfig {
    public static String weixinId;
    public static String weixinSecret;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }
}

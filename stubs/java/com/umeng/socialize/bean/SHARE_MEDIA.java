// Stand-in for Umeng's SHARE_MEDIA (share service not available here): the platforms the app's share uses.
package com.umeng.socialize.bean;

/**
 * Only two platforms exist here; Umeng's enum also has QQ, Sina and others.
 */
public enum SHARE_MEDIA {
    WEIXIN("wxsession", "微信"),
    WEIXIN_CIRCLE("wxtimeline", "微信朋友圈");

    private final String name;
    private final String showWord;

    SHARE_MEDIA(String name, String showWord) {
        this.name = name;
        this.showWord = showWord;
    }

    public String getName() {
        return name;
    }

    public String getShowWord() {
        return showWord;
    }
}

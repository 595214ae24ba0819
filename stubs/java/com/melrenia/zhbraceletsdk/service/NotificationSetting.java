// Stand-in for the bracelet SDK's NotificationSetting (no band here): which phone notifications are forwarded to the band.
package com.melrenia.zhbraceletsdk.service;

public class NotificationSetting {
    private boolean call;
    private boolean sms;
    private boolean qq;
    private boolean wx;

    public boolean get_call() {
        return call;
    }

    public void set_call(boolean call) {
        this.call = call;
    }

    public boolean get_sms() {
        return sms;
    }

    public void set_sms(boolean sms) {
        this.sms = sms;
    }

    public boolean get_qq() {
        return qq;
    }

    public void set_qq(boolean qq) {
        this.qq = qq;
    }

    public boolean get_wx() {
        return wx;
    }

    public void set_wx(boolean wx) {
        this.wx = wx;
    }
}

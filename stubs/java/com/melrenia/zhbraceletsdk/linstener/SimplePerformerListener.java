// Stand-in for the bracelet SDK's SimplePerformerListener (no device here): data callbacks with empty defaults.
package com.melrenia.zhbraceletsdk.linstener;

import com.melrenia.zhbraceletsdk.bean.DeviceInfo;
import com.melrenia.zhbraceletsdk.bean.EcgInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.MotionInfo;
import com.melrenia.zhbraceletsdk.bean.OffLineEcgInfo;
import com.melrenia.zhbraceletsdk.bean.PoHeartInfo;
import com.melrenia.zhbraceletsdk.bean.PpgInfo;
import com.melrenia.zhbraceletsdk.bean.SleepInfo;

public class SimplePerformerListener {

    public void onResponseEcgInfo(EcgInfo ecgInfo) {
    }

    public void onResponsePpgInfo(PpgInfo ppgInfo) {
    }

    public void onResponseHeartInfo(HeartInfo heartInfo) {
    }

    public void onResponseMotionInfo(MotionInfo motionInfo) {
    }

    public void onResponseSleepInfo(SleepInfo sleepInfo) {
    }

    public void onResponsePoHeartInfo(PoHeartInfo poHeartInfo) {
    }

    public void onResponseOffLineInfo(OffLineEcgInfo offLineEcgInfo) {
    }

    public void onResponseOffLineStart() {
    }

    public void onResponseOffLineEnd() {
    }

    public void onResponseDeviceInfo(DeviceInfo deviceInfo) {
    }

    public void onResponseComplete() {
    }
}

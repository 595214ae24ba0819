// Stand-in for the bracelet SDK's ZhBraceletService (no band here): the band is played by the JSON data file named
// by the system property "zhbracelet.data" (see BraceletData). Connecting succeeds for a bound MAC listed under
// "devices"; syncTime relays the file's day data and stored offline ECG records; a live measurement streams the
// file's "measure" samples. Settings written to the band are kept in memory and read back. Callbacks arrive on
// the main looper, as a BLE SDK posts them.
package com.melrenia.zhbraceletsdk.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrenia.zhbraceletsdk.BraceletData;
import com.melrenia.zhbraceletsdk.bean.AlarmInfo;
import com.melrenia.zhbraceletsdk.bean.BleDeviceWrapper;
import com.melrenia.zhbraceletsdk.bean.DeviceInfo;
import com.melrenia.zhbraceletsdk.bean.DoNotDisrubTimeInfo;
import com.melrenia.zhbraceletsdk.bean.DrinkInfo;
import com.melrenia.zhbraceletsdk.bean.EcgInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.MedicalInfo;
import com.melrenia.zhbraceletsdk.bean.MeetingInfo;
import com.melrenia.zhbraceletsdk.bean.MesureInfo;
import com.melrenia.zhbraceletsdk.bean.MotionInfo;
import com.melrenia.zhbraceletsdk.bean.OffLineEcgInfo;
import com.melrenia.zhbraceletsdk.bean.PoHeartInfo;
import com.melrenia.zhbraceletsdk.bean.PpgInfo;
import com.melrenia.zhbraceletsdk.bean.SitInfo;
import com.melrenia.zhbraceletsdk.bean.SleepInfo;
import com.melrenia.zhbraceletsdk.bean.UserCalibration;
import com.melrenia.zhbraceletsdk.bean.UserInfo;
import com.melrenia.zhbraceletsdk.linstener.ConnectorListener;
import com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ZhBraceletService extends Service {
    private static final String TAG = "ZhBraceletService";
    /** Live measurement: this many ECG and PPG samples per packet, one packet every PACKET_MS (250 Hz). */
    private static final int PACKET = 25;
    private static final int PACKET_MS = 100;
    /** A connection attempt ends after this long, as a BLE link takes a moment to come up. */
    private static final int CONNECT_MS = 1000;

    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ConnectorListener> connectorListeners = new ArrayList<>();
    private final List<SimplePerformerListener> performerListeners = new ArrayList<>();
    private final Set<String> sentOffLine = new HashSet<>();
    private SharedPreferences prefs;
    private boolean connecting;
    private boolean connected;
    private JSONObject measure;
    private int measurePos;

    // What the band keeps.
    private boolean poHeart;
    private boolean taiWan;
    private boolean zhuanWan;
    private boolean notDisturb;
    private boolean wearLeft;
    private boolean timeFormat24;
    private boolean unitMetric;
    private int brightnessTime;
    private DoNotDisrubTimeInfo doNotDisrubTimeInfo;
    private ArrayList<AlarmInfo> alarms;
    private MedicalInfo medicalInfo;
    private MeetingInfo meetingInfo;
    private SitInfo sitInfo;
    private DrinkInfo drinkInfo;
    private UserInfo userInfo;
    private UserCalibration userCalibration;
    private MesureInfo mesureInfo;

    public class LocalBinder extends Binder {
        public ZhBraceletService getService() {
            return ZhBraceletService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("zhbracelet", MODE_PRIVATE);
        resetSettings();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(measureTask);
        super.onDestroy();
    }

    // ---- connection

    public void addConnectorListener(ConnectorListener listener) {
        if (!connectorListeners.contains(listener)) {
            connectorListeners.add(listener);
        }
    }

    public void removeConnectorListener(ConnectorListener listener) {
        connectorListeners.remove(listener);
    }

    public boolean getBleConnectState() {
        return connected;
    }

    /** Remembers the band (kept across restarts) and connects to it. */
    public void BindDevice(BleDeviceWrapper device) {
        prefs.edit().putString("mac", device.getDeviceAddress()).apply();
        connected = false;
        tryConnectDevice();
    }

    public void UnBindDevice() {
        prefs.edit().remove("mac").apply();
        handler.removeCallbacks(measureTask);
        if (connected) {
            connected = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ConnectorListener l : new ArrayList<>(connectorListeners)) {
                        l.onDisconnect();
                    }
                }
            });
        }
    }

    /**
     * Connects to the bound band; it is reachable only while the data file lists its MAC. An attempt ends after
     * CONNECT_MS with the band bound by then (a bind during an attempt joins it).
     */
    public void tryConnectDevice() {
        if (connecting) {
            return;
        }
        connecting = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean reachable = listedDevice(BraceletData.load(), prefs.getString("mac", null)) != null;
                connecting = false;
                connected = reachable;
                for (ConnectorListener l : new ArrayList<>(connectorListeners)) {
                    if (reachable) {
                        l.onConnect();
                    } else {
                        l.onConnectFailed();
                    }
                }
            }
        }, CONNECT_MS);
    }

    private JSONObject listedDevice(JSONObject data, String mac) {
        JSONArray devices = data == null ? null : data.getJSONArray("devices");
        for (int i = 0; mac != null && devices != null && i < devices.size(); i++) {
            if (mac.equalsIgnoreCase(devices.getJSONObject(i).getString("mac"))) {
                return devices.getJSONObject(i);
            }
        }
        return null;
    }

    public void findDevice() {
        if (connected) {
            Log.i(TAG, "findDevice: band vibrates");
        }
    }

    public void restore_factory() {
        if (connected) {
            resetSettings();
        }
    }

    private void resetSettings() {
        poHeart = false;
        taiWan = false;
        zhuanWan = false;
        notDisturb = false;
        wearLeft = false;
        timeFormat24 = false;
        unitMetric = false;
        brightnessTime = 0;
        doNotDisrubTimeInfo = new DoNotDisrubTimeInfo();
        alarms = new ArrayList<>();
        medicalInfo = new MedicalInfo();
        meetingInfo = new MeetingInfo();
        sitInfo = new SitInfo();
        drinkInfo = new DrinkInfo();
        userInfo = null;
        userCalibration = null;
        mesureInfo = null;
    }

    // ---- data

    public void addSimplePerformerListenerLis(SimplePerformerListener listener) {
        if (!performerListeners.contains(listener)) {
            performerListeners.add(listener);
        }
    }

    public void removeSimplePerformerListenerLis(SimplePerformerListener listener) {
        performerListeners.remove(listener);
    }

    /** Sets the band's clock; the band answers with its battery, its day data and its stored offline ECG records. */
    public void syncTime() {
        if (!connected) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    relay(BraceletData.load());
                }
            }
        });
    }

    private void relay(JSONObject data) {
        if (data == null) {
            return;
        }
        if (data.containsKey("battery")) {
            send(new DeviceInfo(data.getIntValue("battery")));
        }
        JSONObject days = data.getJSONObject("days");
        for (String key : days == null ? new TreeSet<String>() : new TreeSet<>(days.keySet())) {
            JSONObject day = days.getJSONObject(key);
            String date = BraceletData.date(key);
            JSONArray steps = day.getJSONArray("steps");
            if (steps != null) {
                List<Integer> hourly = new ArrayList<>();
                int total = 0;
                for (int i = 0; i < steps.size(); i++) {
                    hourly.add(steps.getIntValue(i));
                    total += steps.getIntValue(i);
                }
                send(new MotionInfo(date, hourly, total, day.getFloatValue("calorie"), day.getFloatValue("distance")));
            }
            JSONObject sleep = day.getJSONObject("sleep");
            if (sleep != null) {
                List<SleepInfo.SleepData> segments = new ArrayList<>();
                JSONArray array = sleep.getJSONArray("segments");
                for (int i = 0; array != null && i < array.size(); i++) {
                    JSONObject s = array.getJSONObject(i);
                    segments.add(new SleepInfo.SleepData(s.getString("startTime"), s.getIntValue("sleep_type")));
                }
                send(new SleepInfo(date, sleep.getIntValue("total"), sleep.getIntValue("deep"), sleep.getIntValue("light"),
                        sleep.getIntValue("stayup"), sleep.getIntValue("waking"), segments));
            }
            JSONObject heart = day.getJSONObject("heart");
            if (heart != null) {
                JSONArray hourly = heart.getJSONArray("hourly");
                send(new PoHeartInfo(date, hourly == null ? new ArrayList<Integer>() : new ArrayList<>(hourly.toJavaList(Integer.class)),
                        heart.getIntValue("dayAvg"), heart.getIntValue("dayMax"), heart.getIntValue("dayMin"),
                        heart.getIntValue("sleepAvg"), heart.getIntValue("sleepMax"), heart.getIntValue("sleepMin"),
                        heart.getIntValue("recent")));
            }
        }
        // The band hands over each stored record once.
        List<OffLineEcgInfo> records = new ArrayList<>();
        JSONArray offLine = data.getJSONArray("offlineEcg");
        for (int i = 0; offLine != null && i < offLine.size(); i++) {
            JSONObject r = offLine.getJSONObject(i);
            String date = BraceletData.date(r.getString("date"));
            if (sentOffLine.add(date)) {
                records.add(new OffLineEcgInfo(date, doubles(r.getJSONArray("samples")), r.getIntValue("hr"),
                        r.getIntValue("sbp"), r.getIntValue("dbp"), r.getIntValue("hrvIndex"), r.getIntValue("fatigueIndex"),
                        r.getIntValue("loadIndex"), r.getIntValue("bodyIndex"), r.getIntValue("heartIndex")));
            }
        }
        if (!records.isEmpty()) {
            send("offLineStart");
            for (OffLineEcgInfo record : records) {
                send(record);
            }
            send("offLineEnd");
        }
        send("complete");
    }

    private List<Double> doubles(JSONArray values) {
        List<Double> out = new ArrayList<>();
        for (int i = 0; values != null && i < values.size(); i++) {
            out.add(values.getDoubleValue(i));
        }
        return out;
    }

    private void send(Object item) {
        for (SimplePerformerListener l : new ArrayList<>(performerListeners)) {
            if (item instanceof DeviceInfo) {
                l.onResponseDeviceInfo((DeviceInfo) item);
            } else if (item instanceof MotionInfo) {
                l.onResponseMotionInfo((MotionInfo) item);
            } else if (item instanceof SleepInfo) {
                l.onResponseSleepInfo((SleepInfo) item);
            } else if (item instanceof PoHeartInfo) {
                l.onResponsePoHeartInfo((PoHeartInfo) item);
            } else if (item instanceof OffLineEcgInfo) {
                l.onResponseOffLineInfo((OffLineEcgInfo) item);
            } else if (item instanceof EcgInfo) {
                l.onResponseEcgInfo((EcgInfo) item);
            } else if (item instanceof PpgInfo) {
                l.onResponsePpgInfo((PpgInfo) item);
            } else if (item instanceof HeartInfo) {
                l.onResponseHeartInfo((HeartInfo) item);
            } else if ("offLineStart".equals(item)) {
                l.onResponseOffLineStart();
            } else if ("offLineEnd".equals(item)) {
                l.onResponseOffLineEnd();
            } else {
                l.onResponseComplete();
            }
        }
    }

    // ---- live measurement

    /** Streams the file's "measure" samples (cycling) until closeMeasurement or a disconnect (the band's MAC leaving the file). */
    public void openMeasurement() {
        JSONObject data = BraceletData.load();
        measure = data == null ? null : data.getJSONObject("measure");
        handler.removeCallbacks(measureTask);
        if (connected && measure != null) {
            measurePos = 0;
            handler.post(measureTask);
        }
    }

    public void closeMeasurement() {
        handler.removeCallbacks(measureTask);
    }

    private final Runnable measureTask = new Runnable() {
        @Override
        public void run() {
            if (!connected) {
                return;
            }
            if (listedDevice(BraceletData.load(), prefs.getString("mac", null)) == null) {
                // the band went out of reach (no longer listed in the data file): the link drops
                connected = false;
                for (ConnectorListener l : new ArrayList<>(connectorListeners)) {
                    l.onDisconnect();
                }
                return;
            }
            JSONObject m = measure;
            int hr = m.getIntValue("hr");
            int sbp = m.getIntValue("sbp");
            int dbp = m.getIntValue("dbp");
            send(new EcgInfo(packet(m.getJSONArray("ecg")), hr, sbp, dbp, !Boolean.FALSE.equals(m.getBoolean("contact")),
                    m.getBooleanValue("guide"), m.getIntValue("hrvIndex"), m.getIntValue("fatigueIndex"),
                    m.getIntValue("loadIndex"), m.getIntValue("bodyIndex"), m.getIntValue("heartIndex")));
            send(new PpgInfo(packet(m.getJSONArray("ppg"))));
            send(new HeartInfo(hr, sbp, dbp));
            measurePos += PACKET;
            handler.postDelayed(this, PACKET_MS);
        }
    };

    private List<Double> packet(JSONArray values) {
        List<Double> out = new ArrayList<>();
        for (int i = 0; values != null && !values.isEmpty() && i < PACKET; i++) {
            out.add(values.getDoubleValue((measurePos + i) % values.size()));
        }
        return out;
    }

    public void setUserCalibration(UserCalibration userCalibration) {
        this.userCalibration = userCalibration;
    }

    public void setMeasureInfo(MesureInfo mesureInfo) {
        this.mesureInfo = mesureInfo;
    }

    // ---- settings

    public void setPoHeart(boolean poHeart) {
        this.poHeart = poHeart;
    }

    public boolean getPoHeart() {
        return poHeart;
    }

    public void setTaiWan(boolean taiWan) {
        this.taiWan = taiWan;
    }

    public boolean getTaiWan() {
        return taiWan;
    }

    public void setZhuanWan(boolean zhuanWan) {
        this.zhuanWan = zhuanWan;
    }

    public boolean getZhuanWan() {
        return zhuanWan;
    }

    public void setNotDisturb(boolean notDisturb) {
        this.notDisturb = notDisturb;
    }

    public boolean getNotDisturb() {
        return notDisturb;
    }

    public void setWearType(boolean isLeft) {
        this.wearLeft = isLeft;
    }

    public boolean getWearType() {
        return wearLeft;
    }

    public void setBrightnessTime(int brightnessTime) {
        this.brightnessTime = brightnessTime;
    }

    public int getBrightnessTime() {
        return brightnessTime;
    }

    public void setTimeFormat(boolean is24) {
        this.timeFormat24 = is24;
    }

    public boolean getTimeFormat() {
        return timeFormat24;
    }

    public void setUnit(boolean metric) {
        this.unitMetric = metric;
    }

    public void setDoNotDistrubTime(DoNotDisrubTimeInfo info) {
        this.doNotDisrubTimeInfo = info;
    }

    public DoNotDisrubTimeInfo getDoNotDistrubTime() {
        return doNotDisrubTimeInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** The wearer's profile last sent to the band (stand-in: what the band now holds). */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public ArrayList<AlarmInfo> getAlarmData() {
        return copy(alarms);
    }

    public ArrayList<AlarmInfo> updateAlarmData(ArrayList<AlarmInfo> list, AlarmInfo info, int position) {
        list.set(position, info);
        return list;
    }

    public void saveAlarmData(List<AlarmInfo> list) {
        alarms = copy(list);
    }

    private ArrayList<AlarmInfo> copy(List<AlarmInfo> list) {
        ArrayList<AlarmInfo> out = new ArrayList<>();
        for (AlarmInfo a : list) {
            AlarmInfo c = new AlarmInfo(a.getAlarmtHour(), a.getAlarmtMin(), a.getAlarmtData());
            c.setAlarmId(a.getAlarmId());
            out.add(c);
        }
        return out;
    }

    /** Flags to bits: index i → bit i (0 = on/off, 1..7 = Monday..Sunday). */
    public int getCheckInt(boolean[] checks) {
        int bits = 0;
        for (int i = 0; i < checks.length; i++) {
            if (checks[i]) {
                bits |= 1 << i;
            }
        }
        return bits;
    }

    public boolean[] getCheckBoolean(byte bits) {
        boolean[] checks = new boolean[8];
        for (int i = 0; i < 8; i++) {
            checks[i] = ((bits >> i) & 1) == 1;
        }
        return checks;
    }

    public void setMedicalInfo(MedicalInfo medicalInfo) {
        this.medicalInfo = medicalInfo;
    }

    public MedicalInfo getMedicalInfo() {
        return medicalInfo;
    }

    public void setMeetingInfo(MeetingInfo meetingInfo) {
        this.meetingInfo = meetingInfo;
    }

    public MeetingInfo getMeetingInfo() {
        return meetingInfo;
    }

    public void setSitInfo(SitInfo sitInfo) {
        this.sitInfo = sitInfo;
    }

    public SitInfo getSitInfo() {
        return sitInfo;
    }

    public void setDrinkInfo(DrinkInfo drinkInfo) {
        this.drinkInfo = drinkInfo;
    }

    public DrinkInfo getDrinkInfo() {
        return drinkInfo;
    }
}

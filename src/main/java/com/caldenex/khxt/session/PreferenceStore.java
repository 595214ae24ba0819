/*
 * Wraps the private "bigdata_nurse" SharedPreferences file as a process-wide store. It holds login
 * state, verification-code and sync throttles, update info, bracelet settings, cached health
 * readings and alarm state. Most setters write with apply, and the bracelet and health setters use
 * commit; either way, reads through the same SharedPreferences object see the new value at once.
 * saveUserInfo also mirrors phone and avatar into the local user table through UserDao. clearAll
 * wipes everything but then re-stores the version markers.
 */
package com.caldenex.khxt.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.utils.ContextUtil;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.bean.db.UserBean;
import com.caldenex.khxt.bean.mine.UserInfoBean;
import com.caldenex.khxt.db.dao.UserDao;
import com.caldenex.khxt.greendao.UserBeanDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 偏好设置存储
 */
public class PreferenceStore {
    private SharedPreferences prefs;
    private static PreferenceStore instance;
    private Context context;
    private UserDao userDao = new UserDao();
    /**
     * A single UserBean that saveUserInfo reuses across calls; each call overwrites its phone and
     * avatar before the bean may be saved.
     */
    private UserBean userBean = new UserBean();

    private PreferenceStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("bigdata_nurse", Context.MODE_PRIVATE);
    }


    /**
     * Created lazily without synchronization. The first context passed is kept, and later contexts
     * are ignored, so an application context avoids holding on to an Activity.
     */
    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }


    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String n) {
        return prefs.getString(key, n);
    }
    public void saveCodeTime() {
        prefs.edit().putLong("codetime", System.currentTimeMillis()).apply();
    }

    /**
     * Returns true once at least 60 s have passed since saveCodeTime; if no time was stored, the
     * default 0 makes it true. For example, saved at 1,000,000 ms and checked at 1,059,999 ms
     * gives 59,999 < 60,000, so the result is false.
     */
    public boolean isCodeTimeout() {
        long time = prefs.getLong("codetime", 0L);
        long curtime = System.currentTimeMillis();
        return (curtime - time >= 1000 * 60);
    }


    public void saveGetCodeTime() {
        prefs.edit().putLong("getcode", System.currentTimeMillis()).apply();
    }

    /**
     * Returns true within 3 minutes (180,000 ms) of saveGetCodeTime. If nothing was saved, the 0
     * default makes the difference huge, so the result is false.
     */
    public boolean isGetCodeRecent() {
        long time = prefs.getLong("getcode", 0L);
        long curtime = System.currentTimeMillis();
        return (curtime - time < 1000 * 60 * 3);
    }

    //    限制同步时间
    public void saveSyncTime() {
        prefs.edit().putLong("syncTime", System.currentTimeMillis()).apply();
    }

    /**
     * Returns true once 5 s have passed since saveSyncTime, so a sync requested sooner can be
     * skipped. It is also true when no time was ever saved.
     */
    public boolean isSyncDue() {
        long time = prefs.getLong("syncTime", 0L);
        long curtime = System.currentTimeMillis();
        return (curtime - time >= 1000 * 5);
    }

    /**
     * Stores the profile in three places: the local user table keyed by phone, the user id on the
     * UserInfoBean singleton, and the "userinfo" JSON entry.
     */
    public void saveUserInfo(UserInfoBean bean) {
        userBean.setPhone(bean.getUser_phone());
        userBean.setUser_avatar(bean.getUser_avatar());
        // When several rows share the phone, only the last one returned is updated. When there are
        // none, the shared userBean is inserted.
        List<UserBean> userBeanList = userDao.queryByCondition(UserBeanDao.Properties.Phone.eq(bean.getUser_phone()));
        if (userBeanList.size() != 0) {
            userBeanList.get(userBeanList.size() - 1).setPhone(userBean.getPhone());
            userBeanList.get(userBeanList.size() - 1).setUser_avatar(userBean.getUser_avatar());
            userDao.save(userBeanList.get(userBeanList.size() - 1));
        } else {
            userDao.save(userBean);
        }

        // Integer.parseInt throws NumberFormatException if the user id is null or not numeric. In
        // that case the database write above has already happened, but the JSON entry below is
        // never written.
        UserInfoBean.getInstance().setUserId(Integer.parseInt(bean.getUserId()));
        prefs.edit().remove("userinfo").putString("userinfo", JSON.toJSONString(bean)).apply();
    }

    public void saveDeviceName(String deviceInfo) {
        prefs.edit().putString("deviceName", deviceInfo).apply();
    }

    public String getDeviceName() {
        return prefs.getString("deviceName", null);
    }

    /**
     * Never returns null: if parsing the stored JSON yields null, an empty UserInfoBean is
     * returned, so callers must check its fields rather than the reference.
     */
    public UserInfoBean getUserInfo() {
        String json = prefs.getString("userinfo", "");
        UserInfoBean bean = JSON.parseObject(json, UserInfoBean.class);
        if (bean == null) {
            bean = new UserInfoBean();
        }
        return bean;
    }

    public void saveCredentials(String name, String pswd) {
        prefs.edit().putString("username", name).putString("password", pswd).apply();
    }

    public boolean hasCredentials() {
        String n = prefs.getString("username", null);
        String p = prefs.getString("password", null);
        return !(CommonUtils.isEmptyOrNull(n) || CommonUtils.isEmptyOrNull(p));
    }

    public String getUsername() {
        return prefs.getString("username", null);
    }

    public String getPassword() {
        return prefs.getString("password", null);
    }

    
    public void saveUpdateUrl(String anUrl) {
        prefs.edit().putString("updataurl", anUrl).apply();
    }

    public String getUpdateUrl() {
        return prefs.getString("updataurl", "");
    }

    public void saveVersionDetails(String anStr) {
        prefs.edit().putString("version_details", anStr).apply();
    }

    public String getVersionDetails() {
        return prefs.getString("version_details", "");
    }
    
    public void saveUpdateStatus(String anStatus) {
        prefs.edit().putString("updatastates", anStatus).apply();
    }

    public String getUpdateStatus() {
        return prefs.getString("updatastates", "");
    }
    
    /**
     * First marks the app as past its first launch with a synchronous commit. It then records the
     * package's versionName and versionCode; if the package lookup fails, only the isFirst flag is
     * written.
     */
    public void saveAppVersion() {
        prefs.edit().putBoolean("isFirst", false).commit();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(ContextUtil.getPackageName(), 0);
            String versionName = pi.versionName;
            prefs.edit().putString("appVersionName", versionName).apply();
            prefs.edit().putInt("appVersionCode", pi.versionCode).apply();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes nothing when the map is null or empty. In a non-empty map, a missing key is stored as
     * null, which removes that entry.
     */
    public void saveHeartParams(Map<String, String> map) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (map != null && map.size() > 0) {
                editor.putString("heartNums", map.get("heartNums"));
                editor.putString("maxblo", map.get("maxblo"));
                editor.putString("minblo", map.get("minblo"));
                editor.commit();
            }
        }
    }

    /**
     * Any entry that is not stored comes back as its default ("00", "000" or "00"), so the map
     * holds all three keys.
     */
    public Map<String, String> getHeartParams() {
        Map<String, String> map = new HashMap<>();
        if (prefs != null) {
            map.put("heartNums", prefs.getString("heartNums", "00"));
            map.put("maxblo", prefs.getString("maxblo", "000"));
            map.put("minblo", prefs.getString("minblo", "00"));
        }
        return map;
    }


    /**
     * clear() is committed before saveAppVersion runs, so isFirst=false and the version values are
     * written again after the wipe.
     */
    public void clearAll() {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.commit();
            saveAppVersion();
        }
    }

    /**
     * A one-shot flag: it returns true until a call with isConsume=true stores false, and after
     * that every call returns false.
     */
    public boolean consumeCaliToast(boolean isConsume) {
        if (prefs != null) {
            if (isConsume) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("caliToast", false);
                editor.commit();
            }
        }
        return prefs.getBoolean("caliToast", true);
    }

    public void saveStep(String step) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("step", step);
            editor.commit();
        }
    }

    public void saveScreenMillis(int scMill) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("scMill", scMill);
            editor.commit();
        }
    }

    /**
     * The start and end of the no-disturb period are stored as time strings like the defaults. The
     * defaults, 22:00 to 08:00, span midnight, so the end can be earlier than the start.
     */
    public String getNoDisturbBegin() {
        if (prefs != null) {
            return prefs.getString("beNoDis", "22:00");
        }
        return "22:00";
    }

    public void saveNoDisturbBegin(String bedis) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("beNoDis", bedis);
            editor.commit();
        }
    }

    public String getNoDisturbEnd() {
        if (prefs != null) {
            return prefs.getString("endNoDis", "08:00");
        }
        return "08:00";
    }

    public void saveNoDisturbEnd(String endis) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("endNoDis", endis);
            editor.commit();
        }
    }

    public int getScreenMillis() {
        if (prefs != null) {
            return prefs.getInt("scMill", 5);
        }
        return 5;
    }

    public void saveSettingValue(String st) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("setting1", st);
            editor.commit();
        }
    }

    public boolean isUnreadMsg() {
        if (prefs != null) {
            return prefs.getBoolean("isUnReadMsg", false);
        }
        return false;
    }

    public void saveUnreadMsg(boolean flag) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isUnReadMsg", flag);
            editor.commit();
        }
    }


    public String getSettingValue() {
        if (prefs != null) {
            return prefs.getString("setting1", "");
        }
        return "";
    }

    public String getStep() {
        if (prefs != null) {
            return prefs.getString("step", "8000");
        }
        return "8000";
    }

    /**
     * With isToggle=true, the stored flag is flipped before it is read, so the return value is the
     * new state; with false, this is a plain read. Starting from the default false, one toggling
     * call returns true.
     */
    public boolean toggleAutoLine(boolean isToggle) {
        if (prefs != null) {
            if (isToggle) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("bractAutoLine", !prefs.getBoolean("bractAutoLine", false));
                editor.commit();
            }
        }
        return prefs.getBoolean("bractAutoLine", false);
    }

    public void saveSleep(String sleep) {
        if (prefs != null) {
            prefs.edit().putString("sleep", sleep).apply();
        }
    }

    public String getSleep() {
        if (prefs != null) {
            return prefs.getString("sleep", "08:00");
        }
        return "08:00";
    }

    public void saveSleepTime(String time) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("sleeptime", time);
            editor.commit();
        }
    }

    /**
     * Durations are kept as display text, like the default "00小时00分钟", not as numbers.
     */
    public String getSleepTime() {
        if (prefs != null) {
            return prefs.getString("sleeptime", "00小时00分钟");
        }
        return "00小时00分钟";
    }

    public void saveHeartData(String data) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("heartdata", data);
            editor.commit();
        }
    }

    public String getHeartData() {
        if (prefs != null) {
            return prefs.getString("heartdata", "");
        }
        return "";
    }

    public void savePpgData(String data) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("ppgData", data);
            editor.commit();
        }
    }

    public String getPpgData() {
        if (prefs != null) {
            return prefs.getString("ppgData", "");
        }
        return "";
    }

    public void saveNeverAct(String stepTime) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("neverAct", stepTime);
            editor.commit();
        }
    }

    public String getNeverAct() {
        if (prefs != null) {
            return prefs.getString("neverAct", "00小时00分钟");
        }
        return "";
    }

    /**
     * Works like saveHeartParams: a null or empty map is ignored, and keys absent from a non-empty
     * map are removed.
     */
    public void saveCailBp(Map<String, String> map) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (map != null && map.size() > 0) {
                editor.putString("cailDBP", map.get("cailDBP"));
                editor.putString("cailSBP", map.get("cailSBP"));
                editor.commit();
            }
        }
    }


    /**
     * Both values default to an empty string, so an empty value means no calibration was saved.
     */
    public Map<String, String> getCailBp() {
        Map<String, String> map = new HashMap<>();
        if (prefs != null) {
            map.put("cailDBP", prefs.getString("cailDBP", ""));
            map.put("cailSBP", prefs.getString("cailSBP", ""));
        }
        return map;
    }
    
    public void saveInviteContent(String anStatus) {
        prefs.edit().putString("inviteContent", anStatus).apply();
    }

    public String getInviteContent() {
        return prefs.getString("inviteContent", "");
    }

    public String getAlarmId() {
        return prefs.getString("alarmid", null);
    }

    public void saveAlarmId(String id) {
        prefs.edit().putString("alarmid", id).apply();
    }

    public void saveIsOpen(boolean isOpen) {
        prefs.edit().putBoolean("isopen", isOpen).apply();
    }

    /**
     * Defaults to true, so the flag reads as enabled until saveIsOpen(false) is called.
     */
    public boolean isOpen() {
        return prefs.getBoolean("isopen", true);
    }

    public void saveAlarmStatusPhone(String phone) {
        prefs.edit().putString("alarmstatusphone", phone).apply();
    }

    public String getAlarmStatusPhone() {
        return prefs.getString("alarmstatusphone", "");
    }
    public void saveAlarmStatus(String alarmstatus) {
        prefs.edit().putString("alarmstatus", alarmstatus).apply();
    }

    public String getAlarmStatus() {
        return prefs.getString("alarmstatus", "");
    }
}

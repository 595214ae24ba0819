/*
 * Application class built on the bracelet SDK's application. At startup it binds the bracelet
 * service, runs app initialization, sets up the database manager, checks the version and starts
 * tracking the current resumed activity. The static instance and database manager give the DAO
 * classes one DaoSession per data type through static getters. The bracelet service reference is
 * null until the binding connects and again after it disconnects. MultiDex is installed in
 * attachBaseContext, which runs before onCreate.
 */
package com.caldenex.khxt.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.multidex.MultiDex;

import com.caldenex.khxt.callback.ActivityLifecycleAdapter;
import com.caldenex.khxt.greendao.DaoSession;
import com.caldenex.khxt.session.AppInitializer;
import com.caldenex.khxt.session.DatabaseManager;
import com.caldenex.khxt.session.VersionChecker;
import com.melrenia.zhbraceletsdk.application.ZhbraceletApplication;
import com.melrenia.zhbraceletsdk.service.ZhBraceletService;

public class HomeApplication extends ZhbraceletApplication implements ServiceConnection {
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static HomeApplication instance;
    private static DatabaseManager daoManager;
    private ZhBraceletService braceletService;
    public Activity currentActivity;
    /**
     * Decremented on each activity stop but never taken below 0.
     */
    private int startedActivityCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //Start service
        bindService(new Intent(this, ZhBraceletService.class), this, Context.BIND_AUTO_CREATE);
        AppInitializer.init(this);
        daoManager = DatabaseManager.getInstance();
        // Must finish before any static session getter or DAO is used; those getters dereference
        // daoManager.
        daoManager.init(this);
        registerActivityCounter();
        VersionChecker.checkVersion(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                // Holds the most recently resumed activity.
                currentActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                // Any destroyed activity clears the field, even one that is not current. For
                // example, finishing A after B has resumed leaves it null while B is visible.
                currentActivity = null;
            }
        });
    }

    public ZhBraceletService getBraceletService() {
        return braceletService;
    }

    private void registerActivityCounter() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityStopped(Activity activity) {
                if (startedActivityCount > 0) {
                    startedActivityCount--;
                }
            }
        });
    }


    /**
     * Static access. This and the getters below throw if called before onCreate has set
     * daoManager.
     */
    public static DaoSession getSleepSession() {
        return daoManager.getSleepDao();
    }

    public static DaoSession getMotionSession() {
        return daoManager.getMotionDao();
    }

    public static DaoSession getEcgSession() {
        return daoManager.getEcgDao();
    }

    public static DaoSession getHeartSession() {
        return daoManager.getHeartDao();
    }

    public static DaoSession getPoHeartSession() {
        return daoManager.getPoHeartDao();
    }

    public static DaoSession getUserSession() {
        return daoManager.getUserDao();
    }


    public static HomeApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here so the classes in the extra dex files can be loaded before onCreate runs.
        MultiDex.install(base);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clears both this class's reference and the SDK's static one, so neither keeps a dead
        // service.
        braceletService = null;
        ZhbraceletApplication.setZhBraceletService(null);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // A binder of another type fails the cast; that is caught and printed, and the service
            // stays null.
            ZhBraceletService.LocalBinder binder = (ZhBraceletService.LocalBinder) service;
            braceletService = binder.getService();
            ZhbraceletApplication.setZhBraceletService(braceletService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

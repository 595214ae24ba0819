/*
 * Brings up the app's third-party services once at application start: push, analytics and social
 * sharing keys, a global crash handler, the keep-alive manager, Bugly crash reporting and the
 * shared Universal Image Loader. Every step is static and takes the Application, so each library
 * holds the app-wide context rather than an Activity.
 */
package com.caldenex.khxt.session;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.caldenex.base.util.CrashHandler;
import com.caldenex.khxt.keep.KeepAliveManager;

/**
 * Application 启动时所需的各类初始化
 */
public class AppInitializer {
    public static void init(Application app) {
        setLibs(app);
        initSocial(app);
        initCrash(app);
        initKeep(app);
        initBugly(app);
        initImageLoader(app);
    }

    private static void initImageLoader(Application app) {
        // Decodes images to at most 480x800 on four worker threads and keeps one size per image in
        // a 2 MB frequency-limited memory cache. The disk cache is capped at 100 MB or 100 files.
        // The newest queued request is served first (LIFO), so images just scrolled into view load
        // before older ones. Downloads use a 10 s connect timeout and a 30 s read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(app)
                //设置图片解码的宽度和高度
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(4)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()

                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))

                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(100 * 1024 * 1024)
                //设置图片队列处理规则，FIFO,LIFO
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(100)
                //设置网络加载类
                .imageDownloader(new BaseImageDownloader(app, 10 * 1000, 30 * 1000))
                .writeDebugLogs()
                .build();
        // This step runs last in init, and it must finish before any display call, because the
        // library will not load images until it has a configuration.
        ImageLoader.getInstance().init(config);
    }

    private static void setLibs(Application app) {
        com.caldenex.khxt.bracelet.ImageLoader.setContext(app);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(app);
        UMConfigure.init(app, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    private static void initSocial(Application app) {
        // 微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
    }

    private static void initCrash(Application app) {
        CrashHandler.getInstance().init(app);
    }

    private static void initKeep(Application app) {
        KeepAliveManager.getInstance().init(app);
    }

    private static void initBugly(Application app) {
        CrashReport.initCrashReport(app, "YOUR_BUGLY_APP_ID", false);
    }
}

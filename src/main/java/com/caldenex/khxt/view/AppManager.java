/*
 * Keeps one lazily created, process-wide instance; the private constructor and the synchronized
 * getInstance keep it to exactly one.
 */
package com.caldenex.khxt.view;

/**
 * 应用级单例
 */
public class AppManager {

    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }
}

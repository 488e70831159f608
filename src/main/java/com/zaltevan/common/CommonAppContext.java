/*
 * Must be the app's Application class, since ToastUtil, SpUtil and MainHttpUtil read sInstance
 * after onCreate sets it.
 */
package com.zaltevan.common;

import android.app.Application;

/**
 * Keeps the application context for the common utils.
 */
public class CommonAppContext extends Application {
    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}

/*
 * Reads booleans from the private preference file through the application context; a missing key
 * reads as false.
 */
package com.zaltevan.common.utils;

import android.content.Context;

import com.zaltevan.common.CommonAppContext;

/**
 * The app's SharedPreferences ("SharedPreferences"); "is_realname" is written by the account
 * screens once the user is real-name verified.
 */
public class SpUtil {
    private static final SpUtil INSTANCE = new SpUtil();

    public static SpUtil getInstance() {
        return INSTANCE;
    }

    public boolean getBooleanValue(String key) {
        // Needs CommonAppContext.sInstance, so it works only after the application's onCreate.
        return CommonAppContext.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE).getBoolean(key, false);
    }
}

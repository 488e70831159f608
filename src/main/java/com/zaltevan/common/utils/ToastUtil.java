/*
 * Shows short toasts through the application context; the int form resolves a string resource
 * first, and callers here reach it on the main thread.
 */
package com.zaltevan.common.utils;

import android.widget.Toast;

import com.zaltevan.common.CommonAppContext;

public class ToastUtil {

    public static void show(String s) {
        Toast.makeText(CommonAppContext.sInstance, s, Toast.LENGTH_SHORT).show();
    }

    public static void show(int res) {
        show(CommonAppContext.sInstance.getString(res));
    }
}

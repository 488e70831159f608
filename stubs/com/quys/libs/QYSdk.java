package com.quys.libs;

import android.app.Application;

/** Stand-in for the Quys ad SDK entry (an ad service, not rebuilt). */
public class QYSdk {
    public static void init(Application application, String appId, Object config) {
    }
}

/* Stand-in for the Quys ad SDK entry (an ad service, not rebuilt). */
package com.quys.libs;

import android.app.Application;

public class QYSdk {
    public static void init(Application application, String appId, Object config) {
    }
}

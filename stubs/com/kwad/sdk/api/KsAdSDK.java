/* Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): no load manager before init. */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static KsLoadManager sLoadManager;

    public static boolean init(Context context, SdkConfig config) {
        sLoadManager = new KsLoadManager();
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return sLoadManager;
    }
}

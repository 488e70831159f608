/* Stand-in for Sigmob's SDK entry (an ad service, not rebuilt). */
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static final WindAds INSTANCE = new WindAds();

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        return options.appId != null && !options.appId.isEmpty();
    }
}

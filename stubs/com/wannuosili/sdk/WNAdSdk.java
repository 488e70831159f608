/* Stand-in for the WN ad SDK entry (an ad service, not rebuilt). */
package com.wannuosili.sdk;

public class WNAdSdk {
    private static final WNAdManager MANAGER = new WNAdManager();

    public static void initialize(WNAdConfig config) {
    }

    public static void setOaid(String oaid) {
    }

    public static WNAdManager getAdManager() {
        return MANAGER;
    }
}

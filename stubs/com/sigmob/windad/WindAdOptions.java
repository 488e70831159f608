/* Stand-in for Sigmob's init options (an ad service, not rebuilt). */
package com.sigmob.windad;

public class WindAdOptions {
    public final String appId;

    public WindAdOptions(String appId, String appKey, boolean usePersonalizedAdvertising) {
        this.appId = appId;
    }
}

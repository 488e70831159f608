package com.sigmob.windad;

/** Stand-in for Sigmob's init options (an ad service, not rebuilt). */
public class WindAdOptions {
    public final String appId;
    public final String appKey;

    public WindAdOptions(String appId, String appKey, boolean usePersonalizedAdvertising) {
        this.appId = appId;
        this.appKey = appKey;
    }
}

/* Stand-in for OpenSet's rewarded video (an ad service, not rebuilt): see AdStandIn. */
package com.kc.openset;

import android.app.Activity;

import standin.AdStandIn;

public class OSETRewardVideo {
    private static final OSETRewardVideo INSTANCE = new OSETRewardVideo();
    private OSETVideoListener listener;

    public static OSETRewardVideo getInstance() {
        return INSTANCE;
    }

    public void setVerify(boolean verify) {
    }

    public void load(Activity activity, String posId, OSETVideoListener listener) {
        this.listener = listener;
        // Any id but an empty one or "0" fills here, with no ad request made, unlike the real SDK.
        AdStandIn.load(posId, listener::onLoad, () -> listener.onError("S70070", "no fill"));
    }

    public void showRewardAd(Activity activity) {
        OSETVideoListener l = listener;
        AdStandIn.play(() -> {
            l.onShow();
            l.onVideoStart();
        }, () -> l.onVideoEnd(""), () -> l.onReward(""), () -> l.onClose(""));
    }
}

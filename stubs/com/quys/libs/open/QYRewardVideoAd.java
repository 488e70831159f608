/* Stand-in for the Quys rewarded video (an ad service, not rebuilt): see AdStandIn. */
package com.quys.libs.open;

import android.content.Context;

import standin.AdStandIn;

public class QYRewardVideoAd {
    private final String posId;
    private final QYRewardVideoListener listener;

    public QYRewardVideoAd(Context context, String posId, QYRewardVideoListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        // No ad request is made here, unlike the real SDK.
        AdStandIn.load(posId, listener::onAdSuccess, () -> listener.onAdError(204, "no fill"));
    }

    public void showAd() {
        AdStandIn.play(listener::onAdReady, listener::onAdVideoCompletion, listener::onAdReward, listener::onAdClose);
    }
}

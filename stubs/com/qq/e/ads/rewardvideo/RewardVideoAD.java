/* Stand-in for GDT's rewarded video (an ad service, not rebuilt): see AdStandIn. */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import standin.AdStandIn;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    /**
     * context and volumeOn are ignored here, whereas the real ad uses volumeOn to decide whether
     * the video plays with sound.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.load(posId, () -> {
            listener.onADLoad();
            listener.onVideoCached();
        }, () -> listener.onError(new AdError(5004, "no fill")));
    }

    public void showAD() {
        AdStandIn.play(() -> {
            listener.onADShow();
            listener.onADExpose();
        }, listener::onVideoComplete, listener::onReward, listener::onADClose);
    }

    public String getECPMLevel() {
        return "0";
    }
}

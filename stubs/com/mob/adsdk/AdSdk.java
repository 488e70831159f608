/*
 * Stand-in for the bloom ad SDK (an ad service, not rebuilt): a rewarded video loads and then
 * plays at once; a finishing activity or an empty slot gets an error. See AdStandIn.
 */
package com.mob.adsdk;

import android.app.Activity;

import standin.AdStandIn;

public class AdSdk {
    private static final AdSdk INSTANCE = new AdSdk();

    public interface RewardVideoAdListener {
        void onAdLoad(String slot);

        void onVideoCached(String slot);

        void onAdShow(String slot);

        void onReward(String slot);

        void onAdClick(String slot);

        void onVideoComplete(String slot);

        void onAdClose(String slot);

        void onError(String slot, int code, String msg);
    }

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public void loadRewardVideoAd(Activity activity, String slot, boolean muted, RewardVideoAdListener l) {
        if (activity.isFinishing()) {
            AdStandIn.post(0, () -> l.onError(slot, 1, "activity is finishing"));
            return;
        }
        AdStandIn.load(slot, () -> {
            l.onAdLoad(slot);
            l.onVideoCached(slot);
            AdStandIn.play(() -> l.onAdShow(slot), () -> l.onVideoComplete(slot), () -> l.onReward(slot),
                    () -> l.onAdClose(slot));
        }, () -> l.onError(slot, 2, "no fill"));
    }
}

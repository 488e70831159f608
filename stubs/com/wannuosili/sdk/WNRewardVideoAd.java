/* Stand-in for the WN rewarded video (an ad service, not rebuilt): see AdStandIn. */
package com.wannuosili.sdk;

import android.app.Activity;

import standin.AdStandIn;

public class WNRewardVideoAd {
    private InteractionListener listener;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(WNRewardVideoAd ad);
    }

    public interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        InteractionListener l = listener;
        // Reward verification is always true with amount 1, unlike the real SDK, which reports its
        // own result.
        AdStandIn.play(l::onAdShow, l::onVideoComplete, () -> l.onRewardVerify(true, 1, "激励"), l::onAdClose);
    }
}

/* Stand-in for the Quys rewarded video listener (an ad service, not rebuilt). */
package com.quys.libs.open;

public interface QYRewardVideoListener {
    void onAdReady();

    void onAdSuccess();

    void onAdError(int code, String msg);

    void onAdVideoCompletion();

    void onAdClose();

    void onAdClick();

    void onAdReward();
}

/*
 * Receives the rewarded ad's events; AdConfigManager's fm ad reports play start, clicks stamped
 * with System.currentTimeMillis, the reward and onLandingPageClose through it.
 */
package com.callarex.ad.listener;

import java.util.HashMap;

public interface IRewardVideoAdListener {
    void onAdPreSuccess();

    void onAdSuccess();

    void onAdFailed(String msg);

    void onAdClick(long time);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayClose(long time);

    void onVideoPlayError(String code);

    /**
     * map holds "name" and "fee" of the reward.
     */
    void onReward(HashMap<String, String> map);

    void onLandingPageOpen();

    void onLandingPageClose();
}

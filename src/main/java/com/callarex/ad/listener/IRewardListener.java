/*
 * A one-call signal that AdConfigManager has its config loaded or a platform picked.
 */
package com.callarex.ad.listener;

/**
 * Told by AdConfigManager once the config has loaded or the next platform has been picked.
 */
public interface IRewardListener {
    void onAdLoad();
}

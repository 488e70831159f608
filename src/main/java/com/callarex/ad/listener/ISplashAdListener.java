/*
 * Receives splash events; showFmSplash reports success at once and close after 3 s.
 */
package com.callarex.ad.listener;

public interface ISplashAdListener {
    void onSplashAdSuccess();

    void onSplashAdFailed(String msg);

    void onSplashAdClick();

    void onSplashAdClose();
}

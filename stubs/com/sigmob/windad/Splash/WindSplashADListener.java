package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdError;

/** Stand-in for Sigmob's splash listener (an ad service, not rebuilt). */
public interface WindSplashADListener {
    void onSplashAdSuccessPresent();

    void onSplashAdSuccessLoad();

    void onSplashAdFailToLoad(WindAdError error, String placementId);

    void onSplashAdClicked();

    void onSplashClosed();
}

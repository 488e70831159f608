/* Stand-in for the Kuaishou ad SDK's loader (an ad service, not rebuilt): see AdStandIn. */
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

import standin.AdStandIn;

public class KsLoadManager {

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);

        void onError(int code, String msg);
    }

    public interface SplashScreenAdListener {
        void onSplashScreenAdLoad(KsSplashScreenAd ad);

        void onError(int code, String msg);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        // Any posId but 0 fills at once, with no network request, unlike the real SDK.
        AdStandIn.load(String.valueOf(scene.getPosId()),
                () -> listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd())),
                () -> listener.onError(40003, "no fill"));
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        AdStandIn.load(String.valueOf(scene.getPosId()),
                () -> listener.onSplashScreenAdLoad(new KsSplashScreenAd()),
                () -> listener.onError(40003, "no fill"));
    }
}

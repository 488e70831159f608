/*
 * Stand-in for Sigmob's shared rewarded video (an ad service, not rebuilt): a filled placement is
 * ready until it is shown once; see AdStandIn.
 */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

import standin.AdStandIn;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd INSTANCE = new WindRewardedVideoAd();
    private final Set<String> ready = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Activity activity, WindRewardAdRequest request) {
        String id = request.getPlacementId();
        AdStandIn.load(id, () -> {
            ready.add(id);
            listener.onVideoAdLoadSuccess(id);
        }, () -> listener.onVideoAdLoadError(WindAdError.ERROR_AD_NO_FILL, id));
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, WindRewardAdRequest request) {
        String id = request.getPlacementId();
        ready.remove(id);
        WindRewardedVideoAdListener l = listener;
        // The reward info always reports complete, with no viewing needed, unlike the real SDK.
        AdStandIn.play(() -> l.onVideoAdPlayStart(id), () -> l.onVideoAdPlayEnd(id),
                () -> l.onVideoAdClosed(new WindRewardInfo(true), id));
    }
}

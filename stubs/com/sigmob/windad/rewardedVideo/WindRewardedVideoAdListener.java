/* Stand-in for Sigmob's rewarded video listener (an ad service, not rebuilt). */
package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdError;

public interface WindRewardedVideoAdListener {
    void onVideoAdLoadSuccess(String placementId);

    void onVideoAdPreLoadSuccess(String placementId);

    void onVideoAdPreLoadFail(String placementId);

    void onVideoAdPlayStart(String placementId);

    void onVideoAdPlayEnd(String placementId);

    void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId);

    void onVideoAdClicked(String placementId);

    void onVideoAdPlayError(WindAdError windAdError, String placementId);

    void onVideoAdLoadError(WindAdError windAdError, String placementId);
}

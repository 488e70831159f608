/* Stand-in for the WN ad SDK's loader (an ad service, not rebuilt): see AdStandIn. */
package com.wannuosili.sdk;

import standin.AdStandIn;

public class WNAdManager {

    public void loadRewardVideoAd(WNAdSlot slot, WNRewardVideoAd.RewardVideoAdListener listener) {
        AdStandIn.load(slot.slotId, () -> listener.onLoad(new WNRewardVideoAd()),
                () -> listener.onError(20001, "no fill"));
    }
}

/* Stand-in for Oneway's rewarded ad (an ad service, not rebuilt): ready until shown once. */
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;
import standin.AdStandIn;

public class OWRewardedAd {
    private final String placementId;
    private final OWRewardedAdListener listener;
    private boolean ready;

    public OWRewardedAd(Activity activity, String placementId, OWRewardedAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.load(placementId, () -> {
            ready = true;
            listener.onAdReady();
        }, () -> listener.onSdkError(OnewaySdkError.LOAD_ERROR, "no fill"));
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        // This plays on a timer and always closes as completed, with no video shown, unlike the
        // real SDK.
        AdStandIn.play(() -> listener.onAdShow(placementId),
                () -> listener.onAdFinish(placementId, OnewayAdCloseType.COMPLETED, ""),
                () -> listener.onAdClose(placementId, OnewayAdCloseType.COMPLETED));
    }
}

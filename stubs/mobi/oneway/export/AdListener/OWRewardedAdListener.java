/* Stand-in for Oneway's rewarded ad listener (an ad service, not rebuilt). */
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public interface OWRewardedAdListener {
    void onAdReady();

    void onAdShow(String placementId);

    void onAdFinish(String placementId, OnewayAdCloseType closeType, String message);

    void onAdClose(String placementId, OnewayAdCloseType closeType);

    void onSdkError(OnewaySdkError error, String message);

    void onAdClick(String placementId);
}

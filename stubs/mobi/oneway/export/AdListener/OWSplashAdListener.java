/* Stand-in for Oneway's splash listener (an ad service, not rebuilt). */
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewaySdkError;

public interface OWSplashAdListener {
    void onAdShow();

    void onAdFinish();

    void onAdError(OnewaySdkError error, String message);

    void onAdClick();
}

/* Stand-in for Oneway's splash (an ad service, not rebuilt): shown for the given time. */
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewaySdkError;
import standin.AdStandIn;

public class OWSplashAd {
    private final String placementId;

    public OWSplashAd(String placementId) {
        this.placementId = placementId;
    }

    public void show(Activity activity, ViewGroup container, OWSplashAdListener listener, long timeoutMs) {
        // No ad is fetched, and a labelled view stands in for it, unlike the real SDK.
        AdStandIn.load(placementId, () -> {
            View view = AdStandIn.splashView(activity, "Oneway");
            view.setOnClickListener(v -> listener.onAdClick());
            container.addView(view);
            listener.onAdShow();
            AdStandIn.post(timeoutMs, listener::onAdFinish);
        }, () -> listener.onAdError(OnewaySdkError.LOAD_ERROR, "no fill"));
    }
}

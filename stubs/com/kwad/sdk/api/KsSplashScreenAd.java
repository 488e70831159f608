/* Stand-in for the Kuaishou splash (an ad service, not rebuilt): see AdStandIn. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.AdStandIn;

public class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        // A plain labelled view, not a rendered ad like the one the real SDK returns.
        View view = AdStandIn.splashView(context, "快手");
        view.setOnClickListener(v -> listener.onAdClicked());
        AdStandIn.post(0, listener::onAdShowStart);
        AdStandIn.post(AdStandIn.SPLASH_MS, listener::onAdShowEnd);
        return view;
    }
}

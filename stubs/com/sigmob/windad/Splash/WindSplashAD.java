/*
 * Stand-in for Sigmob's splash (an ad service, not rebuilt): without a container it shows over
 * the activity's content view, for the request's fetch delay; see AdStandIn.
 */
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

import standin.AdStandIn;

public class WindSplashAD {
    private final Activity activity;
    private final ViewGroup container;
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;

    public WindSplashAD(Activity activity, ViewGroup container, WindSplashAdRequest request, WindSplashADListener listener) {
        this.activity = activity;
        this.container = container;
        this.request = request;
        this.listener = listener;
    }

    public void loadAdAndShow() {
        // No ad is fetched, and the splash is a labelled view, unlike the real SDK's rendered ad.
        AdStandIn.load(request.placementId, () -> {
            ViewGroup parent = container != null ? container : (ViewGroup) activity.findViewById(android.R.id.content);
            View view = AdStandIn.splashView(activity, "Sigmob");
            view.setOnClickListener(v -> listener.onSplashAdClicked());
            listener.onSplashAdSuccessLoad();
            parent.addView(view);
            listener.onSplashAdSuccessPresent();
            AdStandIn.post(request.fetchDelay * 1000L, () -> {
                if (!request.disableAutoHideAd) {
                    parent.removeView(view);
                }
                listener.onSplashClosed();
            });
        }, () -> listener.onSplashAdFailToLoad(WindAdError.ERROR_AD_NO_FILL, request.placementId));
    }
}

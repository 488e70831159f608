/* Stand-in for GDT's splash (an ad service, not rebuilt): see AdStandIn. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.AdStandIn;

public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * onADTick is never called here, whereas the real splash reports the remaining time through it
     * while showing.
     */
    public void fetchAndShowIn(ViewGroup container) {
        AdStandIn.load(posId, () -> {
            View view = AdStandIn.splashView(activity, "广点通");
            view.setOnClickListener(v -> listener.onADClicked());
            container.addView(view);
            listener.onADLoaded(System.currentTimeMillis() + AdStandIn.SPLASH_MS);
            listener.onADPresent();
            listener.onADExposure();
            AdStandIn.post(AdStandIn.SPLASH_MS, listener::onADDismissed);
        }, () -> listener.onNoAD(new AdError(4005, "no fill")));
    }
}

/*
 * Loads one OpenSet rewarded video and shows it from the load callback. The Activity must stay
 * valid until the load returns.
 */
package com.zaltevan.video.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.kc.openset.OSETRewardVideo;
import com.kc.openset.OSETVideoListener;

/**
 * Loads an OpenSet rewarded video and shows it once loaded.
 */
public class OpenSetGGUtils {

    public static void show(final Context context) {
        // The context is cast to Activity here and again in onLoad, so a non-Activity context
        // throws ClassCastException.
        OSETRewardVideo.getInstance().load((Activity) context, "YOUR_OPENSET_REWARD_AD_ID", new OSETVideoListener() {
            @Override
            public void onLoad() {
                // Shown on the same singleton as soon as it has loaded, so there is no separate
                // show call to make.
                OSETRewardVideo.getInstance().showRewardAd((Activity) context);
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose(String msg) {
            }

            @Override
            public void onVideoEnd(String msg) {
            }

            @Override
            public void onError(String code, String message) {
                // A load error is only logged; the caller gets no callback, and reward or close
                // events are not passed on either.
                Log.e("openset", "code:" + code + "----message:" + message);
            }

            @Override
            public void onItemError(String code, String message) {
            }

            @Override
            public void onReward(String msg) {
            }

            @Override
            public void onVideoStart() {
            }
        });
    }
}

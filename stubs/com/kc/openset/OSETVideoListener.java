/* Stand-in for OpenSet's rewarded video listener (an ad service, not rebuilt). */
package com.kc.openset;

public interface OSETVideoListener {
    void onLoad();

    void onShow();

    void onClick();

    void onClose(String msg);

    void onVideoEnd(String msg);

    void onError(String code, String message);

    void onItemError(String code, String message);

    void onReward(String msg);

    void onVideoStart();
}

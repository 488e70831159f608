package com.callarex.ad;

/**
 * Named only by an unused field of RewardVideoAd.
 */
public class ProxyManager {
}

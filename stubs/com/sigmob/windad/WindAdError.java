package com.sigmob.windad;

/** Stand-in for Sigmob's error codes (an ad service, not rebuilt). */
public enum WindAdError {
    ERROR_AD_NO_FILL
}

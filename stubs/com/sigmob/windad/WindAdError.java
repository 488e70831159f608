/* Stand-in for Sigmob's error codes (an ad service, not rebuilt). */
package com.sigmob.windad;

public enum WindAdError {
    ERROR_AD_NO_FILL
}

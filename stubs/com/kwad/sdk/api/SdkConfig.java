/* Stand-in for the Kuaishou ad SDK's init settings (an ad service, not rebuilt). */
package com.kwad.sdk.api;

public class SdkConfig {
    /**
     * Every setter ignores its argument, so build() always returns an empty config, whereas the
     * real builder keeps these settings for init.
     */
    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}

/* Stand-in for the WN ad SDK's init settings (an ad service, not rebuilt). */
package com.wannuosili.sdk;

import android.content.Context;

public class WNAdConfig {
    public static class Builder {
        private final WNAdConfig config = new WNAdConfig();

        /**
         * This stub drops the app id, while the SDK's builder keeps it.
         */
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder setContext(Context context) {
            return this;
        }

        public WNAdConfig build() {
            return config;
        }
    }
}

/* Stand-in for the WN ad SDK's placement (an ad service, not rebuilt). */
package com.wannuosili.sdk;

public class WNAdSlot {
    String slotId;

    public static class Builder {
        private final WNAdSlot slot = new WNAdSlot();

        public Builder setSlotId(String slotId) {
            slot.slotId = slotId;
            return this;
        }

        /**
         * Ignores the orientation here, unlike the SDK's builder.
         */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public WNAdSlot build() {
            return slot;
        }
    }
}

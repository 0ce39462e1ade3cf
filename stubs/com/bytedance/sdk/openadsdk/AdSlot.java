// Stand-in for Pangle SDK: ad request settings (ignored).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    AdSlot() {
    }

    public static class Builder {
        /**
         * Settings are dropped here, while the SDK's slot carries them into the load request.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}

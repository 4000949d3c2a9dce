// Stand-in for the Pangle (CSJ) ad SDK: only the members the app calls. Initialisation succeeds and
// every ad load answers "no fill" through the listener the app hands in; nothing is fetched or shown.
package com.bytedance.sdk.openadsdk;

/** The slot's settings are not kept: every load answers "no fill" whatever they are. */
public class AdSlot {
    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}

// Stand-in for the Pangle (CSJ) ads SDK (com.bytedance.sdk.openadsdk): an ad request. The stand-in
// uses the code id (shown on the ad), ad count, banner height and reward text; the rest is accepted.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId = "";
    int adCount = 1;
    float expressHeightDp;
    String rewardName = "";
    int rewardAmount;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId == null ? "" : codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public Builder setRewardName(String name) {
            slot.rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            slot.rewardAmount = amount;
            return this;
        }

        public Builder setImageAcceptedSize(int widthPx, int heightPx) {
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = Math.max(1, count);
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.expressHeightDp = heightDp;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}

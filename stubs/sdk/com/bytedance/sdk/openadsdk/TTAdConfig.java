// Stand-in for the Pangle (CSJ) ads SDK (com.bytedance.sdk.openadsdk): init config (app id and
// whether ads may be personalised).
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId;
    boolean personalAd = true;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder personalAd(boolean personalAd) {
            config.personalAd = personalAd;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}

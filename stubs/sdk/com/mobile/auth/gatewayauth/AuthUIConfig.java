// Stand-in for the Aliyun one-key phone login SDK (com.mobile.auth.gatewayauth): look of the auth page.
// The stand-in page uses the title, the initial agreement tick, the agreement names and whether to ask
// for agreement (and then log in) when login is tapped unticked; the other options are accepted only.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class AuthUIConfig {
    String navText = "一键登录";
    boolean privacyState;
    String privacyOne = "";
    String privacyTwo = "";
    boolean privacyAlertIsNeedShow;
    boolean privacyAlertIsNeedAutoLogin;

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        public Builder setAppPrivacyColor(int baseColor, int color) { return this; }

        public Builder setAppPrivacyOne(String name, String url) {
            config.privacyOne = name;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            config.privacyTwo = name;
            return this;
        }

        public Builder setCheckBoxHeight(int value) { return this; }
        public Builder setCheckBoxWidth(int value) { return this; }
        public Builder setLightColor(boolean value) { return this; }
        public Builder setLogBtnBackgroundDrawable(Drawable drawable) { return this; }
        public Builder setLogBtnOffsetY(int value) { return this; }
        public Builder setLogBtnTextColor(int value) { return this; }
        public Builder setLogBtnToastHidden(boolean value) { return this; }
        public Builder setLogoHeight(int value) { return this; }
        public Builder setLogoHidden(boolean value) { return this; }
        public Builder setLogoImgPath(String value) { return this; }
        public Builder setLogoOffsetY(int value) { return this; }
        public Builder setLogoScaleType(ImageView.ScaleType scaleType) { return this; }
        public Builder setLogoWidth(int value) { return this; }
        public Builder setNavColor(int value) { return this; }
        public Builder setNavHidden(boolean value) { return this; }
        public Builder setNavReturnHidden(boolean value) { return this; }
        public Builder setNavReturnImgPath(String value) { return this; }

        public Builder setNavText(String value) {
            config.navText = value;
            return this;
        }

        public Builder setNavTextColor(int value) { return this; }
        public Builder setNumFieldOffsetY(int value) { return this; }
        public Builder setNumberColor(int value) { return this; }
        public Builder setNumberSizeDp(int value) { return this; }
        public Builder setPrivacyAlertAlignment(int value) { return this; }
        public Builder setPrivacyAlertBackgroundColor(int value) { return this; }
        public Builder setPrivacyAlertBtnBackgroundImgPath(String value) { return this; }
        public Builder setPrivacyAlertBtnHeigth(int value) { return this; }
        public Builder setPrivacyAlertBtnTextColor(int value) { return this; }
        public Builder setPrivacyAlertBtnWidth(int value) { return this; }
        public Builder setPrivacyAlertContentAlignment(int value) { return this; }
        public Builder setPrivacyAlertContentBaseColor(int value) { return this; }
        public Builder setPrivacyAlertContentColor(int value) { return this; }
        public Builder setPrivacyAlertContentHorizontalMargin(int value) { return this; }
        public Builder setPrivacyAlertContentTextSize(int value) { return this; }
        public Builder setPrivacyAlertContentVerticalMargin(int value) { return this; }
        public Builder setPrivacyAlertCornerRadiusArray(int[] radii) { return this; }
        public Builder setPrivacyAlertHeight(int value) { return this; }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean value) {
            config.privacyAlertIsNeedAutoLogin = value;
            return this;
        }

        public Builder setPrivacyAlertIsNeedShow(boolean value) {
            config.privacyAlertIsNeedShow = value;
            return this;
        }

        public Builder setPrivacyAlertMaskIsNeedShow(boolean value) { return this; }
        public Builder setPrivacyAlertOffsetY(int value) { return this; }
        public Builder setPrivacyAlertOneColor(int value) { return this; }
        public Builder setPrivacyAlertOperatorColor(int value) { return this; }
        public Builder setPrivacyAlertThreeColor(int value) { return this; }
        public Builder setPrivacyAlertTitleColor(int value) { return this; }
        public Builder setPrivacyAlertTitleTextSize(int value) { return this; }
        public Builder setPrivacyAlertTwoColor(int value) { return this; }
        public Builder setPrivacyAlertWidth(int value) { return this; }
        public Builder setPrivacyOffsetY(int value) { return this; }
        public Builder setPrivacyOneColor(int value) { return this; }
        public Builder setPrivacyOperatorColor(int value) { return this; }
        public Builder setPrivacyOperatorIndex(int value) { return this; }

        public Builder setPrivacyState(boolean value) {
            config.privacyState = value;
            return this;
        }

        public Builder setPrivacyTextSizeDp(int value) { return this; }
        public Builder setPrivacyThreeColor(int value) { return this; }
        public Builder setPrivacyTwoColor(int value) { return this; }
        public Builder setProtocolGravity(int value) { return this; }
        public Builder setSloganHidden(boolean value) { return this; }
        public Builder setSloganOffsetY(int value) { return this; }
        public Builder setSloganTextColor(int value) { return this; }
        public Builder setSloganTextSizeDp(int value) { return this; }
        public Builder setStatusBarColor(int value) { return this; }
        public Builder setSwitchAccHidden(boolean value) { return this; }
        public Builder setSwitchOffsetY(int value) { return this; }
        public Builder setVendorPrivacyPrefix(String value) { return this; }
        public Builder setVendorPrivacySuffix(String value) { return this; }
        public Builder setWebNavColor(int value) { return this; }
        public Builder setWebNavTextColor(int value) { return this; }

        public AuthUIConfig create() {
            return config;
        }
    }
}

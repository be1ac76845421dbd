// Stand-in for the Aliyun one-key phone login SDK (com.mobile.auth.gatewayauth): a custom layout the auth page
// inflates below its own views.
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class AuthRegisterXmlConfig {
    int layoutRes;
    AbstractPnsViewDelegate delegate;

    public static class Builder {
        private final AuthRegisterXmlConfig config = new AuthRegisterXmlConfig();

        public Builder setLayout(int layoutRes, AbstractPnsViewDelegate delegate) {
            config.layoutRes = layoutRes;
            config.delegate = delegate;
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return config;
        }
    }
}

// Stand-in for the Aliyun one-key phone login SDK (com.mobile.auth.gatewayauth): receives the app's custom view
// once the auth page has inflated it.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}

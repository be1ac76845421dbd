// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): widget factory access. The
// factory throws while the SDK is not started.
package com.bytedance.sdk.djx.impl;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXWidgetFactory;

public class DJXSdkInstance {
    private static final DJXSdkInstance INSTANCE = new DJXSdkInstance();

    public static DJXSdkInstance getInstance() {
        return INSTANCE;
    }

    public IDJXWidgetFactory factory() {
        DJXServiceImpl service = (DJXServiceImpl) DJXSdk.service();
        if (service == null) throw new IllegalStateException("DJX SDK not started");
        return params -> new DramaDetailWidget(service, params);
    }
}

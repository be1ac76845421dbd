// Stand-in for the Aliyun one-key phone login SDK (com.mobile.auth.gatewayauth): answer of a pre-fetch of the number.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String msg);
}
